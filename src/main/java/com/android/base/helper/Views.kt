package com.android.base.helper

import android.view.View

/** findViewById typed by the caller. */
fun <V : View> View.findView(id: Int): V = findViewById(id)

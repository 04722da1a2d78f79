package com.android.base.helper

import com.google.gson.Gson

private val GSON = Gson()

/** The shared Gson instance. */
fun gson(): Gson = GSON

package com.teltavio.kgxhd.ext

import android.view.View

object ClickHelper {
    /**
     * Runs [block] on each click of the view.
     */
    fun View.onClick(block: () -> Unit) {
        setOnClickListener { block() }
    }
}

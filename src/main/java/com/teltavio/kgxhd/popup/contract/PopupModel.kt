/*
 * Supplies what popup views read: the content layout and background color resources, close
 * handling and an optional PopConfig, and receives the inflated content view back.
 */
package com.teltavio.kgxhd.popup.contract

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.teltavio.kgxhd.views.dialogfragment.model.PopConfig

/**
 * Model contract consumed by popup views.
 */
interface PopupModel {
    @get:LayoutRes
    val layoutRes: Int

    @get:ColorRes
    val backgroundColorRes: Int

    fun onCloseClick()

    val isCloseEnabled: Boolean

    val config: PopConfig?

    fun setContentView(view: View?)
}

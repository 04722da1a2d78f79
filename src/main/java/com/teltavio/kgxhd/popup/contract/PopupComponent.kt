/*
 * Contract for a popup layer: createView builds its view, show animates it in, and hide animates
 * it out and reports completion through PopupCallback.onFinished.
 */
package com.teltavio.kgxhd.popup.contract

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes

/**
 * UI contract for popup presentation.
 */
interface PopupComponent {
    fun show(context: Context?, @AnimRes animRes: Int, animated: Boolean)

    fun hide(context: Context?, @AnimRes animRes: Int, animated: Boolean, listener: PopupCallback)

    fun createView(inflater: LayoutInflater, parent: ViewGroup?, model: PopupModel?): View
}

/*
 * Shows custom toast views built from app layouts, through the base library's ToastHelper, which
 * is imported as ToastUtil. showTipByType picks the success, error or countdown toast for type 1,
 * 2 or 3. Any other type shows nothing, and the count argument is not used. The countdown toast
 * resizes its panel, margins and text from a design that is 360 pixels wide. showMessage puts any
 * text into a general-purpose layout.
 */
package com.teltavio.kgxhd.util

import android.view.LayoutInflater
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.application.BaseApp
import com.android.base.helper.TimeFormatter
import com.android.base.helper.ToastHelper as ToastUtil
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.AppStrings

object ToastHelper {
    /**
     * Returns the object itself, so ToastHelper.instance and ToastHelper are the same thing.
     */
    val instance: ToastHelper get() = this

    private fun showSuccessToast() {
        val v = LayoutInflater.from(BaseApp.instance()).inflate(com.teltavio.kgxhd.R.layout.view_toast_success, null, false)
        ToastUtil.showView(v)
    }

    private fun showErrorToast() {
        val v = LayoutInflater.from(BaseApp.instance()).inflate(com.teltavio.kgxhd.R.layout.view_toast_error, null, false)
        ToastUtil.showView(v)
    }

    private fun showCountdownToast(time: Int) {
        val v = LayoutInflater.from(BaseApp.instance()).inflate(com.teltavio.kgxhd.R.layout.view_toast_countdown, null, false)
        // Turns design pixels into real pixels. On a screen 1080 pixels wide, scale is 3.0, so the
        // 257 by 154 panel becomes 771 by 462 pixels.
        val scale = BaseApp.instance().resources.displayMetrics.widthPixels * 1.0f / 360f
        if (v != null) {
            val tipsTv = v.findViewById<TextView>(R.id.tips)
            val titleTv = v.findViewById<TextView>(R.id.title)
            val countdown = v.findViewById<TextView>(com.teltavio.kgxhd.R.id.countdown)
            val ll = v.findViewById<LinearLayout>(com.teltavio.kgxhd.R.id.linearLayout)
            if (ll != null) {
                // The cast expects the panel's parent to be a ConstraintLayout. Any other parent
                // throws ClassCastException.
                val lp = ll.layoutParams as ConstraintLayout.LayoutParams
                lp.height = (154 * scale).toInt()
                lp.width = (257 * scale).toInt()
            }
            if (tipsTv != null) {
                val lp = tipsTv.layoutParams as MarginLayoutParams
                lp.topMargin = (29 * scale).toInt()
                // textSize is read as sp, so the scaled pixel size is divided by scaledDensity.
                // With scale 3.0 and scaledDensity 3.0, 24 times 3 over 3 gives 24 sp, which is
                // drawn as 72 pixels.
                tipsTv.textSize = 24 * scale / BaseApp.instance().resources.displayMetrics.scaledDensity
            }
            if (titleTv != null) {
                val lp = titleTv.layoutParams as MarginLayoutParams
                lp.topMargin = (12 * scale).toInt()
                titleTv.textSize = 24 * scale / BaseApp.instance().resources.displayMetrics.scaledDensity
            }
            if (countdown != null) {
                val lp = countdown.layoutParams as MarginLayoutParams
                lp.topMargin = (12 * scale).toInt()
                countdown.textSize = scale * 24 / BaseApp.instance().resources.displayMetrics.scaledDensity
            }
            // The countdown text is the formatted time with a decoded suffix added.
            val minutes = TimeFormatter.format(time) + AppStrings.decode("")
            countdown?.text = minutes
        }
        ToastUtil.showView(v)
    }

    fun showTipByType(type: Int, time: Int, count: Int) {
        when (type) {
            1 -> ToastHelper.showSuccessToast()
            2 -> ToastHelper.showErrorToast()
            3 -> ToastHelper.showCountdownToast(time)
        }
    }

    fun showMessage(msg: String) {
        val v = LayoutInflater.from(BaseApp.instance()).inflate(com.teltavio.kgxhd.R.layout.layout_global_toast, null, false)
        // The message goes into the view with id countdown. The lookup is not null-checked, so the
        // global toast layout must contain that id.
        val titleTv = v.findViewById<TextView>(com.teltavio.kgxhd.R.id.countdown)
        titleTv.text = msg
        ToastUtil.showView(v)
    }
}

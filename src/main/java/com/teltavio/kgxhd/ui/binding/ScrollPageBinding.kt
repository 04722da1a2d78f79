/*
 * Binds a privacy popup body that is already inflated by finding its action_text view, so the
 * caller inflates and owns the layout.
 */
package com.teltavio.kgxhd.ui.binding

import android.view.View
import android.widget.TextView
import com.teltavio.kgxhd.R

/**
 * Views of the first-launch privacy popup body (act_popup_privacy).
 */
class ScrollPageBinding private constructor(val actionText: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View): ScrollPageBinding {
            return ScrollPageBinding(view.findViewById(R.id.action_text))
        }
    }
}

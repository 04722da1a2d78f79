/*
 * Binds a login privacy popup body that is already inflated by finding its agree text, privacy
 * text and button views by id, and the caller inflates the layout.
 */
package com.teltavio.kgxhd.ui.binding

import android.view.View
import android.widget.TextView
import com.teltavio.kgxhd.R

/**
 * Views of the login privacy popup body (act_popub_setting_privacy).
 */
class ShapeTextBinding private constructor(val tvAgree: TextView, val tvPrivacy: TextView, val tvBtn: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View): ShapeTextBinding {
            return ShapeTextBinding(
                view.findViewById(R.id.tv_agree),
                view.findViewById(R.id.tv_privacy),
                view.findViewById(R.id.tv_btn)
            )
        }
    }
}

/*
 * Defines a clickable text span that sends taps to the agreement listener's user-agreement
 * handler. It is drawn the same way as the privacy span.
 */
package com.teltavio.kgxhd.dialog

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.teltavio.kgxhd.dialog.PopupDialogs.AgreementListener

class UserAgreementSpan(private val listener: AgreementListener) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onUserAgreementClick()
    }

    /**
     * Overrides the default link style with a fixed color, fake bold and no underline, matching
     * PrivacySpan exactly.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FD5003")
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }
}

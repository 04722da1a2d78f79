/*
 * Keeps a button's enabled and selected state in step with whether an attached text field holds
 * any text.
 */
package com.teltavio.kgxhd.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ButtonStateWatcher(private val view: View) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Both flags follow the same test, so a cleared field disables and deselects the view in one
     * pass.
     */
    override fun afterTextChanged(s: Editable) {
        view.isSelected = s.toString().isNotEmpty()
        view.isEnabled = s.toString().isNotEmpty()
    }
}

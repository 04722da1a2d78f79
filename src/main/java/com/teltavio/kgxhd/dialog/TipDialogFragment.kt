/*
 * Implements a cancelable tip dialog built from the popup_open_vip_tip layout, with no built-in
 * close control. Its close view dismisses the dialog and then runs an optional callback set
 * through setCallback. Part of the hint text is recolored each time the view is ready.
 */
package com.teltavio.kgxhd.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.base.helper.SpanBuilder
import com.android.base.util.ClickCallback
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseDialogFragment

class TipDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = TipDialogFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * This is held only in memory, so it is lost when the fragment is recreated.
     */
    private var callback: ClickCallback? = null

    override fun layoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.popup_open_vip_tip
    }

    override fun isDialogCancelable(): Boolean {
        return true
    }

    override fun isCloseEnabled(): Boolean {
        return false
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // A dialog recreated from saved state is dismissed at once, since its callback would be
        // null after recreation.
        if (savedInstanceState != null) {
            dismiss()
        }
        // Dismissal comes first, and the callback is skipped silently when none has been set.
        findView<View>(R.id.tvClose)!!.setOnClickListener {
            dismiss()
            callback?.onClick()
        }

        // Highlight characters 21..33 of the hint in red
        findView<TextView>(R.id.textHint)!!.let {
            it.text = SpanBuilder.of(it.text.toString())
                .setColor(Color.parseColor("#FF0000"), 21, 33)
                .build()
        }
    }

    /**
     * Must be called after creation and before the user taps close, or the tap only dismisses.
     */
    fun setCallback(callback: ClickCallback?) {
        this.callback = callback
    }
}

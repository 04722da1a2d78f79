/*
 * Binds the privacy-agreement popup. It fills in the title, builds the agreement body through
 * PopupDialogs.buildAgreementText with the listener, and styles both action labels with
 * underlines. Accepting closes the popup and then runs the click callback. Declining finishes the
 * activity passed in, so the constructor's activity must be the screen that should close.
 */
package com.teltavio.kgxhd.dialog

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.SpanBuilder
import com.android.base.util.ClickCallback
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ui.binding.ScrollPageBinding
import com.teltavio.kgxhd.dialog.PopupDialogs.AgreementListener
import com.teltavio.kgxhd.popup.PopupFragment
import io.reactivex.disposables.CompositeDisposable

class PrivacyPopupBindings(
    private val title : String,
    private val agreementText : String,
    private val listener: AgreementListener,
    private val onClickCall: ClickCallback,
    private val activity : Activity) : (PopupFragment, View, CompositeDisposable?) -> Unit
{
    override fun invoke(popup: PopupFragment, view: View, compositeDisposable: CompositeDisposable?) {

        val bind = ScrollPageBinding.bind(view)
        // The underline is set on the paint rather than through a span, so it covers the whole
        // label whatever text it later holds.
        bind.actionText.paint.isUnderlineText = true

        val scrollView = view.findViewById<View>(R.id.scrollView)
        val textView = view.findViewById<TextView>(R.id.tv_content)
        val rightText = view.findViewById<View>(R.id.tv_right)
        val leftText = view.findViewById<TextView>(R.id.tv_left)
        val mTitleTv = view.findViewById<TextView>(R.id.title_tv)
        mTitleTv.text = title
        // The decline label is read from resources and underlined from index 0 to its full length.
        val leftString = BaseApp.instance().getString(R.string.pop_common_dis_agree)
        leftText.text = SpanBuilder.of(leftString).underline(0, leftString.length).build()
        mTitleTv.text = title
        rightText.visibility = View.VISIBLE
            leftText.visibility = View.VISIBLE
        textView.isClickable = true
        // A LinkMovementMethod is required for clickable spans in a TextView to receive taps.
        // Without it, the links in the agreement body would only be drawn.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = PopupDialogs.buildAgreementText(agreementText, listener)
        rightText.setOnClickListener {
            // The popup is dismissed before the callback runs, so the callback can open the next
            // screen without this popup over it.
            popup.dismiss()
            onClickCall.onClick()
        }
        // Declining closes the host activity
        leftText.setOnClickListener {
            activity.finish()
        }
    }
}

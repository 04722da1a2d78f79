/*
 * Binds the popup that shows a looked-up inviter and asks for confirmation before binding. The
 * constructor carries the lookup result, the activity used for image loading, the earlier popup,
 * the entered code and a completion callback. Confirming passes all of these, together with this
 * popup and the disposable container it received, to PopupDialogs.callBindMaster, which does the
 * binding request.
 */
package com.teltavio.kgxhd.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.base.util.ClickCallback
import com.bumptech.glide.Glide
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.remote.model.VmMasterInfo
import com.teltavio.kgxhd.popup.PopupFragment
import io.reactivex.disposables.CompositeDisposable

class InviteBindings(
    private val vmMasterInfo: VmMasterInfo,
    private val activity: Activity,
    private val parentPopup: PopupFragment,
    private val code: String,
    private val call: ClickCallback
) : (PopupFragment, View, CompositeDisposable) -> Unit {
    override fun invoke(
        popup: PopupFragment,
        view: View,
        disposable: CompositeDisposable
    ) {
        // Every view is looked up by id, so the layout must contain all six ids or the non-null
        // TextView and ImageView types fail at runtime.
        val codeLabel = view.findViewById<TextView>(R.id.codeLabel)
        val textView = view.findViewById<TextView>(R.id.textView)
        val codeText = view.findViewById<TextView>(R.id.codeText)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val rightView = view.findViewById<TextView>(R.id.rightText)
        val leftView = view.findViewById<TextView>(R.id.leftText)
        textView.text = "绑定邀请人"
        // The left button only closes this popup, and the earlier popup stays as it was.
        leftView.setOnClickListener { PopupFragment.PopupHelper.dismissIfShowing(popup) }
        rightView.setOnClickListener {
            // The disposable container given to invoke is reused, so the bind request is tied to
            // this popup's subscriptions.
            PopupDialogs.callBindMaster(
                parentPopup,
                popup,
                code,
                call,
                disposable
            )
        }
        // The label normally used for the code shows the inviter's nickname, and the code text
        // itself is hidden.
        codeLabel.text = vmMasterInfo.nickName
        codeText.visibility = View.GONE
        // Glide.with(activity) ties the image load to the activity's lifecycle, so the load is
        // dropped when the activity is destroyed.
        Glide.with(activity).load(vmMasterInfo.photoUrl).into(imageView)
    }
}

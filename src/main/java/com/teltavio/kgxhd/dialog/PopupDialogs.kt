/*
 * Builds and shows the app's popups, each through the same PopupFragment chain: create with a
 * layout, configure with setConfig and setType, wire the inflated view inside withShowCall, then
 * showIn the activity. The popups cover a panel anchored below a view, first-launch and privacy
 * prompts, optional and forced upgrades, logout, login-expired and cancel-account dialogs, and an
 * invite-code flow. In that flow, showInvitePopup checks the typed code, verifyInviteCode fetches
 * the inviter, showBindMasterPopup displays it, and callBindMaster binds it, stores the reward
 * amount and closes both popups. Network calls in the flow are given the CompositeDisposable that
 * the show-call lambda receives.
 */
package com.teltavio.kgxhd.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.android.base.application.strategy
import com.android.base.callback.Call
import com.android.base.callback.Callback
import com.android.base.helper.Pref
import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastHelper
import com.android.base.helper.findView
import com.android.base.net.exception.ApiException
import com.android.base.util.ClickCallback
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.api.InviteRepository
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.popup.PopupFragment
import com.teltavio.kgxhd.remote.model.VmBindMaster
import com.teltavio.kgxhd.remote.model.VmMasterInfo
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.util.PatternMatcher
import com.teltavio.kgxhd.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds no state of its own; each show function builds a new PopupFragment per call, so no popup
 * instance is reused between calls.
 */
object PopupDialogs {

    /**
     * 在控件下方弹出指定布局
     */
    fun showPopupAtView(
        activity: Activity,
        view: View?,
        @LayoutRes layoutRes: Int,
        bindings: ((PopupFragment, View, CompositeDisposable) -> Unit)?
    ) {
        // Posting runs the placement later on the UI thread, so a view that has not been laid out
        // yet can report its window position and height by then; a null view means nothing is
        // shown.
        view?.post { positionPopupBelow(view, activity, layoutRes, bindings) }
    }

    fun showEmptyPopupAtView(
        activity: Activity,
        view: View?
    ) {
        // Anchors the blank layout below the view, and it still gets the popup_mask background set
        // in positionPopupBelow.
        showPopupAtView(activity, view, R.layout.act_popup_blank, EmptyPopupBindings)
    }

    internal fun verifyInviteCode(
        activity: Activity,
        code: String,
        joinCodePopup: PopupFragment,
        callback: Call?,
        disposable: CompositeDisposable
    ) {
        // The nullable Call is wrapped with a safe call, so a null callback turns into a click
        // that does nothing; the subscriber is also handed the show-call's disposable and the
        // invite popup.
        InviteRepository.fetchMasterInfo(code)
            .subscribe(InviteCodeCallback(activity, code, joinCodePopup, ClickCallback { callback?.call() }, disposable))
    }

    internal fun showBindMasterPopup(
        activity: Activity,
        masterInfo: VmMasterInfo,
        code: String,
        joinCodePopup: PopupFragment,
        callback: ClickCallback
    ): PopupFragment {
        // Uses type 0 with a fixed title; InviteBindings receives the code and the invite popup
        // this one was opened from, so the binding step can reach and close both.
        return PopupFragment.create(R.layout.act_profile_master_inviter)
            .setConfig(PopConfig.Builder().setTitle("绑定邀请人").build())
            .setType(0)
            .withShowCall(InviteBindings(masterInfo, activity, joinCodePopup, code, callback))
            .showIn(activity)
    }

    internal fun callBindMaster(
        firstPopup: PopupFragment,
        secondPopup: PopupFragment,
        code: String,
        callback: ClickCallback?,
        disposable: CompositeDisposable
    ) { //绑定邀请人

        // The observer is given the show-call's disposable, which ties this request to that
        // popup's CompositeDisposable.
        InviteRepository.bindMaster(code).subscribe(object : BaseObserver<VmBindMaster>(disposable) {
            override fun onSuccess(result: VmBindMaster?) {
                // Both conditions must hold; a null body or a false success flag is treated as a
                // bad code and shows the invalid-code toast.
                if (result != null && result.success) { //绑定成功
                    // The amount is saved under "invite_amount" before the popups close; apply
                    // writes it asynchronously.
                    Pref.edit().putInt("invite_amount", result.amount).apply()

                    // Both popups are dismissed before the toast and the callback, so the caller's
                    // callback runs after the invite flow has been closed.
                    firstPopup.dismiss()
                    secondPopup.dismiss()
                    ToastHelper.show("绑定邀请人成功~")

                    if (null != callback) {
                        callback.onClick()
                    }
                } else {
                    ToastHelper.show("请输入有效的邀请码~")
                }
            }

            override fun onFailure(apiException: ApiException) {
                // The base handling runs first; the extra toast appears only when the exception
                // carries a display message.
                super.onFailure(apiException)
                if (apiException.displayMessage != null) {
                    ToastHelper.show(apiException.displayMessage)
                }
            }
        })
    }

    /**
     * 首次启动的隐私协议提示
     */
    fun showFirstLaunchPopup(
        activity: Activity,
        listener: AgreementListener,
        onClickCall: Call
    ) {
        // The title string is formatted with the app's Chinese name taken from the strategy.
        val appName = strategy().appChiName()
        val title = activity.getString(R.string.first_content2, appName)
        val agreementText = activity.getString(R.string.first_content3)
        // setConfig is called twice; the second config carries the title, and its cancelable flag
        // depends on whether ChannelChecker reports a special channel.
        PopupFragment.create(R.layout.act_popup_privacy)
            .setConfig(
                PopConfig.Builder().setCancelable(false).build()
            )
            .setType(1)
            .setConfig(
                PopConfig.Builder()
                    .setCancelable(!ChannelChecker.isSpecialChannel())
                    .setTitle("温馨提示")
                    .build()
            )
            .setClickCloseCall { popupFragment ->
                dismissAndConfirm(
                    onClickCall,
                    popupFragment
                )
            }
            .withShowCall(
                PrivacyPopupBindings(
                    title, agreementText, listener, ClickCallback { onClickCall.call() }, activity
                )
            )
            .showIn(activity)
    }

    /**
     * 隐私协议弹窗
     */
    fun showPrivacyPopup(
        mActivity: Activity,
        ok: () -> Unit,
        no: () -> Int,
        user: () -> Unit,
        privacy: () -> Unit
    ) {
        // ok, user and privacy go to AgreementPopupBindings; the no lambda runs only when the
        // close call fires, and its Int result is ignored by dismissAndRun.
        PopupFragment.create(R.layout.act_popub_setting_privacy)    //隐私协议
            .setType(2)
            .setConfig(PopConfig.Builder().setTitle("").build())
            .withShowCall(AgreementPopupBindings(ok, user, privacy))
            .setClickCloseCall { dialog -> //弹窗菜单外的阴影事件
                dismissAndRun(no, dialog)
            }
            .showIn(mActivity)
    }

    fun showLogoutDialog(
        activity: Activity
    ) {
        // Not cancelable, so the dialog stays until PopupBindings closes it.
        PopupFragment.create(R.layout.act_popup_prompt)
            .setType(2)
            .setConfig(PopConfig.Builder().setCancelable(false).setTitle("").build())
            .withShowCall(PopupBindings(activity))
            .showIn(activity)
    }

    /**
     * 有新版本，请更新
     */
    @JvmStatic
    fun showOptionalUpgradePopup(
        activity: Activity,
        desc: String?,
        version: String?,
        onUpdate: Callback<PopupViews>,
        onExit: Call
    ) {
        // The fragment is kept in a val so the click listener can pass this same instance to
        // onUpdate inside PopupViews.
        val upgradePopup = PopupFragment.create(R.layout.act_popub_master_tip)
        upgradePopup
            .setConfig(
                PopConfig.Builder().setTitle("发现新版本").setCancelable(true).build()
            )
            .setType(2)
            .withShowCall { dialog, newView, _ ->
                val descText = newView.findViewById<TextView>(R.id.popup_desc)
                val btnVersion = newView.findViewById<TextView>(R.id.tv_new_version)
                val btnCancel = newView.findViewById<TextView>(R.id.popup_cancel)
                // Underlines the whole cancel label: for a two-character label the span covers
                // offsets 0 to 2.
                val span: SpannableString =
                    SpanBuilder.from(btnCancel.text.toString())
                        .underline(
                            0,
                            btnCancel.text.toString().length
                        )
                        .build()
                btnCancel.text = span
                val uploadProgress =
                    newView.findViewById<ProgressBar>(R.id.popup_progress)
                val btnUpdateNow =
                    newView.findViewById<TextView>(R.id.popup_ok)
                btnVersion.text = version
                descText.text = desc
                // One listener serves the cancel button, the update button and the root view, and
                // branches on the clicked view's id; other ids fall into the empty else branch.
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.popup_ok -> {
                            //改变字眼
                            uploadProgress.visibility = View.VISIBLE
                            // Hiding cancel here also locks the exit path: the visibility check in
                            // the cancel branch stops onExit from running once an update has
                            // started.
                            btnCancel.visibility = View.GONE
                            btnUpdateNow.setText("正在更新")
                            // The receiver gets the popup, the progress bar and the update button
                            // together, so it can report progress and change or close the popup.
                            onUpdate.back(
                                PopupViews(
                                    upgradePopup,
                                    uploadProgress,
                                    btnUpdateNow
                                )
                            )
                        }
                        R.id.popup_cancel, R.id.popup_close -> {
                            // Exit runs onExit first, then dismisses and records the "取消" click
                            // under the "建议升级" page.
                            if (btnCancel.visibility != View.GONE) {
                                onExit.call()
                                PopupFragment.dismiss(dialog!!)
                                EventTracker.trackClick("建议升级", "取消")
                            }
                        }
                        else -> {
                        }
                    }
                }
                btnCancel.setOnClickListener(listener)
                btnUpdateNow.setOnClickListener(listener)
                newView.setOnClickListener(listener)
                //页面监听
                EventTracker.trackPageView("建议升级")
            }
            .showIn(activity)
    }

    /**
     * 升级
     */
    @JvmStatic
    fun showUpgradePopup(
        activity: Activity,
        desc: String?,
        version: String?,
        onUpdate: Callback<PopupViews>,
        onExit: Call?
    ) {
        //有新版本，请更新
        val upgradePopup = PopupFragment.create(R.layout.act_popub_master_tip)
        // Forced variant: not cancelable, and the cancel label is styled but never shown.
        upgradePopup
            .setConfig(
                PopConfig.Builder().setTitle("发现新版本").setCancelable(false).build()
            )
            .setType(2)
            .withShowCall { _, newView, _ ->
                val tvTitle = newView.findViewById<TextView>(R.id.popup_desc)
                val tvVersion =
                    newView.findViewById<TextView>(R.id.tv_new_version)
                val btnCancel =
                    newView.findViewById<TextView>(R.id.popup_cancel)
                val span: SpannableString =
                    SpanBuilder.from(btnCancel.text.toString())
                        .underline(
                            0,
                            btnCancel.text.toString().length
                        )
                        .build()
                btnCancel.text = span
                // INVISIBLE rather than GONE keeps the cancel label's space, so the layout matches
                // the optional-upgrade popup.
                btnCancel.visibility = View.INVISIBLE
                val uploadProgress =
                    newView.findViewById<ProgressBar>(R.id.popup_progress)
                tvVersion.text = version
                tvTitle.text = desc
                val btnUpdateNow =
                    newView.findViewById<TextView>(R.id.popup_ok)
                // Only the update button gets a listener here, and both id branches hand the same
                // PopupViews to onUpdate.
                btnUpdateNow.setOnClickListener { v ->
                    when (v.id) {
                        R.id.popup_ok -> {
                            //改变字眼
                            uploadProgress.visibility = View.VISIBLE
                            btnUpdateNow.setText("正在更新")
                            onUpdate.back(
                                PopupViews(
                                    upgradePopup,
                                    uploadProgress,
                                    btnUpdateNow
                                )
                            )
                        }
                        R.id.popup_close -> {
                            onUpdate.back(
                                PopupViews(
                                    upgradePopup,
                                    uploadProgress,
                                    btnUpdateNow
                                )
                            )
                        }
                        else -> {}
                    }
                }
                //页面监听
                EventTracker.trackPageView("强制升级")
            }
            .showIn(activity)
    }

    /**
     * 被踢下线
     */
    @JvmStatic
    fun showLoginExpiredPopup(mActivity: Activity, call: Call) {
        // Not cancelable, so the user must press the button, which dismisses before running call.
        PopupFragment.create(R.layout.act_popup_offline)
            .setConfig(PopConfig.Builder().setCancelable(false).build())
            .setType(0)
            .withShowCall { dialog, view, _ ->
                val btnOk = view.findView<View>(R.id.btn_offline_ok)
                view.findView<TextView>(R.id.popup_login_bottom).text = "登录已过期，请重新登录！"
                btnOk.setOnClickListener {
                    PopupFragment.dismiss(dialog!!)
                    call.call()
                }
            }
            .showIn(mActivity)
    }

    fun showCancelAccountDialog(activity: Activity, callback: Call?) {
        PopupFragment.create(R.layout.act_popup_overlay)
            .setConfig(PopConfig.Builder().setCancelable(true).build())
            .setType(0)
            .withShowCall { overlay, view, _ ->
                view.findViewById<View>(R.id.popup_close).setOnClickListener { overlay.dismiss() }

                val btnOk = view.findViewById<View>(R.id.popup_ok)
                // The popup closes before the callback; a null callback just closes it.
                btnOk.setOnClickListener {
                    overlay.dismiss()
                    callback?.call()
                }

                val btnCancel = view.findViewById<View>(R.id.popup_cancel)
                // Cancel and close are looked up with safe calls, so a layout without these ids
                // still shows.
                btnCancel?.setOnClickListener { overlay.dismiss() }

                val close = view.findViewById<View>(R.id.popup_close)
                close?.setOnClickListener { overlay.dismiss() }
            }
            .showIn(activity)
    }

    /**
     * 填写邀请码
     */
    @JvmStatic
    fun showInvitePopup(activity: Activity, callback: Call?): PopupFragment? {
        // Returns the fragment from showIn so callers can keep a handle to the invite popup.
        return PopupFragment.create(R.layout.act_popup_invite)
            .setConfig(PopConfig.Builder().setTitle("你的邀请人").build())
            .setType(0)
            .withShowCall { popup, view, disposable ->
                val btnConfirm = view.findViewById<View>(R.id.tv_invite_confirm)
                val codeInput = view.findViewById<EditText>(R.id.et_invite_code)
                // 输入内容变化时更新确认按钮状态
                codeInput.addTextChangedListener(ButtonStateWatcher(btnConfirm))
                btnConfirm.setOnClickListener {
                    // Only codes accepted by PatternMatcher reach the network; the popup itself
                    // and the show-call's disposable are passed on, so later steps can dismiss it
                    // and tie requests to it.
                    if (PatternMatcher.isValid(codeInput.text.toString())) {
                        verifyInviteCode(activity, codeInput.text.toString(), popup, callback, disposable)
                    } else {
                        ToastHelper.show("请输入有效的验证码~")
                    }
                }
            }
            .showIn(activity)
    }

    private fun positionPopupBelow(
        view: View,
        activity: Activity,
        layoutRes: Int,
        bindings: ((PopupFragment, View, CompositeDisposable) -> Unit)?
    ) {
        /** 获取控件在屏幕中的位置 */
        val location = IntArray(2)
        // location[1] is the view's top edge in window coordinates.
        view.getLocationInWindow(location)
        val height = view.height
        // Every call builds a new fragment, so its ViewStub has not been inflated yet; a ViewStub
        // can be inflated only once.
        PopupFragment.create(R.layout.act_popup)
            .withShowCall { dialog, rootView, disposable ->
                val stub = rootView.findView<ViewStub>(R.id.popup_panel)
                // The layout must be set before inflate, because inflate replaces the stub with
                // that layout.
                stub.setLayoutResource(layoutRes)
                val newView = stub.inflate()
                (newView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, location[1] + height, 0, 0)
                newView.requestLayout()
                // bindings receives the inflated panel, not the popup root.
                bindings?.invoke(dialog, newView, disposable)
            }
            .setBackgroundColorRes(R.color.popup_mask)
            .showIn(activity)
    }

    private fun dismissAndConfirm(
        onClickCall: Call,
        dialog: PopupFragment
    ) {
        // Dismissing before the call means the callback runs after the popup has started closing.
        PopupFragment.dismiss(dialog)
        onClickCall.call()
    }

    private fun dismissAndRun(no: () -> Int, dialog: PopupFragment) {
        PopupFragment.dismiss(dialog)
        // The Int returned by no is discarded.
        no.invoke()
    }

    /**
     * Each marker's first occurrence gets a clickable span. For "请阅读《用户协议》和《隐私政策》", 《用户协议》 starts
     * at 3 and spans 3 to 9, and 《隐私政策》 spans 10 to 16. Both markers must appear in the text,
     * since indexOf returns -1 for a missing one.
     */
    internal fun buildAgreementText(
        text: String,
        callback: AgreementListener
    ): SpannableString {
        val agreement1 = "《用户协议》"
        val pos1 = text.indexOf(agreement1)
        val span = SpannableString(text)
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join it, while text
        // inserted at its end stays outside.
        span.setSpan(
            UserAgreementSpan(callback),
            pos1, pos1 + agreement1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val agreement2 = "《隐私政策》"
        val pos2 = text.indexOf(agreement2)
        span.setSpan(
            PrivacySpan(callback),
            pos2, pos2 + agreement2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * One listener instance is passed to both spans built in buildAgreementText and to the
     * first-launch popup's bindings.
     */
    interface AgreementListener {

        fun onUserAgreementClick()

        fun onPrivacyClick()
    }
}

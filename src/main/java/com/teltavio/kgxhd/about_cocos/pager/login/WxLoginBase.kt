/*
 * Base presenter for WeChat login. attach stores the view, the disposables and the API client,
 * registers with WXEntryActivity so onResp receives SDK replies, and schedules a clipboard read
 * for an invite code. A successful auth reply reaches the subclass's handleAuthCode, which calls
 * checkAccessKey. On success that call binds any pending invite code, opens the main screen and
 * refreshes the profile. Two flags guard re-entry: loading for startLogin and loginInFlight for
 * the access-key check, and resetLoading clears both. Until attach runs, apiClient is null and the
 * API calls do nothing.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import com.android.base.application.BaseApp
import com.android.base.application.strategy
import com.android.base.helper.AppInstallHelper
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.DebugLog
import com.android.base.helper.ToastHelper
import com.android.base.util.TextUtil
import com.meltezo.adsdkgroup.AdHitReporter
import com.meltezo.adsdkgroup.hit.MidErType
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xy.wechat.wxapi.WXEntryActivity
import com.xy.wechat.wxapi.WxApiHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.data.AppInitializer
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmUserInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class WxLoginBase : IWXAPIEventHandler {

    /**
     * Both helpers report a missing access key through AdHitReporter after initialising sensors;
     * the first leaves the user fields empty, the second fills them from the stored user.
     */
    companion object LoginLogger {
        fun logWxError(reason: String?) {
            App.user()
            DebugLog.log("logWxError   $reason")
            val appEngName = strategy().appEngName()
            AppInitializer.initSensors()
            AdHitReporter.reportError(
                BaseApp.instance(), MidErType.NmError, appEngName, "", "", "",
                "1.0.1", Build.VERSION.RELEASE, App.configRemb().getDeviceId(), "accesskey is null in visit model. $reason"
            )
        }

        fun logWxErrorWithUser(code: String?, reason: String?) {
            val user = App.user()
            DebugLog.log("logWxError $code   $reason")
            val appEngName = strategy().appEngName()
            AppInitializer.initSensors()
            AdHitReporter.reportError(
                BaseApp.instance(), MidErType.NmError, appEngName,
                user.getAccessKey(), user.getUserId(), user.getWxCode(),
                "1.0.1", Build.VERSION.RELEASE, App.configRemb().getDeviceId(), "accesskey is null in visit model. $reason"
            )
        }
    }

    protected var loginView: LoginView? = null
    private var disposables: CompositeDisposable? = null
    private var apiClient: LoginApiClient? = null
    /**
     * Set by checkAccessKey and cleared only by resetLoading, so a second auth code is ignored
     * while one is still being verified.
     */
    private var loginInFlight: Boolean = false
    protected var loading: Boolean = false
    /**
     * Filled by the delayed clipboard read or by setInviteCode, and read once the access key is
     * confirmed.
     */
    private var inviteCode: String? = null

    // Reads a pending invite code from the clipboard one second after attaching.
    @SuppressLint("CheckResult")
    private fun scheduleClipboardRead() {
        // The delay runs on RxJava's computation scheduler. The returned Disposable is not kept,
        // so detach does not cancel this read.
        Observable.just(1)
            .delay(1000L, TimeUnit.MILLISECONDS)
            .subscribe { integer ->
                try {
                    val clip = ClipboardHelper.getText()
                    DebugLog.logWithTag("【登陆抽象】=", "剪切板==$clip")
                    if (!clip.isNullOrEmpty()) {
                        apiClient?.pullInnerOldData()
                    }
                    // Stored even when empty; a non-null "" later makes checkAccessKey skip
                    // binding without consulting the clipboard again.
                    inviteCode = clip
                } catch (ignored: Exception) {
                }
            }
    }

    private fun bindInviteCode(code: String?) {
        apiClient?.bindMaster(code) { success ->
            resetLoading()
            // The main screen opens whatever the binding result, and the clipboard is cleared only
            // when the callback reports true.
            loginView?.goMain()
            if (success!!) {
                ClipboardHelper.clear()
            }
        }
    }

    private fun fetchUserInfo() {
        App.isRestrict()
        // Uses the attached disposables so the request ends with its owner; the profile is updated
        // only when an access key is already stored.
        UserApi.getUserInfo().subscribe(object : BaseObserver<VmUserInfo>(disposables) {
            override fun onSuccess(t: VmUserInfo?) {
                if (t != null) {
                    val accessKey = App.user().getAccessKey()
                    if (accessKey != null) {
                        App.user().update(
                            accessKey,
                            t.mobile,
                            t.photoUrl,
                            t.nickName,
                            t.createTime,
                            t.isRestricted
                        )
                    }
                }
            }
        })
    }

    fun checkAccessKey(code: String?) {
        if (loginInFlight) {
            return
        }
        loginInFlight = true
        apiClient?.verifyAccessKey(code) { success ->
            if (success == true) {
                // Example: inviteCode null and clipboard "ABC" binds "ABC"; inviteCode "" gives an
                // empty code, so no binding is tried and the main screen opens.
                val pendingCode = if (inviteCode != null) inviteCode!! else ClipboardHelper.getText()
                if (TextUtil.isNotEmpty(pendingCode)) {
                    DebugLog.log("绑定师傅邀请码==$pendingCode")
                    bindInviteCode(pendingCode)
                } else {
                    resetLoading()
                    loginView?.goMain()
                }
                // Starts right after binding begins or after goMain, so the profile may arrive
                // once the main screen is already showing.
                fetchUserInfo()
            } else {
                // On failure loading is reset but the view stays on the login screen.
                logWxErrorWithUser(code, "checking")
                resetLoading()
            }
        }
    }

    /**
     * When WeChat is missing, loading is cleared but the indicator was never shown.
     */
    protected open fun requestWxLogin() {
        if (AppInstallHelper.isWeChatInstalled()) {
            loginView?.showLoading()
            WxApiHelper.getInstance().sendAuthRequest()
        } else {
            ToastHelper.show("未安装微信")
            loading = false
        }
    }

    protected fun resetLoading() {
        loginView?.hideLoading()
        loading = false
        loginInFlight = false
    }

    override fun onReq(baseReq: BaseReq) {}

    /**
     * ERR_OK with a state other than AUTH_STATE does nothing, so loading and the indicator remain
     * until stopLoading or resetLoading is called.
     */
    override fun onResp(baseResp: BaseResp) {
        if (baseResp is SendAuth.Resp) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    if (WxApiHelper.AUTH_STATE == baseResp.state) {
                        ToastHelper.show(BaseApp.instance().getString(R.string.wechat_auth_action_msg))
                        handleAuthCode(baseResp.code)
                    }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    resetLoading()
                    ToastHelper.show("取消登录")
                }
                else -> {
                    resetLoading()
                    ToastHelper.show("登录失败")
                }
            }
        }
    }

    protected abstract fun handleAuthCode(code: String?)

    /**
     * Fields are set before registering and before onPrepare, so subclass hooks and SDK replies
     * see an attached presenter.
     */
    fun attach(loginView: LoginView, disposables: CompositeDisposable, apiClient: LoginApiClient) {
        this.loginView = loginView
        this.disposables = disposables
        this.apiClient = apiClient
        WXEntryActivity.add(this)
        scheduleClipboardRead()
        onPrepare()
    }

    protected abstract fun onPrepare()

    abstract fun startLogin()

    abstract fun skipLogin()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Only unregisters from WXEntryActivity; the view and client references are kept.
     */
    open fun detach() {
        WXEntryActivity.remove(this)
    }

    /**
     * The indicator stays visible while an access-key check is running, because resetLoading will
     * hide it when the check finishes.
     */
    fun stopLoading() {
        loading = false
        if (!loginInFlight) {
            loginView?.hideLoading()
        }
    }

    protected fun setInviteCode(code: String?) {
        inviteCode = code
    }

    protected fun getApiClient(): LoginApiClient? {
        return apiClient
    }

    protected fun getInviteCode(): String? {
        return inviteCode
    }
}

/*
 * Wraps the three network calls the login flow needs: trading a WeChat auth code for an access
 * key, binding an invite code, and a device report whose result is ignored. Each request
 * subscribes a private observer that turns the response into a Boolean for the caller's Callback.
 * The shared CompositeDisposable is passed to those observers so the owner can cancel pending
 * requests together. A successful login response saves the user, refreshes ad and face SDK state,
 * posts an EventBus string and only then answers the callback.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

import android.text.TextUtils
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import com.android.base.callback.Callback
import com.tencent.bugly.crashreport.CrashReport
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ads.AdSdkManager
import com.teltavio.kgxhd.ads.AppLogHelper
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.ActivityLifecycleHelper
import com.teltavio.kgxhd.api.AppRepository
import com.teltavio.kgxhd.api.InviteRepository
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.network.SilentObserver
import com.teltavio.kgxhd.remote.model.VmAccessKey
import com.teltavio.kgxhd.remote.model.VmBindMaster
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

class LoginApiClient(private val disposable: CompositeDisposable) {

    /**
     * The callback gets true only when the response carries a non-empty access key; it gets false
     * on a null response or a failed request.
     */
    fun verifyAccessKey(wxCode: String?, callback: Callback<Boolean>) {
        UserApi.bindOrLoginByWechat(wxCode)
            .subscribe(AccessKeyObserver(callback, wxCode, disposable))
    }

    fun bindMaster(inviteCode: String?, callback: Callback<Boolean>) {
        InviteRepository.bindMaster(inviteCode)
            .subscribe(BindMasterObserver(callback, disposable))
    }

    fun pullInnerOldData() {
        // Fire-and-forget: SilentObserver receives the outcome and no caller is told of it.
        AppRepository.reportDevice("INNER_OLD_PULL", "com.teltavio.kgxhd")
            .subscribe(SilentObserver())
    }

    private class AccessKeyObserver(
        private val callback: Callback<Boolean>,
        private val wxCode: String?,
        disposable: CompositeDisposable?
    ) : BaseObserver<VmAccessKey>(disposable) {

        override fun onSuccess(vmAccessKey: VmAccessKey?) {
            if (vmAccessKey == null) {
                callback.back(false)
                return
            }

            // Validity means non-empty, but saving below only needs non-null, so an empty key ""
            // is still remembered while the callback receives false.
            val accessKeyValid = !TextUtils.isEmpty(vmAccessKey.getAccessKey())
            if (vmAccessKey.getAccessKey() != null) {
                App.user()
                    .setWxCode(wxCode)
                    .setAccessKey(vmAccessKey.getAccessKey()!!)
                    .setNewUser(vmAccessKey.isRegistered)
                    .remember()
            }

            // These side effects run whenever a response object arrived, even if its key is null
            // or empty, and they run before the callback.
            AdSdkManager.refreshUser()
            ActivityLifecycleHelper.initFaceSDK()
            // Kotlin string concatenation turns a null key into the text "null", so the event is
            // posted in every case.
            EventBus.getDefault().post("login_sucess#" + vmAccessKey.getAccessKey())
            callback.back(accessKeyValid)

            // isRegistered both sets the new-user flag above and triggers this report, which
            // happens after the caller was answered.
            if (vmAccessKey.isRegistered) {
                AppLogHelper.report("register", 3)
            }
        }

        override fun onFailure(e: ApiException) {
            // Base failure handling runs first, then the caller is told the login failed.
            super.onFailure(e)
            callback.back(false)
        }
    }

    private class BindMasterObserver(
        private val callback: Callback<Boolean>,
        disposable: CompositeDisposable?
    ) : BaseObserver<VmBindMaster>(disposable) {

        override fun onSuccess(vmBindMaster: VmBindMaster?) {
            // Only the saved amount and the toast depend on isSuccess; the callback below gets
            // true for any response, so true means the request completed, not that binding worked.
            if (vmBindMaster != null && vmBindMaster.isSuccess()) {
                Pref.edit().putInt("invite_amount", vmBindMaster.getAmount()).apply()
                ToastHelper.showRes(R.string.bind_teacher_success)
            }
            callback.back(true)
        }

        override fun onFailure(e: ApiException) {
            // Failures reach the caller as false and are also sent to Bugly with the exception
            // message.
            callback.back(false)
            CrashReport.postCatchedException(RuntimeException("绑定师傅失败" + e.message))
        }
    }
}

/*
 * Concrete WxLoginBase that starts either guest entry or WeChat authorization, depending on
 * ChannelChecker. An auth code returned by WeChat is stored and passed to the base class
 * access-key check. The inherited loading flag stops repeated startLogin calls while a login is in
 * progress.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

import android.content.Intent
import com.android.base.util.TextUtil
import com.meltezo.adsdkgroup.tracking.AdEventReporter
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.analytics.EventTracker

class SimpleLoginPresenter : WxLoginBase() {

    private var authCode: String? = null

    /**
     * Reached from the base onResp after a successful auth with a matching state.
     */
    override fun handleAuthCode(code: String?) {
        authCode = code
        AdEventReporter.reportWxLogin("")
        checkAccessKey(code)
    }

    override fun onPrepare() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun detach() {
        super.detach()
    }

    override fun startLogin() {
        // The flag is cleared only by resetLoading or stopLoading, or by requestWxLogin when
        // WeChat is not installed.
        if (loading) {
            return
        }

        loading = true
        // On the guest path loading stays true after goMain, and an error is reported when no
        // access key is stored yet.
        if (ChannelChecker.isGuestLogin()) {
            loginView?.goMain()
            if (TextUtil.isEmpty(App.user().getAccessKey())) {
                WxLoginBase.logWxError("checking")
            }

            EventTracker.trackClick("登录", "游客登陆")
        } else {
            requestWxLogin()
            EventTracker.trackClick("登录", "微信登录")
        }
    }

    /**
     * Unlike startLogin, this ignores the loading flag and leaves it unchanged.
     */
    override fun skipLogin() {
        if (TextUtil.isEmpty(App.user().getAccessKey())) {
            WxLoginBase.logWxError("skip")
        }

        loginView?.goMain()
        EventTracker.trackClick("登录", "跳过")
    }
}

package com.teltavio.kgxhd.share

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.dialog.PopupDialogs

/**
 * Follows the screens while the splash is up (it registers and unregisters this), and signs the
 * user out when the server no longer accepts the session: the login-expired popup is shown once,
 * on the screen in front, and its button leads to the login screen.
 */
object ActivityLifecycleHelper : Application.ActivityLifecycleCallbacks {

    private var resumed: Activity? = null

    /** Set while the login-expired popup or the login screen it opened is up. */
    private var loggingOut = false

    @JvmStatic
    fun register(activity: Activity) {
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun unregister(activity: Activity) {
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    /**
     * Logs the user out and asks them to sign in again.
     */
    @JvmStatic
    fun logout(reason: String) {
        DebugLog.log("logout", reason)
        App.logout()
        if (loggingOut) {
            return
        }
        val activity = (BaseApp.instance() as App).liftManager.topActivity() ?: return
        loggingOut = true
        PopupDialogs.showLoginExpiredPopup(activity) {
            LoginActivity.start(activity, false)
        }
    }

    /**
     * The login screen is closing: a later expired session asks again.
     */
    @JvmStatic
    fun onFinish() {
        loggingOut = false
    }

    /**
     * A request failed (no network, error or empty answer): recorded in the log; the screens
     * handle their own failure.
     */
    @JvmStatic
    fun handleRequestFailure() {
        DebugLog.log("request failed", resumed)
    }

    /**
     * There is no face-verification SDK in this build: nothing to start after login.
     */
    @JvmStatic
    fun initFaceSDK() {
        DebugLog.log("initFaceSDK: no face SDK")
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed === activity) {
            resumed = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

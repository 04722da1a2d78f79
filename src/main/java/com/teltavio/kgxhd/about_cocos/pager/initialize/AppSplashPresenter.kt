/*
 * Drives the splash startup sequence for the view held by the SplashPresenter base. Control enters
 * at checkPermissionAndStart or loadUiStatus, waits for an OAID (or up to 500 ms), asks
 * CityLimiter, fetches the app-open status, and lets the view request permissions.
 * onPermissionResult then runs startAppFlow, which registers a user when no access key is stored
 * or else loads config. goLoginOrSplash finally shows the splash view or posts goMainOrLogin. The
 * steps share Pref counters, two AtomicBoolean flags and the disposable that every BaseObserver
 * receives.
 */
package com.teltavio.kgxhd.about_cocos.pager.initialize

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.base.application.BaseApp
import com.android.base.util.TextUtil
import com.android.base.helper.DebugLog
import com.android.base.helper.LaunchTimer
import com.android.base.helper.Pref
import com.android.base.helper.SwitchHelper
import com.android.base.net.exception.ApiException
import com.teltavio.kgxhd.ads.AdSdkManager
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.api.AppRepository
import com.teltavio.kgxhd.api.ConfigRepository
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.limit.CityLimiter
import com.teltavio.kgxhd.component.service.InitializeService
import com.teltavio.kgxhd.data.AppInitializer
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.oaid.OaidInitializer
import com.teltavio.kgxhd.remote.model.VmAccessKey
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.remote.model.VmMj
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.share.LocationHelper
import com.teltavio.kgxhd.util.ExceptionReporter
import com.teltavio.kgxhd.util.FlagPrefs
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Also receives location callbacks, which are only logged.
 */
class AppSplashPresenter : SplashPresenter(), LocationHelper.LocationCallback {

    private fun showSplashView(login: Boolean) {
        view!!.showSplash(login)
    }

    /**
     * isAndroidPass is committed to the ui_status preference. Null data or a failed request falls
     * back to requiring permissions unless the channel marks them optional.
     */
    private fun requestUiStatus() {
        val bundle = Bundle()
        AppRepository.fetchAppOpen()
            .subscribe(object : BaseObserver<VmMj>(disposable) {
                override fun onSuccess(data: VmMj?) {

                    if (data != null) {
                        if (data.isAndroidPass) {
                            bundle.putBoolean("status_ui_for_bundle", true)

                            Pref.edit().putBoolean("ui_status", true).commit()
                        } else {
                            Pref.edit().putBoolean("ui_status", false).commit()
                            bundle.putBoolean("status_ui_for_bundle", false)
                        }
                        requestPermission(data.isMustApply)
                    } else {
                        requestPermission(!ChannelChecker.isPermissionOptional())
                    }
                }

                override fun onFailure(e: ApiException) {
                    super.onFailure(e)
                    bundle.putBoolean("status_ui_for_bundle", false)
                    requestPermission(!ChannelChecker.isPermissionOptional())
                }
            })
    }

    /**
     * In review mode the view is skipped and the flow continues as if permission were denied. A
     * relaxed channel always makes the request optional, so mustApply only matters outside it.
     */
    private fun requestPermission(mustApply: Boolean) {
        DebugLog.log("展示==", "${ChannelChecker.isLimitedMode()}==${ChannelChecker.modeInfo()}")
        if (App.configRemb().isReviewMode()) {
            onPermissionResult(false)
        } else {
            view!!.applyForPermission(if (ChannelChecker.isPermissionRelaxed()) false else mustApply)
        }
    }

    /**
     * AppInitializer gets the inverted review-mode flag. open_times grows by one per call, so a
     * first launch reads 0 and stores 1.
     */
    private fun startAppFlow() {
        AppInitializer.init(!App.configRemb().isReviewMode())
        LaunchTimer.startTime = System.currentTimeMillis()
        val openTimes = Pref.getInt("open_times")
        Pref.edit().putInt("open_times", openTimes + 1).apply()
        App.setShowLog(Pref.getBoolean("isShowAppLog", false))

        // Limited mode skips tracking, the init service and location, and only checks login.
        if (!ChannelChecker.isLimitedMode()) {
            EventTracker.trackStartup()
            EventTracker.trackStatus("通知开启状态", if (SwitchHelper.isNotificationEnabled()) "开" else "关")

            // Posts the init service 3 s later on the calling thread's Looper.
            Handler().postDelayed({ startInitService() }, 3000)

            if (!CityLimiter.locked) {
                LocationHelper.setCallback(this)
                LocationHelper.start()
            }

            checkLoginState()
        } else {
            checkLoginState()
        }
    }

    private fun startInitService() {
        InitializeService.start(BaseApp.instance())
    }

    /**
     * retry is 0 on the first call. A failure then calls again with 1, and only the second failure
     * reports and reaches the base onFailure. A success without an access key still continues to
     * loadConfig(true).
     */
    private fun registerUser(retry: Int) {
        UserApi.register().subscribe(object : BaseObserver<VmAccessKey>(disposable) {
            override fun onSuccess(data: VmAccessKey?) {
                if (data != null && data.accessKey != null) {
                    App.user().setAccessKey(data.accessKey!!).save()
                }
                if (data?.accessKey == null) {
                    reportRegisterError()
                }
                DebugLog.log("登录状态==" + App.user().getAccessKey() + "==" + data?.accessKey)
                loadConfig(true)
            }

            override fun onFailure(e: ApiException) {
                if (retry == 0) {
                    registerUser(1)
                } else {
                    reportRegisterError()
                    super.onFailure(e)
                }
                ExceptionReporter.reportException(Exception("register error $retry: ${e.displayMessage}"))
            }
        })
    }

    /**
     * Both outcomes init the ad SDK and continue, so a config failure never blocks startup; only
     * success updates the stored shenHe flag.
     */
    private fun loadConfig(isRegister: Boolean) {
        ConfigRepository.fetchConfig()
            .subscribe(object : BaseObserver<VmConf>(disposable) {
                override fun onSuccess(resp: VmConf?) {

                    val isShenHe = isFeatureEnabled(resp?.shenHe)
                    DebugLog.log("配置选项==$isShenHe")
                    App.configRemb().setShenHe(isShenHe).save()

                    AdSdkManager.initSdk()
                    goLoginOrSplash(isRegister)
                }

                override fun onFailure(e: ApiException) {
                    AdSdkManager.initSdk()
                    goLoginOrSplash(isRegister)
                }
            })
    }

    private fun checkLoginState() {
        if (TextUtil.isEmpty(App.user().getAccessKey())) {
            registerUser(0)
        } else {
            loadConfig(false)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The OAID callback proceeds only while timedOut is false, and the timeout proceeds only while
     * oaidFetched is false.
     */
    val oaidFetched = AtomicBoolean(false)
    val timedOut = AtomicBoolean(false)

    // Continues without the OAID if its callback has not arrived in time
    private val timeoutTask = Runnable {
        if (!oaidFetched.get()) {
            timedOut.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            proceedAfterOaid()
        }
    }

    private fun proceedAfterOaid() {
        // The four CityLimiter arguments are ignored.
        CityLimiter.requestCityLimit { _, _, _, _ ->
            DebugLog.log("tag")
            requestUiStatus()
        }
    }

    /**
     * showSplashTimes counts earlier calls. With isShowAd 2, non-register launches read times 0
     * and 1 and jump after 800 ms, while the third reads 2 and shows the splash unless clean mode
     * or the splash is disabled. A fresh registration always jumps.
     */
    private fun goLoginOrSplash(isRegister: Boolean) {
        val times = Pref.getInt("showSplashTimes", 0)

        DebugLog.log("goLoginOrSplash", isRegister, times, VmConf.load().isShowAd, App.configRemb().isSplashDisabled())

        if (isRegister) {
            jumpToTarget(800, isRegister)
        } else {
            if (ChannelChecker.isCleanMode()
                || times < VmConf.load().isShowAd
                || App.configRemb().isSplashDisabled()
            ) {
                jumpToTarget(800, isRegister)
            } else {
                showSplashView(isRegister)
            }
        }

        Pref.edit().putInt("showSplashTimes", times + 1).apply()
        EventTracker.trackPageView("启动图")

        // Main services are not started in clean mode.
        if (!ChannelChecker.isCleanMode()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * A stored oaid preference skips the wait. Otherwise the 500 ms timeout is posted before
     * initialization, so it also covers a callback that never comes. If initWithCallback throws,
     * the timeout is removed and the flow proceeds at once.
     */
    private fun fetchOaid() {
        val oaid = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            mainHandler.postDelayed(timeoutTask, 500)
            try {
                OaidInitializer.initWithCallback { oaidValue ->
                    EventTracker.trackClick("OaidLock", "Oaid get result:" + oaidValue)
                    oaidFetched.set(true)
                    if (!timedOut.get()) {
                        proceedAfterOaid()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mainHandler.removeCallbacks(timeoutTask)
                proceedAfterOaid()
            }
        } else {
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            proceedAfterOaid()
        }
    }

    /**
     * Returns false after logging. startAppFlow registers this callback only when CityLimiter is
     * not locked.
     */
    override fun onLocationReceived(latitude: Double, longitude: Double, success: Boolean): Boolean {
        DebugLog.log("位置信息==" + latitude + "==" + longitude)

        return false
    }

    /**
     * Device info is set up only outside clean mode, and startAppFlow runs whatever the answer.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (!ChannelChecker.isCleanMode()) {
            initDeviceInfo(granted)
        }
        startAppFlow()
    }

    override fun loadUiStatus() {
        fetchOaid()
    }

    override fun release() {
        LocationHelper.stop()
    }

    /**
     * The lock covers only the posting. goMainOrLogin runs after delay ms on the calling thread's
     * Looper.
     */
    override fun jumpToTarget(delay: Long, isRegister: Boolean) {
        synchronized(this) {
            Handler().postDelayed({ goMainOrLogin(isRegister) }, delay)
        }
    }

    override fun checkPermissionAndStart() {
        // When this flag is enabled, the view shows its permission hint and the OAID is not
        // fetched here.
        if (FlagPrefs.isEnabled()) {
            view!!.showPermissionHit()
        } else {
            fetchOaid()
        }
    }

    /**
     * A new registration, a missing user id or an anonymous session goes to login. Only a stored,
     * non-anonymous user opens the main game.
     */
    fun goMainOrLogin(isRegister: Boolean) {
        if (isRegister || TextUtil.isEmpty(App.user().getUserId()) || App.isAnonymous()) {
            view!!.goLogin(false)
        } else {
            view!!.goMainGame()
        }
    }
}

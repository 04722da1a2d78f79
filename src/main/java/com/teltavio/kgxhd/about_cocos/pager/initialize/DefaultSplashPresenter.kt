/*
 * Runs a splash flow that waits for an OAID, checks a city limit, asks for permission, initializes
 * SDKs, registers or loads the user, fetches remote config and then picks a destination screen.
 * Control enters at checkPermissionAndStart, which start calls: with FlagPrefs enabled the view
 * shows a permission hint, otherwise the app-open status request runs and MjStatusCallback calls
 * prepareSplash. prepareSplash leads through fetchOaid to requestPermissionOrJump. From there a
 * locked city or blocked channel goes straight to initSdks, while other cases ask the view for
 * permission and resume in onPermissionResult. initSdks continues through checkLoginAndFetch,
 * registerUser or fetchConfig, and goLoginOrSplash to jumpToTarget or showSplash, with every
 * request tied to the disposable that start handed in.
 */
package com.teltavio.kgxhd.about_cocos.pager.initialize

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.android.base.helper.LaunchTimer
import com.android.base.helper.Pref
import com.android.base.helper.SwitchHelper
import com.android.base.net.exception.ApiException
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.ads.AdSdkManager
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.component.service.InitializeService
import com.teltavio.kgxhd.data.AppInitializer
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.share.LocationHelper
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.limit.CityLimiter
import com.teltavio.kgxhd.api.AppRepository
import com.teltavio.kgxhd.api.ConfigRepository
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmAccessKey
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.oaid.OaidInitializer
import com.teltavio.kgxhd.util.ExceptionReporter
import com.teltavio.kgxhd.util.FlagPrefs

import java.util.concurrent.atomic.AtomicBoolean

class DefaultSplashPresenter : SplashPresenter(), LocationHelper.LocationCallback {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set by the OAID callback; the timeout runnable reads it and skips its fallback when the
     * value has already arrived.
     */
    val oaidFetched = AtomicBoolean(false)
    /**
     * Set by the timeout runnable; once it is true, a late OAID callback does not call
     * requestPermissionOrJump again.
     */
    val oaidTimeout = AtomicBoolean(false)

    /**
     * isFirst is not read here: the method records device info without the permission flag and
     * starts the OAID wait.
     */
    internal fun prepareSplash(isFirst: Boolean) {
        DebugLog.log("展示==", "${ChannelChecker.isBlockedChannel()}==${ChannelChecker.channelTag()}")
        initDeviceInfo(false)
        fetchOaid()
    }

    private fun initSdks() {
        DebugLog.log("初始化神策和bugly", "onInit", CityLimiter.locked, ChannelChecker.isBlockedChannel())
        // AppInitializer receives false for internal channels and true for every other channel.
        AppInitializer.init(!ChannelChecker.isInternalChannel())
        LaunchTimer.startTime = System.currentTimeMillis()
        val openTimes = Pref.getInt("open_times")
        Pref.edit().putInt("open_times", openTimes + 1).apply()
        App.setShowLog(Pref.getBoolean("isShowAppLog", false))
        // Blocked channels skip startup tracking, OAID init, the delayed service start and
        // location, and go directly to the user check.
        if (ChannelChecker.isBlockedChannel()) {
            checkLoginAndFetch()
        } else {
            if (!CityLimiter.locked) {
                EventTracker.trackStartup()
            }
            EventTracker.trackStatus("通知开启状态", if (SwitchHelper.areNotificationsEnabled()) "开" else "关")
            try {
                OaidInitializer.init()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Handler() without a looper posts to the calling thread's looper, so the service
            // starts 3000 ms after this call on that thread.
            Handler().postDelayed({ DefaultSplashPresenter.startInitializeService() }, 3000)
            if (!CityLimiter.locked) {
                LocationHelper.setCallback(this)
                LocationHelper.start()
            }
            checkLoginAndFetch()
        }
    }

    /**
     * retry counts attempts. A failure with retry 0 calls this method once more with 1, and a
     * failure with 1 reports the error and passes it to BaseObserver.onFailure. Every failure is
     * also sent to ExceptionReporter. A success always moves on to fetchConfig(true), even when no
     * access key came back, in which case the register error is reported as well.
     */
    private fun registerUser(retry: Int) {
        UserApi.register().subscribe(object : BaseObserver<VmAccessKey>(disposable) {

            override fun onSuccess(vmAccessKey: VmAccessKey?) {
                val accessKey = vmAccessKey?.getAccessKey()
                if (accessKey != null) {
                    App.user().setAccessKey(accessKey).save()
                }
                if (vmAccessKey == null || vmAccessKey.getAccessKey() == null) {
                    reportRegisterError()
                }
                DebugLog.log("登录状态==${App.user().userName()}==${if (vmAccessKey == null) null else vmAccessKey.getAccessKey()}")
                fetchConfig(true)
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
     * Both outcomes end in goLoginOrSplash. On failure the ad SDK is initialized unconditionally.
     * On success it is initialized only when the city is not locked, together with storing the
     * feature flag.
     */
    private fun fetchConfig(isFromRegister: Boolean) {
        ConfigRepository.fetchConfig().subscribe(object : BaseObserver<VmConf>(disposable) {

            override fun onFailure(exception: ApiException) {
                AdSdkManager.initSdk()
                goLoginOrSplash(isFromRegister)
            }

            override fun onSuccess(vmConf: VmConf?) {
                vmConf?.refresh()
                //拿到审核标记
                if (!CityLimiter.locked) {
                    // isFeatureEnabled returns false for a null config, so a missing flag is
                    // stored as false.
                    val isFeatureEnabled = isFeatureEnabled(vmConf?.getShenHe())
                    DebugLog.log("配置选项==$isFeatureEnabled")
                    App.configRemb()
                            .setTfCheck(isFeatureEnabled)
                            .remember()
                    AdSdkManager.initSdk()
                }
                goLoginOrSplash(isFromRegister)
            }
        })
    }

    private fun checkLoginAndFetch() {
        // An empty stored user name leads to registration first; otherwise config is fetched
        // directly with isFromRegister false.
        if (TextUtil.isEmpty(App.user().userName())) {
            registerUser(0)
        } else {
            fetchConfig(false)
        }
    }

    private fun fetchOaid() {
        // A cached OAID skips the wait. An empty one starts a 500 ms timeout so the flow continues
        // even if the callback never fires.
        val oaid = Pref.getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            mainHandler.postDelayed(timeoutRunnable, 500)
            try {
                // The callback records the result and continues the flow only if the timeout has
                // not already done so.
                OaidInitializer.initWithCallback { oaidValue ->
                    EventTracker.trackClick("OaidLock", "Oaid get result:" + oaidValue)
                    oaidFetched.set(true)
                    if (!oaidTimeout.get()) {
                        requestPermissionOrJump()
                    }
                }
            } catch (e: Exception) {
                // If init throws, the flow continues here, and the pending timeout is dropped.
                e.printStackTrace()
                // If init throws, the flow continues here, and the pending timeout is dropped.
                mainHandler.removeCallbacks(timeoutRunnable)
                requestPermissionOrJump()
            }

        } else {
            EventTracker.trackClick("OaidLock", "HasGet oaid:$oaid")
            requestPermissionOrJump()
        }
    }

    private fun requestPermissionOrJump() {
        // The four callback arguments are ignored; only CityLimiter.locked is read once the
        // callback runs.
        CityLimiter.requestCityLimit { _, _, _, _ ->
            DebugLog.log("tag")
            if (CityLimiter.locked || ChannelChecker.isBlockedChannel()) {
                initDeviceInfo(false)
                initSdks()
            } else {
                // The answer comes back through ConfigContext.onPermissionResult, which calls
                // onPermissionResult in this class.
                view?.applyForPermission(true)
            }
        }
    }

    private fun goLoginOrSplash(isFromRegister: Boolean) {
        // The count read here is the number of earlier goLoginOrSplash calls, because it is
        // incremented only after the decision below.
        val splashShowTimes = Pref.getInt("showSplashTimes", 0)
        DebugLog.log("goLoginOrSplash", isFromRegister, splashShowTimes, VmConf.load().isShowAd, App.configRemb().isTfCheck)
        // locked 开屏判断。
        if (!isFromRegister) {
            // An existing user sees the splash only when the channel is not internal, the count
            // has reached isShowAd, the stored check flag is false and the city is not locked. For
            // example, with isShowAd 2, counts 0 and 1 jump directly and count 2 shows the splash.
            // After registration the splash is always skipped.
            if (ChannelChecker.isInternalChannel()
                    || splashShowTimes < VmConf.load().isShowAd
                    || App.configRemb().isTfCheck
                    || CityLimiter.locked) {
                jumpToTarget(800, isFromRegister)
            } else {
                showSplash(isFromRegister)
            }
        } else {
            jumpToTarget(800, isFromRegister)
        }
        Pref.edit().putInt("showSplashTimes", splashShowTimes + 1).apply()
        EventTracker.trackPageView("启动图")
        if (!ChannelChecker.isInternalChannel()) {
            (BaseApp.instance<BaseApp>() as App).startMainServices()
        }
    }

    private fun showSplash(isFromRegister: Boolean) {
        // view!! throws if this runs before start has set the view.
        view!!.showSplash(isFromRegister)
    }

    private fun requestUiStatus() {
        val bundle = Bundle()
        AppRepository.fetchAppOpen()
                .subscribe(MjStatusCallback(bundle, this@DefaultSplashPresenter, this@DefaultSplashPresenter.disposable))
    }

    override fun onLocationReceived(latitude: Double, longitude: Double, located: Boolean): Boolean {
        DebugLog.log("位置信息==$latitude==$longitude")
        // The coordinates are only logged, and the callback always gets false.
        return false
    }

    /**
     * Device info is re-read with the permission result, except on internal channels, before SDK
     * setup continues.
     */
    override fun onPermissionResult(isGranted: Boolean) {
        if (!ChannelChecker.isInternalChannel()) {
            initDeviceInfo(isGranted)
        }
        initSdks()
    }

    override fun loadUiStatus() {
        requestUiStatus()
    }

    override fun release() {
        LocationHelper.stop()
    }

    /**
     * Synchronized so concurrent calls pick and perform a destination one at a time. delayTime is
     * not read. A locked city or blocked channel leads to goPlant. An isFirst call, an empty
     * access token or an anonymous user leads to goLogin(false). Any other case leads to
     * goMainGame.
     */
    @Synchronized
    override fun jumpToTarget(delayTime: Long, isFirst: Boolean) {
        DebugLog.log("jumping ", CityLimiter.locked, ChannelChecker.isBlockedChannel())
        if (CityLimiter.locked || ChannelChecker.isBlockedChannel()) {
            view?.goPlant()
        } else if (isFirst || TextUtil.isEmpty(App.user().accessToken()) || App.isAnonymous()) {
            view?.goLogin(false)
        } else {
            view?.goMainGame()
        }
    }

    override fun checkPermissionAndStart() {
        // With the flag on, the flow stops at the hint until ConfigContext.finishPermissionFlow
        // clears it and calls loadUiStatus, which rejoins requestUiStatus.
        if (FlagPrefs.isEnabled()) {
            view!!.showPermissionHit()
        } else {
            requestUiStatus()
        }
    }
    /**
     * Runs 500 ms after fetchOaid. If the OAID has not arrived by then, it marks the timeout and
     * continues without it.
     */
    private val timeoutRunnable = Runnable {
        if (!oaidFetched.get()) {
            oaidTimeout.set(true)
            EventTracker.trackClick("OaidLock", "500ms Timeout")
            requestPermissionOrJump()
        }
    }


    companion object {

        private fun startInitializeService() {
            InitializeService.start(BaseApp.instance<BaseApp>())
        }
    }
}

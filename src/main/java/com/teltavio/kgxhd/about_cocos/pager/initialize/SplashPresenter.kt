/*
 * Base for splash presenters. It holds the view and disposable set by start and offers shared
 * helpers that read a version-keyed switch from remote config, record device identifiers and
 * report a registration error. Subclass code that uses view or disposable must run after start,
 * because both stay null until then, and start ends by calling checkPermissionAndStart.
 */
package com.teltavio.kgxhd.about_cocos.pager.initialize

import android.os.Build
import com.android.base.application.AppStrategy
import com.android.base.application.BaseApp
import com.android.base.device.DeviceInfo
import com.android.base.helper.DebugLog
import com.meltezo.adsdkgroup.AdHitReporter
import com.meltezo.adsdkgroup.hit.MidErType
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.data.AppInitializer

import io.reactivex.disposables.CompositeDisposable

abstract class SplashPresenter {
    protected var view: SplashView? = null
    protected var disposable: CompositeDisposable? = null

    /**
     * Reads config[appVersion]. If that object has the key "1.0.1c", the result is that object's
     * entry for the stored channel; otherwise it is the object's "1.0.1" entry. Missing keys, null
     * objects and exceptions all give false. For example, with version 5 and channel "x",
     * {"5":{"1.0.1c":{"x":true}}} gives true, {"5":{"1.0.1":true}} gives true and {"6":{}} gives
     * false.
     */
    fun isFeatureEnabled(config: com.alibaba.fastjson.JSONObject?): Boolean {
        var enabled = false
        if (config != null) {
            try {
                DebugLog.log("配置详情1=$config")
                // The version code is turned into a string because the config keys are looked up
                // as strings.
                val appVersion = Integer.toString(AppStrategy.strategy().appVersion())
                if (config.containsKey(appVersion)) {
                    val appVersionConfig = config.getJSONObject(appVersion)
                    if (appVersionConfig != null) {
                        DebugLog.log("配置详情3=$appVersionConfig")
                        // per-channel switches under "<version>c", otherwise a single switch for the version
                        if (appVersionConfig.containsKey("1.0.1c")) {
                            val nameVersionConfig = appVersionConfig.getJSONObject("1.0.1c")
                            if (nameVersionConfig != null) {
                                DebugLog.log("配置详情4=$nameVersionConfig")
                                // When "1.0.1c" exists but lacks the channel, the generic "1.0.1"
                                // key is not consulted and the result stays false.
                                val channelSwitch = if (nameVersionConfig.containsKey(App.configRemb().channel)) nameVersionConfig.getBoolean(App.configRemb().channel) else null
                                if (channelSwitch != null) {
                                    enabled = channelSwitch
                                    DebugLog.log("配置详情5=$enabled")
                                }
                            }
                        } else {
                            val genericSwitch = if (appVersionConfig.containsKey("1.0.1")) appVersionConfig.getBoolean("1.0.1") else null
                            if (genericSwitch != null) {
                                enabled = genericSwitch
                                DebugLog.log("配置详情7=$enabled")
                            }
                        }
                    }
                }
                DebugLog.log("配置详情8=$enabled")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return enabled
    }

    /**
     * isGranted is passed to DeviceInfo.init. A null IMEI or Android ID is stored as an empty
     * string, while MAC and SSID are stored as returned.
     */
    protected fun initDeviceInfo(isGranted: Boolean) {
        DeviceInfo.init(BaseApp.instance<BaseApp>(), isGranted)
        DeviceInfo.initNetwork(BaseApp.instance<BaseApp>())
        val ssid = DeviceInfo.wifiName(BaseApp.instance<BaseApp>())
        App.configRemb()
                .setMac(DeviceInfo.mac)
                .setDeviceId(DeviceInfo.imei ?: "")
                .setSsid(ssid)
                .setAndroidId(DeviceInfo.androidId ?: "")
                .remember()
    }

    /**
     * initSensors runs before the report; any exception from either step is printed and swallowed.
     */
    fun reportRegisterError() {
        DebugLog.log("logWxError")
        try {
            val appEngName = AppStrategy.strategy().appEngName()
            AppInitializer.initSensors()
            AdHitReporter.reportError(BaseApp.instance<BaseApp>(), MidErType.NmError, appEngName, "", "", "", "1.0.1", Build.VERSION.RELEASE, App.configRemb().channel, "regist error")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each call replaces the held view and disposable before the subclass's start step runs.
     */
    fun start(iSplashView: SplashView, disposable: CompositeDisposable) {
        this.view = iSplashView
        this.disposable = disposable
        checkPermissionAndStart()
    }

    abstract fun onPermissionResult(isGranted: Boolean)

    abstract fun loadUiStatus()

    abstract fun release()

    abstract fun jumpToTarget(delayTime: Long, isFirst: Boolean)

    protected abstract fun checkPermissionAndStart()
}

/*
 * Starts third-party SDKs once per process: analytics with the server from ApiEnv, crash
 * reporting, and the ad SDK, with device and user data reported to the ad client in between. init
 * is guarded by sdkInitialized and initSensors by its own flag, so initSensors can run earlier on
 * its own without being repeated. Because init sets its flag before any SDK call, an exception
 * part way through leaves later SDKs uninitialized, and a second init will not retry them.
 */
package com.teltavio.kgxhd.data

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.android.base.application.BaseApp
import com.android.base.AppInfo
import com.android.base.helper.DebugLog
import com.android.base.helper.Pref
import com.android.base.net.ApiEnv
import com.meltezo.adsdkgroup.helper.SdkInitializer
import com.meltezo.adsdkgroup.tracking.AdEventReporter
import com.meltezo.adsdkgroup.tracking.AdSdkClient
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.util.UserAgentProvider
import com.tencent.bugly.crashreport.CrashReport

object AppInitializer {
    //神策是否初始化
    private var sensorsInitialized = false
    //sdk是否已初始化
    private var sdkInitialized = false
    /**
     * 初始化sdk
     *
     * @param main
     */
    @JvmStatic
    fun init(main: Boolean) {
        if (sdkInitialized) {
            return
        }
        DebugLog.log("初始化神策和bugly")
        sdkInitialized = true
        initSensors()
        // The final false turns off the crash reporter's debug mode.
        CrashReport.initCrashReport(BaseApp.instance(), AppInfo.getInstance().getBuglyAppId(), false)

        // Device info is sent before the ad SDK initializer on the next line runs.
        reportDeviceInfo()
        SdkInitializer.init(BaseApp.instance(), AppInfo.getInstance().getProduct())
    }

    /**
     * 神策初始化配置
     */
     @JvmStatic
    fun initSensors() {
        if (!sensorsInitialized) {
            val sa = SAConfigOptions(ApiEnv.sensorsServerUrl())
            sa.enableLog(false)
            SensorsDataAPI.startWithConfigOptions(BaseApp.instance(), sa)
            sensorsInitialized = true
        }
    }

    /**
     * Finds this process's name by matching its pid among the running processes; it returns an
     * empty string rather than null when nothing matches or the lookup throws.
     */
    fun getProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val mActivityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        try {
            for (appProcess in mActivityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 上报信息到广告sdk
     */
    fun reportDeviceInfo() {
        // 先获取一次UA
        UserAgentProvider.userAgent
        try {
            val user = App.user
            // The oaid is read from Pref with an empty default; any exception while gathering
            // values or configuring skips the rest, so reportAppLoading runs only after configure
            // succeeds.
            AdSdkClient.getInstance().configure(
                if (user != null) user.userId else ""
                , App.configRemb().getChannel(), App.user().accessKey
                , "1.0.1", "" + Build.VERSION.SDK_INT
                , AppInfo.getInstance().getAppId(), Pref.getString("oaid", "")
                , App.configRemb().getAndroidId(), Build.MANUFACTURER, UserAgentProvider.userAgent
                , AppInfo.getInstance().getProduct(), BaseApp.instance()
            )
            AdEventReporter.reportAppLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

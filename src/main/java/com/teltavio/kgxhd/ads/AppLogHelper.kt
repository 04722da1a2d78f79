/*
 * Links the AppLog analytics SDK to the mobile-security SDK. initAppLog starts AppLog and adds an
 * observer. The observer's id callbacks go to registerIds, which stores the device id, gives the
 * ids to the security manager and reports "init". initMetaSec builds its config from the fields as
 * they stand when it is called. report always sends the event to the security SDK, and calls the
 * server only when mode is nonzero and a device id is known.
 */
package com.teltavio.kgxhd.ads

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.android.base.helper.DebugLog
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.mobsec.metasec.ml.MSConfig
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.api.AppRepository
import com.teltavio.kgxhd.network.SilentObserver
import org.json.JSONObject

object AppLogHelper {


    /**
     * Empty until AppLog reports an id; report skips the server call while it stays empty.
     */
    private var deviceId = ""
    private var installId = ""


    /**
     * These values configure both AppLog and the security SDK, and msAppId is also the key for
     * MSManagerUtils.get.
     */
    private var msAppId = "YOUR_MS_APP_ID"
    private var msKey = "YOUR_MS_LICENSE_KEY"
    private var sessionId = "88888888888"

    /**
     * An empty device id changes nothing. A later non-empty id overwrites the stored one and
     * reports init again.
     */
    private fun registerIds(bdDeviceId: String, installId: String) {
        try {
            if (!TextUtils.isEmpty(bdDeviceId)) {
                this.deviceId = bdDeviceId
                DebugLog.info("【火山防作弊】=", "onRegisterSuccess==$bdDeviceId===$installId")
                val manager = MSManagerUtils.get(msAppId)
                manager.setBDDeviceID(bdDeviceId)
                manager.setInstallID(installId)
                // Mode 0 makes report stop after the security event, so registration never reaches
                // the server.
                report("init",0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun ignoreLog(tag: String, msg: Throwable) {
        // 丢弃 AppLog 的日志输出
    }

    /**
     * 上报防作弊
     *
     * @param eventName
     */
    @JvmStatic
    fun report(eventName: String, mode: Int) {
        try {
            MSManagerUtils.get(msAppId).report(eventName)
            // Example: report("x", 2) while deviceId is empty reaches only the security SDK; after
            // registerIds stores an id, the same call also reaches reportHuoShan.
            if(mode == 0 || deviceId.isEmpty()){
                return
            }
            AppRepository.reportHuoShan(deviceId, mode).subscribe(SilentObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDeviceId(): String {
        return this.deviceId
    }

    /**
     * 初始化日志上报
     */
    fun initAppLog(context: Context) {
        try {
            val config = InitConfig(msAppId, App.configRemb().getChannel())
            config.uriConfig = 0
            config.setLogger{tag: String, msg: Throwable ->ignoreLog(tag, msg) }

            config.isAutoStart = true
            AppLog.init(context, config)


            // In this file, deviceId is filled only through this observer's callbacks.
            AppLog.addDataObserver(AppLogObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 初始化移动安全SDK
     */
    @SuppressLint("CheckResult")
    fun initMetaSec(context: Context) {
        try {
            // deviceId may still be empty here if AppLog has not yet reported ids; registerIds
            // later sets them on the manager directly.
            val msConfig = MSConfig.Builder(msAppId, msKey)
                .setBDDeviceID(deviceId)
                .setClientType(1)
                .setChannel(App.configRemb().getChannel()).setSecssionID(sessionId).setInstallID(this.installId).build()
            MSManagerUtils.init(context, msConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    class AppLogObserver : IDataObserver {
        override fun onIdLoaded(deviceId: String, installId: String, ssid: String) {
            registerIds(deviceId, installId)
        }

        override fun onRemoteIdGet(
            isLocal: Boolean,
            clientUdid: String?,
            deviceId: String,
            openUdid: String,
            iid: String,
            ssid: String,
            timeSec: String
        ) {
            registerIds(deviceId, iid)
        }

        override fun onRemoteConfigGet(b: Boolean, jsonObject: JSONObject?) {

        }

        override fun onRemoteAbConfigGet(b: Boolean, jsonObject: JSONObject) {

        }

        override fun onAbVidsChange(ssVids: String, abVersion: String) {

        }
    }

}

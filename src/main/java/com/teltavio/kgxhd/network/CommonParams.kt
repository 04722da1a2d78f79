/*
 * Builds the shared fields for HTTP requests from device, app, user and location data. One map
 * keeps its entries between calls. Fixed values such as brand or model are written once, while
 * deviceId, channel, gps and the user fields are refreshed on every call. The two builder variants
 * copy that result into a HashMap and add or override a few keys, leaving the shared map
 * untouched.
 */
package com.teltavio.kgxhd.network

import android.os.Build
import androidx.collection.ArrayMap
import com.android.base.application.AppInfoProvider
import com.android.base.helper.Pref
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.data.AppConfigRemb
import com.teltavio.kgxhd.util.UserAgentProvider

/**
 * HTTP 请求公共参数, 固定字段只在首次缺失时写入
 */
object CommonParams {
    /**
     * One shared map is reused by every call, so keys set once, such as oaid, stay on later calls.
     * Each call returns a copy, since requests read theirs later on other threads.
     */
    private val commonParams = ArrayMap<String, Any>()

    /**
     * This is synchronized because every call mutates the one shared map, and ArrayMap is not
     * built for writes from two threads at once.
     */
    @JvmStatic
    @Synchronized
    fun buildCommonParams(): MutableMap<String, Any> {
        // deviceId, channel and gps are put unconditionally, so they always reflect the current
        // config, unlike the containsKey-guarded fields.
        commonParams.put("deviceId", App.configRemb().getDeviceId())
        if (!commonParams.containsKey("brand")) {
            commonParams.put("brand", Build.MANUFACTURER)
        }
        if (!commonParams.containsKey("bs")) {
            commonParams.put("bs", "default")
        }
        if (!commonParams.containsKey("appVersion")) {
            commonParams.put("appVersion", "1.0.1")
        }
        if (!commonParams.containsKey("clientVersion")) {
            commonParams.put("clientVersion", 101)
        }
        if (!commonParams.containsKey("mac")) {
            commonParams.put("mac", AppConfigRemb.getInstance().getMac())
        }
        if (!commonParams.containsKey("os")) {
            commonParams.put("os", "android")
        }
        commonParams.put("channel", App.configRemb().getOldChannel())
        if (!commonParams.containsKey("romVersion")) {
            commonParams.put("romVersion", "default")
        }
        if (!commonParams.containsKey("osVersion")) {
            commonParams.put("osVersion", Build.VERSION.RELEASE)
        }
        if (!commonParams.containsKey("pkg")) {
            commonParams.put("pkg", "com.teltavio.kgxhd")
        }
        if (!commonParams.containsKey("model")) {
            commonParams.put("model", Build.MODEL)
        }
        if (!commonParams.containsKey("pkgId")) {
            commonParams.put("pkgId", AppInfoProvider.getAppInfo().getPkgId())
        }
        if (!commonParams.containsKey("appId")) {
            commonParams.put("appId", AppInfoProvider.getAppInfo().getAppId())
        }
        // oaid is retried until it is stored. The first call with no saved oaid adds no key. A
        // later call, once the pref holds a value, adds it, and from then on this check skips the
        // lookup.
        if (!commonParams.containsKey("oaid") || commonParams["oaid"] == null || (commonParams["oaid"] as String?)
                ?.isBlank() ?: true
        ) {
            val oaid = Pref.getString("oaid", "")
            if (TextUtil.isNotEmpty(oaid)) {
                commonParams.put("oaid", oaid)
            }
        }
        commonParams.put("gps", App.configRemb().getLocation())
        // accessKey follows the user: after logout it is taken out of the shared map.
        if (App.user() != null) {
            val accessToken = App.user()?.accessKey
            if (TextUtil.isNotEmpty(accessToken)) {
                commonParams.put("accessKey", accessToken!!)
            } else {
                commonParams.remove("accessKey")
            }
        }
        // When no user agent is available, user-agent and ua keep whatever an earlier call stored.
        val userAgent = UserAgentProvider.userAgent
        if (userAgent != null) {
            commonParams.put("user-agent", userAgent)
            commonParams.put("ua", userAgent)
        }
        return ArrayMap(commonParams)
    }

    @JvmStatic
    fun buildParamsWithBlackBox(): MutableMap<String, Any> {
        // Copying first keeps blackBox out of the shared map, so plain buildCommonParams results
        // never carry it.
        val params = HashMap<String, Any>(buildCommonParams())
        params.put("blackBox", App.configRemb().getBlackBox())
        return params
    }

    @JvmStatic
    fun buildParamsWithDevice(): MutableMap<String, Any> {
        val params = HashMap<String, Any>(buildCommonParams())
        params.put("imei", App.configRemb().getDeviceId())
        // These values replace the shared ones. oaid is put even when the pref holds nothing,
        // whereas the shared map only adds a non-empty oaid.
        params.put("oaid", Pref.getString("oaid", ""))
        params.put("androidId", App.configRemb().getAndroidId())
        params.put("mac", App.configRemb().getMac())
        params.put("product", AppInfoProvider.getAppInfo().getProduct())
        return params
    }
}

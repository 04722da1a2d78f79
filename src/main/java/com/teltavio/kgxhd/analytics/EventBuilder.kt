/*
 * Collects properties for one named analytics event in a JSONObject and reports it through the
 * SensorsData SDK. Callers get an instance from create, chain put calls, then call send, which
 * posts track(false) through ThreadHelper. track adds the shared user, device, battery and
 * location fields just before handing the event to the SDK. Each put method catches JSONException,
 * so a bad value is printed and skipped instead of breaking the chain.
 */
package com.teltavio.kgxhd.analytics

import com.android.base.application.AppInfoProvider
import com.android.base.application.BaseApp
import com.android.base.broadcast.BatteryReceiver
import com.android.base.helper.Pref
import com.android.base.helper.ThreadHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.teltavio.kgxhd.application.App
import org.json.JSONException
import org.json.JSONObject

/**
 * 神策埋点事件构建器, 上报前补齐通用的用户与设备字段
 */
class EventBuilder private constructor(private val eventName: String) {
    /**
     * Keys are filled in call order, but the common fields are written last, in track, so a
     * caller's key with the same name, such as product, is replaced.
     */
    private val properties = JSONObject()

    private fun fillCommonProperties(): EventBuilder {
        try {
            properties.put("userId", App.userId())
            properties.put("channel", App.configRemb().getOldChannel())
            properties.put("imei", App.configRemb().getDeviceId())
            properties.put("is_charging", BatteryReceiver.isCharging)
            properties.put("battery_level", BatteryReceiver.batteryLevel)
            properties.put("is_anonymity", if (App.isAnonymous()) 1 else 0)
            // Area example: lon 116.4 with lat 0.0 is not both zero, so area comes from
            // App.isRestrict() as 1 or 0.
            val lon = App.configRemb().getLongitude()
            val lat = App.configRemb().getLatitude()
            // 没有定位时 area 记为 2
            if (lon == 0.0 && lat == 0.0) {
                properties.put("area", 2)
            } else {
                properties.put("area", if (App.isRestrict()) 1 else 0)
            }
            properties.put("lat", lat)
            properties.put("lon", lon)
            properties.put("product", AppInfoProvider.getAppInfo().getProduct())
            properties.put("oaid", Pref.getString("oaid", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putLong(key: String, value: Long): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * org.json drops the key when value is null instead of storing a null, so an optional field
     * simply goes missing from the event.
     */
    fun put(key: String, value: Any?): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putString(key: String, value: String): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun send() {
        ThreadHelper.post { track(false) }
    }

    fun track(flush: Boolean) {
        fillCommonProperties()
        // With no SDK instance the event is dropped silently; flush only runs when asked, and send
        // never asks for it.
        val sensorsData = SensorsDataAPI.sharedInstance(BaseApp.instance())
            ?: return
        sensorsData.track(eventName, properties)
        if (flush) sensorsData.flush()
    }

    companion object Factory {
        fun create(eventName: String): EventBuilder {
            return EventBuilder(eventName)
        }
    }
}

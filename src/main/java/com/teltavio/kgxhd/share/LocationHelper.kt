/*
 * Fetches one location fix through the Baidu location SDK and shares it with registered callbacks.
 * start builds a fresh LocationClient, attaches the single shared LocationReceiver, applies the
 * options and starts it. The receiver writes the fix into the object's fields, stops the client,
 * saves the coordinates to App.configRemb() and then notifies every callback. Callbacks added with
 * setCallback before the fix arrives are notified with it, and each one that returns true is
 * dropped afterwards.
 */
package com.teltavio.kgxhd.share

import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.baidu.location.Address
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.teltavio.kgxhd.application.App
import java.util.concurrent.CopyOnWriteArraySet

object LocationHelper {

    private var client: LocationClient? = null
    private val listener = LocationReceiver()
    /**
     * A CopyOnWriteArraySet lets a callback be removed while forEach is walking the set, as the
     * receiver does, and adding the same instance twice keeps only one entry.
     */
    private val listeners =  CopyOnWriteArraySet<LocationCallback>()

    private var address: Address? = null

    /**
     * Set by the receiver and read right after to decide whether the coordinates are saved.
     */
    private var locationFailed = false

    private var latitude = 0.0

    private var longitude = 0.0


    /**
     * Returning true unregisters the callback after this delivery; returning false keeps it for
     * later fixes.
     */
    fun interface LocationCallback {
        fun onLocationReceived(latitude: Double, longitude: Double, success: Boolean): Boolean
    }

    @JvmStatic
    fun clearListeners() {
        listeners.clear()
    }

    fun setCallback(onGetLocationListener: LocationCallback) {
        listeners.add(onGetLocationListener)
    }

    /**
     * Must run after client is assigned, because it dereferences client with !!; start calls it
     * inside client?.apply.
     */
    private fun setupOption() {
        val option = LocationClientOption()
        // 可选，设置定位模式
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving
        option.setIsNeedAddress(true)
        option.coorType = "bd09ll"
        // 可选，设置发起定位请求的间隔，单位 ms，0 为单次定位
        option.scanSpan = 0
        // 可选，设置是否使用 GPS 卫星定位
        option.isOpenGps = true
        // 可选，设置是否当 GPS 有效时输出 GPS 结果
        option.setLocationNotify(true)
        // 可选，设置杀死进程时是否停止定位服务
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(true)
        // 可选，WiFi 定位超时时间
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        // 可选，是否需要过滤 GPS 仿真结果
        option.setEnableSimulateGps(false)
        client!!.locOption = (option)
    }

    fun addressOrNull(): Address? {
        return address
    }

    fun lastAddress(): Address? {
        return address
    }

    /**
     * Any exception from creating or starting the client is only printed, and the helper is still
     * returned, so callers cannot tell that startup failed. A client left from an earlier start is
     * stopped first.
     */
    fun start(): LocationHelper {
        try {
            stop()
            client = LocationClient(BaseApp.instance())
            client?.apply {
                registerLocationListener(listener)
                setupOption()
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * client is cleared after stopping, so a second stop does nothing and the next start builds a
     * new client.
     */
    fun stop() {
        client?.apply {
            stop()
            client = null
        }
    }

    class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            val lat = location.latitude
            val lng = location.longitude
            val locType = location.locType
            // A latitude of Double.MIN_VALUE is treated as a failed fix; the stored coordinates
            // and address are then left as they were.
            if (lat == Double.MIN_VALUE) {
                locationFailed = true
                DebugLog.error("定位失败, 错误码:", locType)
            } else {
                latitude = lat
                longitude = lng
                address = location.address
                locationFailed = false
                // Stopping after the first good fix, together with scanSpan 0, gives one fix per
                // start.
                stop()
                addressOrNull()?.let {
                    DebugLog.debug("##== lbs baidu ", latitude, longitude, locType, it.adcode, it.province, it.city, it.district, it.street, "listeners: ", listeners)
                }
            }
            // Coordinates are saved only after a fix, so a failure keeps the stored ones.
            if (!locationFailed) {
                App.configRemb().setLatitude(latitude).setLongitude(longitude).save()
            }
            // Each callback gets the stored coordinates, which after a failure are those of the
            // last good fix, or 0.0 and 0.0 if there was none.
            listeners.forEach {
                // True when locType is TypeCriteriaException or both coordinates are 0.0; for
                // example, a failure before any fix leaves 0.0, 0.0, so the callback receives
                // true.
                val result = (locType == BDLocation.TypeCriteriaException
                        || latitude == 0.0 && longitude == 0.0)
                if (it.onLocationReceived(latitude, longitude, result)) {
                    listeners.remove(it)
                }
            }
        }
    }
}

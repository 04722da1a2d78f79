/*
 * Works out whether the app runs locked and whether the device's city is restricted. It hands the
 * callback four values: the lock flag, the city name, the server's isOcpc flag, and whether the
 * city matches the configured list. callWhenReady answers from memory once a city has been stored.
 * Otherwise requestCityLimit asks the ad SDK for the lock flag and saves it through configRemb,
 * then reportCity fetches the city and fills the cache. If the city fetch fails, nothing is
 * cached, so the next call repeats both requests.
 */
package com.teltavio.kgxhd.limit

import android.os.Build
import com.android.base.AppInfo
import com.android.base.application.BaseApp
import com.android.base.application.AppEnv
import com.android.base.helper.DebugLog
import com.android.base.helper.DeviceUtil
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.android.base.util.TextUtil
import com.meltezo.adsdkgroup.tracking.AdSdkClient
import com.meltezo.adsdkgroup.tracking.callback.ResultCallback
import com.meltezo.adsdkgroup.tracking.request.AdSdkRequest
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.api.AppRepository
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmCity
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.util.ChannelHelper
import com.teltavio.kgxhd.util.UserAgentProvider
import kotlin.jvm.JvmStatic

object CityLimiter {

    fun setCityName(cityName: String?) {
        CityLimiter.cityName = cityName ?: ""
    }

    fun setCached(cached: Boolean) {
        CityLimiter.cached = cached
    }

    fun setLimitCity(limitCity: Boolean) {
        CityLimiter.limitCity = limitCity
    }

    fun setLocked(locked: Boolean) {
       CityLimiter. locked = locked
    }

    fun setCityLocked(cityLocked: Boolean) {
        CityLimiter.cityLocked = cityLocked
    }

    fun setCityNote(cityNote: String?) {
        CityLimiter.cityNote = cityNote ?: ""
    }

    fun getLocked(): Boolean {
        return locked
    }

    fun getCityLocked(): Boolean {
        return cityLocked
    }

    fun getCityNote(): String {
        return cityNote
    }


    /**
     * Set only after a city arrives. Until then every call re-runs the network requests.
     */
    private var cached: Boolean = false

    private var cityLocked: Boolean = false

    /**
     * 当前城市是否在限制城市列表中
     */
    private var limitCity: Boolean = false

    @JvmField
    var locked = true

    private var cityNote = ""
    private var cityName = ""

    @JvmStatic
    fun callWhenReady(callback: (Boolean, String, Boolean, Boolean) -> Unit) {
        if (cached) {
            callback(locked, cityName, cityLocked, limitCity)
            return
        }
        requestCityLimit(callback)
    }

    fun requestCityLimit(callback: (Boolean, String, Boolean, Boolean) -> Unit) {
        if (cached) {
            callback(locked, cityName, cityLocked, limitCity)
            return
        }
        try {
            val list = DeviceUtil.getAllNetworkIp()
            val strBuilder = StringBuilder()
            for (ip in list) {
                strBuilder.append(ip)
                strBuilder.append(",")
            }
            var agents = ""
            if (strBuilder.isNotEmpty()) {
                agents = strBuilder.deleteCharAt(strBuilder.length - 1).toString()
            }
            // Starts the identifier service when the SDK has no oaid yet. The request below reads
            // the oaid from Pref, not from the SDK.
            if(AdSdkClient.getInstance().oaid.isNullOrEmpty()){
                (BaseApp.instance() as App).initMidService()
            }
            if (agents != "") {
                EventTracker.trackPage(agents) //埋点
            }
            //初始化接口
            val ua = UserAgentProvider.userAgent ?: ""
            val request = AdSdkRequest(
                AppInfo.get().getProductName(),
                ChannelHelper.getChannel(BaseApp.instance()),
                Pref.getString("oaid", ""),
                AppEnv.deviceId,
                AppEnv.androidId,agents,
                App.userId(),
                AppEnv.versionName,
                "1.0.1",ua, Build.MODEL
            )
            AdSdkClient.getInstance().requestLock(request, object : ResultCallback<Boolean?> {
                override fun onSuccess(aBoolean: Boolean?) {
                    // Here the callback receives the SDK's answer. Both failure paths below always
                    // pass true instead.
                    setLocked(aBoolean ?: true)
                    DebugLog.log("startup network：islocked:${getLocked()}")
                    App.configRemb().setLocked(getLocked()).remember()
                    reportCity(callback, getLocked())
                }

                override fun onFailed(message: String) {
                    DebugLog.logWithTag("adSdk", "adSdk " + message)
                    val remb = App.configRemb()
                    // The stored flag keeps the current in-memory value, which is true unless an
                    // earlier request succeeded with false.
                    remb.setLocked(getLocked()).remember()
                    reportCity(callback, true)
                }
            })

        } catch (e: Exception) {
            // Any exception while collecting IPs, building or sending the request takes the same
            // path as onFailed.
            e.printStackTrace()
            val remb = App.configRemb()
            remb.setLocked(getLocked()).remember()
            reportCity(callback, true)
        }
    }

    fun reportCity(callback: (Boolean, String, Boolean, Boolean) -> Unit, isLock: Boolean) {
        //限制市名
        fetchCity { city ->
            if (city != null) {
                // The cache is filled before the callback runs, so a callback that calls
                // callWhenReady gets the stored values without new requests.
                val isLimitCity = isCityLimited(city.city)
                setCityLocked(city.isOcpc)
                setCityName(city.city)
                setCityNote(city.province ?: "")
                setLimitCity(isLimitCity)
                setCached(true)
                callback(isLock, city.city, city.isOcpc, isLimitCity)
            } else {
                // Without a city, the callback reports the city as limited with the server flag
                // false, and nothing is cached.
                callback(isLock, "", false, true)
            }
        }
    }

    fun fetchCity(block: (VmCity?) -> Unit) {
        try {
            // Exceptions thrown while subscribing also reach block, with a null city.
            AppRepository.fetchCity()
                .subscribe(object : BaseObserver<VmCity>(null) {
                    override fun onSuccess(vmCity: VmCity?) {
                        block.invoke(vmCity)
                    }

                    override fun onFailure(e: ApiException) {
                        block.invoke(null)
                    }
                })
        } catch (e: Exception) {
            block.invoke(null)
        }
    }

    fun isCityLimited(cityName: String?): Boolean {
        DebugLog.log("isLimitCity $cityName")
        // A null or empty name counts as limited.
        if (TextUtil.isEmpty(cityName)) {
            return true
        }
        var limited = false
        cityName?.let { target ->
            val vmConf = VmConf.get()
            DebugLog.log("isLimitCity $target  ${vmConf.lockCity}")
            for (lockCity in vmConf.lockCity.filterNotNull()) {
                // Substring match in either direction: the longer string must contain the shorter.
                // Target Foo matches entry FooTown, and target FooTown matches entry Foo. An empty
                // entry matches any target, because every string contains the empty string.
                limited =
                    if (lockCity.length >= target.length) lockCity.contains(target) else target.contains(
                        lockCity
                    )
                DebugLog.log("isLimitCity $target $lockCity  $limited")
                // Stops at the first match. If no entry matches, limited keeps the last false.
                if (limited) {
                    break
                }
            }
        }
        return limited
    }
}

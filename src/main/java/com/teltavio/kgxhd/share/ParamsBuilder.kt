/*
 * Collects request parameters into a fastjson JSONObject through chained put calls that each
 * return the builder. build fills in the full set of device, app, channel, user and settings
 * fields in one chain. obtain hands out a new builder each time, so parameters never carry over
 * between requests.
 */
package com.teltavio.kgxhd.share

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.net.ApiEnv
import com.teltavio.kgxhd.application.App

class ParamsBuilder {

    /**
     * Every value is stored as a String; putInt stores the decimal text, so putInt("immersion", 1)
     * stores "1".
     */
    val params = JSONObject()

    companion object {
        private lateinit var instance: ParamsBuilder

        @JvmStatic
        fun obtain(): ParamsBuilder {
            instance = ParamsBuilder()
            return instance
        }
    }

    fun putInt(key: String?, value: Int): ParamsBuilder {
        return putString(key, value.toString())
    }

    fun putString(key: String?, value: String?): ParamsBuilder {
        // A null value is skipped, so any earlier value under that key stays.
        value ?: return this
        params[key] = value
        return this
    }

    fun putAccessKey(): ParamsBuilder {
        return putString("accessKey", App.user().getAccessKey())
    }

    fun putBrand(): ParamsBuilder {
        return putString("brand", Build.MANUFACTURER)
    }

    fun putChannel(): ParamsBuilder {
        return putString("channel", App.configRemb().getChannelId())
    }

    fun putDeviceId(): ParamsBuilder {
        return putString("deviceId", App.configRemb().getDeviceId())
    }

    fun putEnv(): ParamsBuilder {
        return putString("env", ApiEnv.current())
    }

    fun putOs(): ParamsBuilder {
        return putString("os", "android")
    }

    fun putOsVersion(): ParamsBuilder {
        return putString("osVersion", Build.VERSION.RELEASE)
    }

    fun putPkg(): ParamsBuilder {
        return putString("pkg", "com.teltavio.kgxhd")
    }

    fun putRomVersion(): ParamsBuilder {
        return putString("romVsersion", "default")
    }

    fun putUserId(): ParamsBuilder {
        return putString("userId", App.userId())
    }

    /**
     * Flags go in as 1 or 0; isPassAndMarket is 1 when ChannelChecker.isLocked is false, and the
     * Pref switches default to true, so an unset background_music gives musicIsOpen 1. A key put
     * twice keeps the later value.
     */
    fun build(): ParamsBuilder {
        return putDeviceId()
            .putBrand()
            .putAppVersion()
            .putOs()
            .putChannel()
            .putRomVersion()
            .putOsVersion()
            .putAccessKey()
            .putUserId()
            .putEnv()
            .putPkg()
            .putString("bs", "default")
            .putString("oaid", Pref.getString("oaid", ""))
            .putInt("immersion", 1)
            .putInt("appId", AppStrategy.strategy().appId())
            .putString("currentChannel", App.configRemb().getChannelName())
            .putInt("isNewUser", if (App.user().isNewUser()) 1 else 0)
            .putInt("pkgId", AppStrategy.strategy().packageId())
            .putString("gps", App.configRemb().getGps())
            .putString("mac", App.configRemb().getMac())
            .putInt("isAnonymous", if (App.isAnonymous()) 1 else 0)
            .putString("androidId", App.configRemb().getAndroidId())
            .putInt("isPassAndMarket", if (!ChannelChecker.isLocked) 1 else 0)
            .putInt("musicIsOpen", if (Pref.getBoolean("background_music", true)) 1 else 0)
            .putInt("soundIsOpen", if (Pref.getBoolean("sound_effect", true)) 1 else 0)
            .putInt("bulletScreenIsOpen", if (Pref.getBoolean("bullet_screen", true)) 1 else 0)
            .putInt("isPass", 1)
            .putInt("VERSION_CODE", 101)
            .putInt("isLock", if (App.configRemb().isLocked()) 1 else 0)
    }

    fun putAppVersion(): ParamsBuilder {
        return putString("appVersion", "1.0.1")
    }
}

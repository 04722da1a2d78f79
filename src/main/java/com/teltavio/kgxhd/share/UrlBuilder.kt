/*
 * Appends query parameters to a URL held by one shared builder. from() creates the instance once
 * and afterwards only replaces its URL, so a chain must be read through urlWithParams before the
 * next from() call reuses it. Each with method reads one value from the build, device, user or
 * remote config and adds it under a fixed key. withCommonParams chains the full set.
 */
package com.teltavio.kgxhd.share

import android.os.Build
import com.android.base.application.strategy
import com.android.base.helper.Pref
import com.android.base.net.ApiConfig
import com.teltavio.kgxhd.application.App

/**
 * 给链接追加公共参数，全局复用同一个实例
 */
class UrlBuilder private constructor(private var url: String ) {

    private fun setUrl(url: String): UrlBuilder {
        this.url = url
        return this
    }

    /**
     * A null value is skipped. A pair whose exact "key=value" text already appears is not added
     * again, but a key with a different value is appended again rather than replaced. Example:
     * "a.html" then env=prod gives "a.html?env=prod", then os=android gives
     * "a.html?env=prod&os=android".
     */
    fun addParam(key: String, value: String?): UrlBuilder {
        if (value != null) {
            if (!url.contains("$key=$value")) {
                url = if (url.contains("?")) {
                    "$url&$key=$value"
                } else {
                    "$url?$key=$value"
                }
            }
        }
        return this
    }

    fun addIntParam(key: String, value: Int): UrlBuilder {
        return addParam(key, value.toString())
    }

    val urlWithParams: String
        get() = url

    fun withEnv(): UrlBuilder {
        return addParam("env", ApiConfig.getEnv())
    }

    fun withOs(): UrlBuilder {
        return addParam("os", "android")
    }

    fun withPkgId(): UrlBuilder {
        return addIntParam("pkgId", strategy().pkgId())
    }

    fun withUserId(): UrlBuilder {
        return addParam("userId", App.userId())
    }

    fun withDeviceId(): UrlBuilder {
        return addParam("deviceId", App.configRemb().deviceId)
    }

    fun withBrand(): UrlBuilder {
        return addParam("brand", Build.MANUFACTURER)
    }

    fun withRom(): UrlBuilder {
        return addParam("rom", "default")
    }

    fun withOsVersion(): UrlBuilder {
        return addParam("osVersion", Build.VERSION.RELEASE)
    }

    fun withChannel(): UrlBuilder {
        return addParam("channel", App.configRemb().channel)
    }

    fun withPackage(): UrlBuilder {
        return addParam("pkg", "com.teltavio.kgxhd")
    }

    fun withAccessKey(): UrlBuilder {
        return addParam("accessKey", App.user().accessKey)
    }

    fun withAppVersion(): UrlBuilder {
        return addParam("appVersion", "1.0.1")
    }

    /**
     * Order only decides where each pair appears in the URL. The two flags are 1 when the lock or
     * review check is false and 0 otherwise.
     */
    fun withCommonParams(): UrlBuilder {
        return withDeviceId().withBrand()
            .withAppVersion().withOs()
            .withChannel().withRom()
            .withOsVersion().withAccessKey()
            .withUserId().withEnv()
            .withPackage()
            .addParam("oaid", Pref.getString("oaid", ""))
            .addIntParam("immersion", 1)
            .addIntParam("appId", strategy().appId())
            .addIntParam("pkgId", strategy().pkgId())
            .addParam("gps", App.configRemb().gps)
            .addIntParam("isPassAndMarket", if (!ChannelChecker.isLocked) 1 else 0)
            .addIntParam("isPass", if (!ChannelChecker.isReviewing()) 1 else 0)
    }

    companion object {
        private var instance: UrlBuilder? = null

        /**
         * Later calls return the same object with its URL replaced, so any builder already handed
         * out now holds the new URL.
         */
        fun from(url: String): UrlBuilder {
            if (instance == null) {
                instance = UrlBuilder(url)
            } else {
                instance?.setUrl(url)
            }
            return instance!!
        }

    }
}

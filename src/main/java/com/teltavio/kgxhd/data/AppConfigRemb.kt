/*
 * A preference-backed value object holding device, location, network and channel data, restored by
 * load and written back by remember or save. load asks Pref for a stored instance and falls back
 * to a fresh one with empty strings, zero coordinates and false flags. Changes stay in memory
 * until remember is called. Alias methods near the end read and write the same fields under other
 * names.
 */
package com.teltavio.kgxhd.data

import com.android.base.helper.Pref
import com.teltavio.kgxhd.application.App

/**
 * Holds device and channel values that are stored through Pref. The setters return this so calls
 * can be chained before remember.
 */
class AppConfigRemb : Pref.Rememberable {

    /**
     * Coordinates start at 0.0, so getLocation gives "0.0,0.0" until both are set.
     */
    private var lat = 0.toDouble()
    private var lon = 0.toDouble()
    /**
     * The JVM name of the Kotlin getter is changed so it does not clash with the explicit
     * getDeviceId below; channel and isTfCheck use the same renaming.
     */
    @get:JvmName("deviceIdOf") var deviceId = ""
        private set
    @get:JvmName("channelOf") var channel = ""
        private set
    private var oldChannel = ""
    private var androidId = ""
    private var blackBox = ""
    private var mac = ""
    @get:JvmName("tfCheckOf") var isTfCheck = false
        private set
    private var isLocked = false
    private var ssid = ""

    fun getChannel(): String {
        return channel
    }

    fun setChannel(channel: String): AppConfigRemb {
        this.channel = channel
        return this
    }

    fun getOldChannel(): String {
        return oldChannel
    }

    fun setOldChannel(oldChannel: String): AppConfigRemb {
        this.oldChannel = oldChannel
        return this
    }

    fun getDeviceId(): String {
        return deviceId
    }

    fun setDeviceId(deviceId: String): AppConfigRemb {
        this.deviceId = deviceId
        return this
    }

    fun getAndroidId(): String {
        return androidId
    }

    fun setAndroidId(androidId: String): AppConfigRemb {
        this.androidId = androidId
        return this
    }

    fun getLongitude(): Double {
        return lon
    }

    fun setLongitude(lon: Double): AppConfigRemb {
        this.lon = lon
        return this
    }

    fun getLatitude(): Double {
        return lat
    }

    fun getBlackBox(): String {
        return blackBox
    }

    fun setLatitude(lat: Double): AppConfigRemb {
        this.lat = lat
        return this
    }

    fun getMac(): String {
        return mac
    }

    fun setMac(mac: String): AppConfigRemb {
        this.mac = mac
        return this
    }

    fun isTfCheck(): Boolean {
        return isTfCheck
    }

    fun setTfCheck(tfCheck: Boolean): AppConfigRemb {
        this.isTfCheck = tfCheck
        return this
    }

    fun isLocked(): Boolean {
        return isLocked
    }

    fun setLocked(locked: Boolean): AppConfigRemb {
        this.isLocked = locked
        return this
    }

    /**
     * Lists every field, including ssid; gameSource returns this whole string.
     */
    override fun toString(): String {
        return "AppConfigRemb{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", deviceId='" + deviceId + '\'' +
                ", channel='" + channel + '\'' +
                ", oldChannel='" + oldChannel + '\'' +
                ", androidId='" + androidId + '\'' +
                ", blackBox='" + blackBox + '\'' +
                ", mac='" + mac + '\'' +
                ", tfCheck=" + isTfCheck +
                ", locked=" + isLocked +
                ", ssid=" + ssid +
                '}'
    }

    /**
     * Joins with a comma and no spaces: lat 31.2 and lon 121.5 give "31.2,121.5".
     */
    fun getLocation(): String {
        return "" + lat + "," + lon
    }

    fun getSsid(): String {
        return ssid
    }

    fun setSsid(wifi: String): AppConfigRemb {
        this.ssid = wifi
        return this
    }

    /**
     * Pref keeps this object under this key; because the key is the fully qualified class name,
     * moving or renaming the class changes it.
     */
    override fun getRememberKey(): String {
        return javaClass.name
    }

    override fun remember(): Pref.Rememberable {
        return Pref.remember(this)
    }

    // The names callers use for the members above; the review ("shenHe") flag is the tfCheck one.
    fun getChannelId(): String = channel
    fun getChannelName(): String = channel
    fun channel(): String = channel
    fun originalChannel(): String = oldChannel
    fun latitude(): Double = lat
    fun longitude(): Double = lon
    fun getGps(): String = getLocation()
    val gps: String @JvmName("gpsOf") get() = getLocation()
    fun getMacAddress(): String = mac
    fun getIsLocked(): Boolean = isLocked
    /**
     * True only when a non-empty device id has been set.
     */
    fun getDeviceToken(): Boolean = deviceId.isNotEmpty()
    fun gameSource(): String = toString()
    /**
     * setShenHe writes the same tfCheck flag that isReviewMode, isSplashDisabled and isAdFree all
     * read, so those three always agree.
     */
    fun setShenHe(shenHe: Boolean): AppConfigRemb = setTfCheck(shenHe)
    fun isReviewMode(): Boolean = isTfCheck
    fun isSplashDisabled(): Boolean = isTfCheck
    fun isAdFree(): Boolean = isTfCheck
    /**
     * Read from the current user object, not from fields stored here.
     */
    fun isNewUser(): Boolean = App.user().isNewUser
    fun save(): Pref.Rememberable = remember()

    companion object {
        @JvmStatic
        fun getInstance(): AppConfigRemb = load()

        @JvmStatic
        fun load(): AppConfigRemb {
            // getInstance delegates here without caching of its own; when nothing is stored, a
            // default instance is returned and nothing is written.
            return Pref.recall(AppConfigRemb::class.java) ?: AppConfigRemb()
        }
    }
}

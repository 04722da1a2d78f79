package com.teltavio.kgxhd.data

import com.android.base.helper.Pref

/**
 * Holds device and channel values that are stored through Pref. The setters return this so calls
 * can be chained before remember3.
 */
class AppConfigRemb : Pref.Rememberable {

    private var lat = 0.toDouble()
    private var lon = 0.toDouble()
    private var deviceId = ""
    private var channel = ""
    private var oldChannel = ""
    private var androidId = ""
    private var blackBox = ""
    private var mac = ""
    private var isTfCheck = false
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

    fun getLocation(): String {
        // With nothing set, this yields "0.0,0.0", so an unset location looks like real
        // coordinates.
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
     * The stored data is keyed by the class name, so renaming or moving the class loses what was
     * saved before.
     */
    override fun getRememberKey(): String {
        return javaClass.name
    }

    /**
     * Saves the current field values; changes made later are not stored until this is called
     * again.
     */
    fun remember3(): Pref.Rememberable {
        return Pref.remember(this)
    }

    companion object {
        @JvmStatic
        fun load(): AppConfigRemb {
            // Returns a new instance with empty strings and zero coordinates when nothing has been
            // saved yet.
            return Pref.recall(AppConfigRemb::class.java) ?: AppConfigRemb()
        }
    }
}

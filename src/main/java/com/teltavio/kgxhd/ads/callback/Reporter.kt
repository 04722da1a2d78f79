package com.teltavio.kgxhd.ads.callback

/**
 * 广告上报回调
 */
public abstract class Reporter {

    /**
     * 上报数据
     */
    abstract fun report(ecpm: Int, adId: Int, sdkVersion: String, hid: String)
}

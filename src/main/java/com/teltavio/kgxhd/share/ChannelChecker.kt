package com.teltavio.kgxhd.share

import com.android.base.application.AppStrategy
import com.android.base.helper.Pref
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.application.App

object ChannelChecker {

    @JvmStatic
    val isLocked: Boolean
        get() = App.configRemb().isLocked()

    // ui_status 为 false 时表示本地 ui 已关闭
    @JvmStatic
    val isUiStatusOff: Boolean
        get() = !Pref.getBoolean("ui_status", true)

    @JvmStatic
    val isKsChannel: Boolean
        get() = App.configRemb().getChannelName().startsWith("ks", true)


    @JvmStatic
    val isOppoChannel: Boolean
        get() = App.configRemb().getChannelName().contains("oppo")

    @JvmStatic
    val isSpecialChannel: Boolean
        get() {
            val appName = AppStrategy.strategy().appEngName()
            val channel = App.configRemb().getChannelName()
            // Matches a channel containing the app's English name followed by a store suffix, plus
            // the Xiaomi, ttfbzy and ks checks, which ignore the app name.
            return TextUtil.contains(channel, appName + "oppo")
                    || TextUtil.contains(channel, appName + "vivo")
                    || TextUtil.contains(channel, appName + "huawei")
                    || isXiaomi
                    || TextUtil.contains(channel, appName + "360")
                    || isTtfbzy
                    || isKsChannel
        }

    @JvmStatic
    val isVivoChannel: Boolean
        get() {
            val channel = App.configRemb().getChannelName()
            val appName: String = AppStrategy.strategy().appEngName()
            // Unlike the other store checks, this one does not require the app name prefix.
            return channel.contains("vivo")
        }

    @JvmStatic
    val isUiHidden: Boolean
        get() = isUiStatusOff

    @JvmStatic
    val isYingyongbao: Boolean
        get() {
            val channel = App.configRemb().getChannelName()
            val appName = AppStrategy.strategy().appEngName()
            return TextUtil.contains(channel, appName + "yingyongbao")
        }

    /**
     * 是否为百度渠道包
     */
    val isBaiduChannel: Boolean
        get() {
            val appName = AppStrategy.strategy().appEngName()
            val channel = App.configRemb().getChannelName()
            // With appEngName "abc", channels beginning "bdabc" or "cbdabc" match.
            return channel.startsWith("bd$appName")
                    || channel.startsWith("cbd$appName")
        }

    val isTtfbzy: Boolean
        get() = App.configRemb().getChannelName().endsWith("ttfbzy")


    val isXiaomi: Boolean
        get() = App.configRemb().getChannelName().contains("xiaomi")
}

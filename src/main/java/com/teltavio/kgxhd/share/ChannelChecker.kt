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
    fun isOppo(): Boolean = App.configRemb().getChannelName().contains("oppo")

    @JvmStatic
    fun isSpecialChannel(): Boolean {
            val appName = AppStrategy.strategy().appEngName()
            val channel = App.configRemb().getChannelName()
            // Matches a channel containing the app's English name followed by a store suffix, plus
            // the Xiaomi, ttfbzy and ks checks, which ignore the app name.
            return TextUtil.contains(channel, appName + "oppo")
                    || TextUtil.contains(channel, appName + "vivo")
                    || TextUtil.contains(channel, appName + "huawei")
                    || isXiaomi()
                    || TextUtil.contains(channel, appName + "360")
                    || isTtfbzy
                    || isKsChannel
        }

    @JvmStatic
    fun isVivo(): Boolean {
            val channel = App.configRemb().getChannelName()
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


    fun isXiaomi(): Boolean = App.configRemb().getChannelName().contains("xiaomi")

    fun isOvChannel(): Boolean = isOppo() || isVivo()

    fun isTestChannel(): Boolean = App.configRemb().getChannelName().contains("test")

    // Review state: the local ui is closed while the store reviews the app
    fun isReviewing(): Boolean = isUiStatusOff

    fun yybLocalReviewStatus(): Boolean = isYingyongbao && isReviewing()

    // Blocked while under review: no ads, the plain shell instead of the game
    fun isBlocked(): Boolean = isReviewing()

    fun isBlockedChannel(): Boolean = isBlocked()

    fun isLimitedMode(): Boolean = isBlocked()

    // Reviewers neither log in through WeChat nor need to
    fun isGuestLogin(): Boolean = isReviewing()

    fun isTargetChannel(): Boolean = isReviewing()

    // Store channels: permissions are optional and invite / QQ group entries are hidden
    fun isPermissionOptional(): Boolean = isSpecialChannel()

    fun isPermissionRelaxed(): Boolean = isSpecialChannel()

    fun isRestrictedChannel(): Boolean = isSpecialChannel()

    fun isMarketChannel(): Boolean = isSpecialChannel()

    fun isHidden(): Boolean = isUiHidden

    // Review mode set by the server: no device data, splash ad or main services
    fun isCleanMode(): Boolean = App.configRemb().isReviewMode()

    fun isInternalChannel(): Boolean = isCleanMode()

    fun channelTag(): String = App.configRemb().getChannelName()

    fun modeInfo(): String = channelTag()

    // Every state above is read when asked, so there is nothing to reload
    fun refreshState() {}
}

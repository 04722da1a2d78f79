/*
 * Describes one ad position by type, id, name and channel; the companion supplies string position
 * names and Int channel codes, matching the types of posName and channel.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmAdInfo : BaseVm() {
    var type = 0
    private var posId: String? = null
    private var posName: String? = null
    private var channel = 0

    companion object {
        const val PN_SPLASH = "splash" // 主页开屏
        const val PN_EXCHANGE = "exchange" // 积分兑换开屏广告
        const val PN_VIDEO_LUCKY = "scratchCard" // 刮卡1
        const val PN_VIDEO_LUCKY2 = "scratchCard2" // 刮卡2
        const val PN_DOUBLE = "double" // 双倍Double
        const val PN_VIDEO_TASK = "videoTask" // 看视频广告
        const val PN_FIXED = "fixed" // 固定
        const val PN_DEFAULT_IMAGE = "defaultImage" // 默认图片
        const val PN_DEFAULT_VIDEO = "defaultVideo" // 默认视频
        /**
         * PN_DEFAULT_SPLASH and PN_DEFAULT_SPLASH2 share the same note and differ only in the
         * trailing 2 of their value.
         */
        const val PN_DEFAULT_SPLASH = "defaultSplash" // 底价 默认
        const val PN_DEFAULT_SPLASH2 = "defaultSplash2" // 底价 默认
        const val PN_POPUP = "popup" // 首页弹窗
        const val CHANNEL_TT = 1
        const val CHANNEL_GDT = 2
        const val CHANNEL_BAIDU = 3
        const val CHANNEL_API = 4
    }
}

/*
 * Holds app-wide switches, ad ids, timeouts and texts, each with a default value. load() reads a
 * saved copy through Pref and falls back to a fresh instance when none is found. It then repairs
 * empty ad ids and negative timeouts before returning the result, and getInstance, current and get
 * all delegate to it.
 */
package com.teltavio.kgxhd.remote.model

import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.teltavio.kgxhd.model.BaseVmAndRemember

class VmConf : BaseVmAndRemember() {
    /**
     * 是否开屏热启动增加广告机会
     */
    var splashHotAddCount = false
    /**
     * 是否需要实名
     */
    var realNameHint = false
    /**
     * These are the same three ids that load() writes back when any id is empty.
     */
    var androidAdIds = VmAdId().apply {
        ttAppId = "YOUR_TT_APP_ID"
        gdtAppId = "YOUR_GDT_APP_ID"
        ksAppId = "YOUR_KS_APP_ID"
    }
    private var isShow = false
    private var isTick = false // false禁用 true 开启滚动条
    var scanVideoLimit = 2 // 进入 刮卡和双倍 看视频 次数
    var qq: String? = "123456789"
    var qqAndroidKey: String? = null
    private var remote = false
    var isShowAd = 1 // 1显示广告
    private var kfUrl = ""
    var shenHe: JSONObject? = null
    /**
     * Renamed for Java so this function does not clash with the property's own getShenHe getter.
     */
    @JvmName("shenHeOf") fun getShenHe(): JSONObject? = shenHe
    var channel: String? = null
    private var earnPageRule: String? = ""
     private var kefuMainId = "YOUR_KEFU_MAIN_ID"
     var kefuGroupId = "YOUR_KEFU_GROUP_ID"
    var limitAdExposureMsg = "观看广告次数达到上限～"
    private var ttDrawAdClickChance = false

    /**
     * 多个广告时广告间距
     */
    private var multiAdDistance = 0
    var hotTime = 150 // 后台返回之前默认150s进行后台续时
     var splashAdTimeOut: Long = 2200
    /**
     * Renamed for Java so this function does not clash with the getSplashAdTimeOut getter; Kotlin
     * code can use either one.
     */
    @JvmName("splashAdTimeOutOf") fun getSplashAdTimeOut(): Long = splashAdTimeOut
    @JvmName("splashHotAddCountOf") fun isSplashHotAddCount(): Boolean = splashHotAddCount
    var adTimeout = 10 // 广告超时时间
    var adV6Timeout = 3
    var lockCity: MutableList<String?> = ArrayList()
    private var newUser = true
    private var friendDescription: String? = "未达到6级或未完成实名" // 好友界面没达到几级或实名上层
    private var invitePageDescription: String? = "有效好友定义:好友收集3个水果且成功提现一次；" // 有效好友文字定义
    private var realNameAuthentication: String? = "好友收集3个水果且成功提现一次"
    var company: String? = null

    companion object {
        /**
         * @return 返回本地的配置，不是服务器的配置
         */
        @JvmStatic
        fun load(): VmConf {
            var vm: VmConf? = Pref.load(VmConf::class.java)
            // When no saved copy is found, the result is a fresh VmConf carrying its field
            // defaults.
            if (vm == null) {
                vm = VmConf()
            }
            // If any one id is empty, all three are overwritten; for example, a blank ksAppId
            // alone still resets ttAppId and gdtAppId.
            if (vm.androidAdIds.isAnyIdEmpty) {
                val id = vm.androidAdIds
                id.ttAppId = "YOUR_TT_APP_ID"
                id.gdtAppId = "YOUR_GDT_APP_ID"
                id.ksAppId = "YOUR_KS_APP_ID"
            }
            // Only negative values are reset: a stored -1 becomes 10, while 0 passes through
            // unchanged. adV6Timeout below follows the same rule with 3.
            if (vm.adTimeout < 0) {
                vm.adTimeout = 10
            }
            if (vm.adV6Timeout < 0) {
                vm.adV6Timeout = 3
            }
            return vm
        }

        @JvmStatic
        fun getInstance(): VmConf = load()

        @JvmStatic
        fun current(): VmConf = load()

        @JvmStatic
        fun get(): VmConf = load()
    }
}

package com.teltavio.kgxhd.ads

import com.android.base.AppInfo
import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.net.ApiEnv
import com.android.base.util.TextUtil
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.callback.InitCallback
import com.meltezo.adsdkgroup.hit.UserProperty
import com.meltezo.adsdkgroup.log.AdLogSwitch
import com.meltezo.adsdkgroup.model.CAdData
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.ads.render.AdRenderer
import com.teltavio.kgxhd.ads.render.TemplateRenderer
import com.teltavio.kgxhd.ads.render.TextImageRenderer
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.util.ExceptionReporter
import java.util.concurrent.atomic.AtomicBoolean

object AdSdkManager {

    /**
     * adType 3 selects the template renderer and every other value falls back to the text-image
     * renderer, so this never returns null.
     */
    private fun createProvider(adType: Int): AdRenderer? {
        return if (adType == CAdData.RENDER_TEMPLATE) {
            TemplateRenderer() // 模板广告
        } else {
            TextImageRenderer() // 图文广告
        }
    }

    // 头条appId
    private val ttAppId = if (isTestEnv()) {
        "YOUR_TT_APP_ID"
    } else VmConf.getInstance().androidAdIds.ttAppId

    // 广点通appId
    private val gdtAppId = if (isTestEnv()) {
        "YOUR_GDT_APP_ID"
    } else VmConf.getInstance().androidAdIds.gdtAppId

    // 快手appId
    private val ksAppId = if (isTestEnv()) {
        "YOUR_KS_APP_ID"
    } else VmConf.getInstance().androidAdIds.ksAppId

    /**
     * Used only for logging, so the ids can be checked against the current environment.
     */
    fun describeIds(): String {
        return """
               ttAppId:$ttAppId
               gdtAppId:$gdtAppId
               ksAppId:$ksAppId
               """.trimIndent()
    }


    /**
     * Both the context and the user property must be set before ads are requested; either being
     * null means init or the property assignment did not finish.
     */
    fun isReady(): Boolean {
        val context = AdSdk.getInstance().context
        val property = AdSdk.getInstance().userProperty
        return context != null && property != null
    }

    private val initStarted = AtomicBoolean(false)

    /**
     * Runs at most once per process unless it fails: a failure inside the try is reported and
     * clears the flag, so a later init() or refreshUser() tries again.
     */
    fun initSdk() {
        if (initStarted.get()) {
            return
        }
        initStarted.set(true)
        DebugLog.info("广告appid=${describeIds()}")
        try {
            val oaid = Pref.getString("oaid", "")
            // init must come before the per-network inits and before userProperty is assigned,
            // because isReady() treats the context it sets as the sign of a live SDK.
            AdSdk.getInstance().init(
                BaseApp.instance(), BaseApp.instance(),
                App.user().getAdCode(),
                AppInfo.getInstance().getAppId(),
                AppInfo.getInstance().getAppKey(),
                App.configRemb().getDeviceToken(),
                true
            )

            AdSdk.getInstance().setDebug(isTestEnv())
            // 头条初始化
            AdSdk.getInstance().initTt(ttAppId, AdInitCallback())
            // 广点通初始化
            AdSdk.getInstance().initGdt(gdtAppId)
            // 快手初始化
            AdSdk.getInstance().initKs(ksAppId)

            // The user id falls back to 0 when there is no token, so anonymous sessions never
            // parse an id.
            val property = UserProperty.Builder()
                .setAppid(AppInfo.getInstance().getAppId()) // 设置 appId
                .setOaid(oaid)
                .setIsColdBoot(true)
                .setMac_Address(App.configRemb().getMacAddress())
                .setUserid(if (TextUtil.isNotEmpty(App.user().getToken())) App.userId().toLong() else 0)
                .setActiveChannel(App.configRemb().getChannel()) // 设置渠道
                .setAnonymous(App.isAnonymous()) // 是否是游客
                .setFilterRegion(false)
                .setVestPackage("com.teltavio.kgxhd") // 设置马甲包名
                .setProduct(AppInfo.getInstance().getProduct()) // 产品名
                .setLocation(arrayOf(App.configRemb().getLatitude(), App.configRemb().getLongitude()))
                .build()
            // Assigned last, so isReady() stays false until every step above has succeeded.
            AdSdk.getInstance().userProperty = property
            AdLogSwitch.showLog = Pref.getBoolean("isShowAdLog", false)
        } catch (e: Exception) {
            e.printStackTrace()
            // Wrapped in RuntimeException so the reporter gets a single type that carries the
            // original message.
            ExceptionReporter.reportException(RuntimeException("广告sdk初始化错误$e"))
            initStarted.set(false)
        }
    }

    class AdInitCallback : InitCallback {
        /**
         * Runs whatever isSuccess is, so the follow-up SDKs start even when Toutiao reports an
         * unsuccessful init.
         */
        override fun onSuccess(isSuccess: Boolean) {
            AppLogHelper.initAppLog(BaseApp.instance())
            AppLogHelper.initMetaSec(BaseApp.instance())
            DjxSdkHolder.init(BaseApp.instance()) {}
        }

        override fun onFailed(msg: String) {

        }
    }

    // 是不是测试环境
    fun isTestEnv(): Boolean {
        // Any value other than "production", including an empty one, counts as a test environment.
        return !TextUtil.isEqual(ApiEnv.getEnv(), "production")
    }

    @JvmStatic
    fun init() {
        // Does nothing when the SDK is live; otherwise it goes through initSdk, which returns at
        // once if an init already started and did not fail.
        if (!isReady()) {
            DebugLog.info("中台SDK不可用==重新初始化")
            initSdk()
        }
    }

    // 刷新用户数据
    fun refreshUser() {
        try {
            val userProperty = AdSdk.getInstance().userProperty
            if (userProperty == null) {
                initSdk()
            } else {
                // Only the user id and ad code are refreshed; all other properties keep their
                // values from the first build.
                userProperty.setUserid(if (TextUtil.isNotEmpty(App.user().getToken())) App.userId().toLong() else 0)
                AdSdk.getInstance().userProperty = userProperty
                AdSdk.getInstance().setAdCode(App.user().getAdCode())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getProvider(adType: Int): AdRenderer? {
        val provider = createProvider(adType)
        // Only reached if createProvider can return null; with adType 3 or anything else it
        // currently always returns a renderer.
        if (provider == null) {
            ToastHelper.show("配置错误!")
            DebugLog.error("广告配置错误，adType 匹配不上！！！")
        }
        return provider
    }

}

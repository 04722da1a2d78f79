/*
 * Builds a hidden debug screen that shows account, channel, location, review-state and ad
 * configuration values, copies some of them to the clipboard, toggles app and ad logging, and
 * switches the API environment. initView looks up the views, wires the listeners, restores both
 * switch states from Pref and then fills the text through refreshDebugInfo. Choosing an
 * environment stores it in Pref and, if that write succeeds, logs out, clears the activity stack
 * and starts the splash screen. The companion keeps one shared timestamp, so a gesture on one view
 * followed by one on another within three seconds opens this screen.
 */
package com.teltavio.kgxhd.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.net.ApiEnv
import com.meltezo.adsdkgroup.log.AdLogSwitch
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.ads.AdSdkManager
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.util.ActivityStack
import com.teltavio.kgxhd.views.other.DoubleClickListener

class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {
    var vProduction: TextView? = null
    var vStaging: TextView? = null
    var vTest: TextView? = null
    var vDev: TextView? = null
    var vWechatId: TextView? = null
    var vPhone: TextView? = null
    var vMarket: TextView? = null
    var vLbs: TextView? = null
    var vAccessKey: TextView? = null
    var vGameSource: TextView? = null
    private var vConfigInfo: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_aggregate
    }

    override fun initView() {
        vProduction = findView(R.id.production)
        vStaging = findView(R.id.staging)
        vTest = findView(R.id.test)
        vDev = findView(R.id.dev)
        vPhone = findView(R.id.phone)
        vWechatId = findView(R.id.wechatId)
        vMarket = findView(R.id.market)
        vLbs = findView(R.id.lbs)
        vAccessKey = findView(R.id.accessKey)
        vGameSource = findView(R.id.gameSource)
        val adLogSwitch = findView<Switch>(R.id.adLog)
        val appLogSwitch = findView<Switch>(R.id.appLog)
        vConfigInfo = findView(R.id.configInfo)
        findView<View>(R.id.easterPop)?.setOnClickListener { v: View -> openPopTest(this, v) }
        vProduction?.setOnClickListener(this)
        vStaging?.setOnClickListener(this)
        vTest?.setOnClickListener(this)
        vDev?.setOnClickListener(this)
        vAccessKey?.setOnClickListener { v -> copyAccessKey(v) }
        vWechatId?.setOnClickListener { v -> copyWechatId(v) }
        vGameSource?.setOnClickListener { v -> copyGameSource(v) }
        // Each switch gets its saved state before its listener is attached, so restoring the state
        // does not run the toggle handler and rewrite the same value; both default to off when
        // nothing is stored.
        appLogSwitch?.isChecked = Pref.getBoolean("isShowAppLog", false)
        appLogSwitch?.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onAppLogToggled(buttonView, isChecked) }
        adLogSwitch?.isChecked = Pref.getBoolean("isShowAdLog", false)
        adLogSwitch?.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onAdLogToggled(buttonView, isChecked) }
        refreshDebugInfo()
    }

    private fun refreshDebugInfo() {
        // Review mode is the inverse of the stored ui_status flag, so with no stored value the
        // first line reads 送审:true.
        val isUnderReview = !Pref.getBoolean("ui_status", false)
        vPhone?.text = """
            送审:$isUnderReview
            OV渠道送审:${ChannelChecker.isOvChannel() && ChannelChecker.isReviewing()}
            渠道号${App.configRemb().channel()}
            应用宝本地提审状态=${ChannelChecker.yybLocalReviewStatus()}
            """.trimIndent()
        vWechatId?.text = "WxCode：" + App.user().wxCode()
        vAccessKey?.text = "AccessKey：" + App.user().accessKey()
        vLbs?.text = (if (App.isRestrict()) "受限区" else "非受限区") + "   Lat:" + App.configRemb().latitude() + "    Lon:" + App.configRemb().longitude()
        vMarket?.text = """OAID:${Pref.getString("oaid", "")}
渠道号：${App.configRemb().originalChannel()} 更新后渠道：${App.configRemb().channel()}"""
        val configInfo = "设备信息：" + App.configRemb() + "\n\n" + """
    广告配置：${VmConf.getInstance().androidAdIds}
    实际加载广告id：${AdSdkManager.describeIds()}
    """.trimIndent() + "\n\n"
        vConfigInfo?.text = configInfo
        // Highlight the current API environment; production when none matches
        val apiEnv = ApiEnv.current()
        // Example: current() returning "test" selects only vTest and returns; null, "production"
        // or any other unmatched string reaches the production line below.
        if (apiEnv != null) {
            when (apiEnv) {
                "dev" -> {
                    vDev?.isSelected = true
                    return
                }
                "test" -> {
                    vTest?.isSelected = true
                    return
                }
                "staging" -> {
                    vStaging?.isSelected = true
                    return
                }
            }
        }
        vProduction?.isSelected = true
    }

    private fun openPopTest(activity: EasterAggActivity, view: View) {
        PopTestActivity.launch(activity)
    }

    private fun copyAccessKey(v: View) {
        // The copy handlers read the current value from App at tap time rather than the label
        // text, so the clipboard gets the bare value without the "AccessKey：" style prefix.
        ClipboardHelper.copy(App.user().accessKey())
        ToastHelper.show("复制成功")
    }

    private fun copyWechatId(view: View) {
        ClipboardHelper.copy(App.user().wxCode())
        ToastHelper.show("复制成功")
    }

    private fun copyGameSource(view: View) {
        ClipboardHelper.copy(App.configRemb().gameSource())
        ToastHelper.show("复制成功")
    }

    private fun onAppLogToggled(buttonView: CompoundButton, isChecked: Boolean) {
        App.setShowLog(isChecked)
        // The runtime flag changes at once, and apply() saves the choice in the background so
        // initView can restore it next time.
        Pref.edit().putBoolean("isShowAppLog", isChecked).apply()
    }

    private fun onAdLogToggled(buttonView: CompoundButton, isChecked: Boolean) {
        AdLogSwitch.showLog = isChecked
        Pref.edit().putBoolean("isShowAdLog", isChecked).apply()
    }

    override fun onClick(v: View) {
        var apiEnv: String? = null
        when (v.id) {
            // Tapping the dev entry returns here without writing anything, so only production,
            // staging and test can be stored from this screen.
            R.id.dev -> return
            R.id.production -> apiEnv = "production"
            R.id.staging -> apiEnv = "staging"
            R.id.test -> apiEnv = "test"
        }
        // commit() writes synchronously and reports the result, so logout and restart run only
        // once the new environment is stored; if the write fails, the screen stays as it is.
        val success = Pref.edit().putString("apiEnv", apiEnv).commit()
        if (success) {
            App.logout()
            ActivityStack.clearAll()
            SplashActivity.launch(this)
        }
    }

    companion object {
        /**
         * Shared by every listener built in setupTouchListeners. It is 0 until the first gesture
         * on v1, so a gesture on v2 alone finds a gap far above 3000 ms and opens nothing.
         */
        private var lastClickTime:Long=0
        fun setupTouchListeners(activity: BaseAdaptActivity?, v1: View, v2: View) {
            v1.setOnTouchListener(DoubleClickListener {
                lastClickTime = System.currentTimeMillis()
            })
            v2.setOnTouchListener(DoubleClickListener {
                // Opens only when the gesture on v2 follows the one on v1 within 3 seconds
                if (System.currentTimeMillis() - lastClickTime < 3000) {
                    if (activity != null) {
                        launch(activity)
                    }
                }


            })
        }

        fun launch(context: Context) {
            context.startActivity(Intent(context, EasterAggActivity::class.java))
        }
    }
}

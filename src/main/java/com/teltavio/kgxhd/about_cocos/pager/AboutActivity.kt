package com.teltavio.kgxhd.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.base.AppInfo
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.about_cocos.view.ActionBarView
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import com.teltavio.kgxhd.dialog.PopupDialogs

class AboutActivity : BaseAdaptActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }


    override fun onCreate(savedInstanceState: Bundle?) {//设置全屏
        // Window features must be requested before a content view is set, so these calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // 设置状态栏颜色为白色
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        super.onCreate(savedInstanceState)
    }

    /**
     * 初始化views
     */
    override fun initViews() {
        // findView returns a nullable view, so a view missing from the layout skips its setup
        // instead of throwing.
        findView<ActionBarView>(R.id.action_bar)
            ?.setUpIcon(R.mipmap.ic_back)
            ?.setTitle("关于")
            ?.setBackClickListener(::finishOnClick)

        findView<TextView>(R.id.version)?.apply {
            text = getString(R.string.setting_version, "1.0.1")
            setOnClickListener { showPopupOnClick(this) }
        }

        findView<TextView>(R.id.user_agreement)?.setOnClickListener(this)
        findView<TextView>(R.id.private_policy)?.setOnClickListener(this)

        val textTitle = findView<TextView>(R.id.corp_tittle)
        val textContent = findView<TextView>(R.id.app_name)

        val ivBack = findViewById<View>(R.id.iv_back)
        ivBack.setOnClickListener(this)

        textContent?.text = AppInfo.get().appName()

        // Special channels always show a fixed name. Otherwise the remote config company is used,
        // and the app's own company name applies only when that is null. For example, a normal
        // channel with no configured company shows the AppInfo name.
        val companyName = if (ChannelChecker.isSpecialChannel()) "Example Co." else VmConf.load().company
            ?: AppInfo.get().companyName()

        textTitle?.text = "$companyName\n@All Rights Reserved."

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.user_agreement -> {
                BrowserActivity.launchUrl(this, AgreementUrls.getUserAgreementUrl())
                EventTracker.trackClick("我的", "用户协议")
            }

            R.id.private_policy -> {
                BrowserActivity.launchUrl(this, AgreementUrls.getPrivacyPolicyUrl())
                EventTracker.trackClick("我的", "隐私政策")
            }
        }
    }


    private fun finishOnClick(view: View) {
        finish()
    }

    private fun showPopupOnClick(view: TextView) {
        PopupDialogs.showEmptyPopupAtView(this, view)
    }
}

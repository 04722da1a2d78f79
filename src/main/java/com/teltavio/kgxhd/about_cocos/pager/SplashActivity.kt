/*
 * Hosts the splash screen: it builds a ConfigContext bound to this activity's lifecycle, attaches
 * itself as the SplashView, fits the logo on short screens and may preload splash data. The
 * SplashView overrides form the path the flow takes. applyForPermission asks for phone, location
 * and storage permissions and reports back through onPermissionResult. showSplash loads a splash
 * ad and hands control to jumpAfterDelay. The go* methods open the next screen and close this one.
 * configContext stays null until initViews runs, and each callback skips the presenter while it is
 * null.
 */
package com.teltavio.kgxhd.about_cocos.pager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.base.helper.DebugLog
import com.android.base.helper.DimensionHelper
import com.android.base.helper.Pref
import com.android.base.helper.SwitchHelper
import com.android.base.helper.TimeHelper
import com.android.base.helper.ToastHelper
import com.android.base.permission.RxPermissions
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.about_cocos.pager.initialize.ConfigContext
import com.teltavio.kgxhd.about_cocos.pager.initialize.SplashView
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.ads.callback.AdActionListener
import com.teltavio.kgxhd.ads.ids.AdSlotIds
import com.teltavio.kgxhd.ad.display.SplashAdLoader
import com.teltavio.kgxhd.share.ActivityLifecycleHelper
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.share.PermissionHelper
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import com.teltavio.kgxhd.dialog.PopupDialogs
import org.cocos2dx.javascript.AppActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sdk.splash.preload.core.SplashLoadManager

class SplashActivity : BaseAdaptActivity(), SplashView {
    /**
     * Public so the companion helpers can reach the presenter.
     */
    var configContext: ConfigContext? = null
    private var splashAd: SplashAdLoader? = null

    private var adContainer: FrameLayout? = null
    /**
     * Starts at 0, so the first back press always falls outside the one-second window and only
     * shows the toast.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Latches to true on the first "http_time_out" event; later events of that kind return early.
     */
    private var httpTimedOut = false
    override fun getLayoutId(): Int
        = R.layout.activity_splash
    /**
     * Passed to BaseAdaptActivity together with isBaseOnWidth, which returns true.
     */
    override fun getSizeInDp(): Float
        = 360f

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun isTransparentStatus(): Boolean {
        return false
    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    /**
     * Counts the request callbacks in checkPermissions across its recursive retries; it is never
     * reset.
     */
    var times=0
    @SuppressLint("CheckResult")
    override fun applyForPermission(applyPermission: Boolean) {
        // false takes the cooldown path in checkAndRequestPermissions; true takes the retrying
        // path in checkPermissions.
        if (!applyPermission) {
            checkAndRequestPermissions()
        }
        else {
            checkPermissions()
        }

        // Runs as soon as the request is started, without waiting for any permission result, so
        // the notification state is recorded on every call.
        EventTracker.trackStatus("通知开启状态", if (SwitchHelper.isNotificationEnabled()) "开" else "关")
    }



    private fun checkPermissions() {
        val today = TimeHelper.instance().currentDay()
        val rxPermissions = RxPermissions(this)
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
                && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            afterPermissionGranted()//直接执行
        }

        //申请权限
        else  rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted: Boolean? ->
                    DebugLog.log("applyPermissionForce result", granted)
                    // A null result is not false, so it is handled like a grant. Trace: a denial
                    // with times 0 retries and times becomes 1, another denial retries and times
                    // becomes 2, and a third denial records the day and reports. That makes at
                    // most three prompts.
                    if (granted==false)
                    {
                         if (times<2)
                         {
                             checkPermissions()
                         }
                        else
                         {
                            // Stores the denial day, which checkAndRequestPermissions uses for its
                            // cooldown.
                            Pref.editor().putInt("check_permission",today.toInt()).apply()
                            // Only READ_PHONE_STATE decides the reported value; location and
                            // storage are not checked here.
                            configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
                        }
                    }
                    else
                    {
                        configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
                    }

                    times++
                }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermissions() {
        val today = TimeHelper.instance().currentDay()
        val rxPermissions = RxPermissions(this)
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
                && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            afterPermissionGranted()//直接执行
        } else if (today - Pref.getInt("check_permission") > 2) { //申请权限

            DebugLog.log("权限==1")

            rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted: Boolean ->
                        DebugLog.log("权限==2")
                        if (!granted) {
                            // Only a denial restarts the cooldown; a grant leaves the stored day
                            // as it is.
                            Pref.editor().putInt("check_permission", today.toInt()).apply()
                        }
                        configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
                    }
        }
        else
        {
            // Inside the cooldown, the current phone-state grant is reported without prompting.
            configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
        }
    }

    fun afterPermissionGranted() {
        DebugLog.log("SplashActivity", "afterPermissionGranted")
        // Reports true without checking any permission.
        configContext?.onPermissionResult(true)
    }


    override fun initViews() {
        ActivityLifecycleHelper.register(this)
        adContainer = findViewById(R.id.view_container)
        // Must run before attachView and before any SplashView callback, because every callback
        // goes through this field.
        configContext = ConfigContext(lifecycle)
        configContext!!.attachView(this)
        val iv_logo = findViewById<ImageView>(R.id.iv_logo)
        adjustLogoMargin(iv_logo)
        if (SplashLoadManager.shouldPreload()) {
            SplashLoadManager.preLoad()
        }

    }

    private fun adjustLogoMargin(iv_logo: ImageView) {
        val height: Int = pxToDp(screenHeight)
        // Applies only at 667 dp or less. For example, 1920 px at density 3 rounds to 640 dp, so
        // the 14 dp top margin is set; 2340 px at density 3 gives 780 dp and the layout is left
        // unchanged.
        if (height > 667) return
        val marginLayoutParams = iv_logo.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin = DimensionHelper.dpToPx(14f)
        iv_logo.layoutParams = marginLayoutParams
    }

    private val screenHeight: Int
        private get() {
            val metrics: DisplayMetrics = resources.displayMetrics
            return metrics.heightPixels
        }

    private fun pxToDp(px: Int): Int {
        val metrics: DisplayMetrics = resources.displayMetrics
        // The division is done in Float and then rounded, so 1334 px at density 2 gives exactly
        // 667, which still gets the margin.
        return Math.round(px / metrics.density)
    }


    override fun showSplash(showAd: Boolean) {
        DebugLog.log("SplashActivity", "showSplash")
        // Both onFinished and onError lead to jumpAfterDelay(0, showAd), so the flow moves on
        // whether or not the ad loads.
        splashAd = SplashAdLoader.create(this, "Splash", 0, adContainer, AdSlotIds.SPLASH, object : AdActionListener {
            override fun onFinished() {
                if (configContext != null) {
                    configContext ?.jumpAfterDelay(0, showAd)
                }
            }

            override fun onClick() {

            }
        })
                .onError { code -> handleSplashCallback(this, showAd, code) }
                .load()
    }


    override fun goMainGame() {
        DebugLog.log("SplashActivity", "goMainGame")
        // Each go* method calls finish() after starting the next screen, so the back button does
        // not return to the splash.
        AppActivity.start(this)
        finish()
    }

    override fun goLogin(canGoback: Boolean) {
        DebugLog.log("SplashActivity", "goLogin")
        LoginActivity.start(this, canGoback)
        finish()
    }

    override fun goPlant() {
        val intent = Intent()
        // Opened by class name string, so no compile-time reference is needed; if that activity is
        // missing, startActivity throws ActivityNotFoundException.
        intent.setClassName(this, "com.shinet.plant.controller.PlantActivity")
        startActivity(intent)
        finish()
    }

    override fun showPermissionHit() {
        PopupDialogs.showFirstLaunchPopup(this, object : PopupDialogs.AgreementListener {
            // Each handler opens the URL and asset path shown in its call, and records the
            // matching label.
            override fun onUserAgreementClick() {
                BrowserActivity.launch(this@SplashActivity, AgreementUrls.getUserAgreementUrl(), AgreementUrls.getAgreementAssetPath())
                EventTracker.trackClick("首次打开提示", "用户协议")
            }

            override fun onPrivacyClick() {
                BrowserActivity.launch(this@SplashActivity, AgreementUrls.getPrivacyPolicyUrl(), AgreementUrls.getPrivacyAssetPath())
                EventTracker.trackClick("首次打开提示", "隐私协议")
            }
        }) {
            // The trailing lambda ends the permission flow on the presenter through
            // proceedWithoutPrivacy.
            proceedWithoutPrivacy(this@SplashActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so PermissionHelper sees every activity result.
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews.
        ActivityLifecycleHelper.unregister(this)
    }

    fun tryFinish() {
        val now = System.currentTimeMillis()
        // Trace: a press at 5000 ms shows the toast; a press at 5800 ms is 800 ≤ 1000 and
        // finishes; if it came at 6200 ms instead, 1200 ms would show the toast again.
        if (now - lastBackPressTime <= DOUBLE_BACK_PERIOD) {
            finish()
        } else {
            ToastHelper.show("再按一次返回退出应用")
        }
        // Updated on every press, so each toast restarts the one-second window.
        lastBackPressTime = now
    }

    override fun onBackPressed() {
        tryFinish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(code: String) {
        if (code == "http_time_out") {
            if (httpTimedOut) return
            httpTimedOut = true
        }
    }

    companion object {
        const val DOUBLE_BACK_PERIOD = 1000L
        @JvmStatic
        fun start(context: Context) {
            // Only delegates to launch.
            launch(context)
        }

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }

        private fun handleSplashCallback(activity: SplashActivity, showAd: Boolean, code: String) {
            // The error code is ignored; a failure continues exactly like a finished ad.
            if (activity.configContext != null) {
                activity.configContext ?.jumpAfterDelay(0, showAd)
            }
        }

        private fun proceedWithoutPrivacy(activity: SplashActivity) {
            // Does nothing if the presenter is still null.
            activity.configContext?.finishPermissionFlow()
        }
    }
}

/*
 * Runs the login screen: it picks a layout and checkbox default from the new-user flag, tightens
 * margins on short screens, pulses the login button, and passes login actions to a LoginContext
 * that it creates in initViews and attaches to itself as the LoginView. A login tap needs the
 * agreement box ticked; otherwise a privacy popup appears, and its accept callback ticks the box
 * and goes on. ChannelChecker.isTargetChannel and StatusChecker.isActive decide between logging in
 * and showing the login error. The canGoBack extra, set by start, decides whether back simply
 * finishes and whether goMain opens AppActivity first.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.android.base.helper.LoadingHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.about_cocos.pager.EasterAggActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.ActivityLifecycleHelper
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import com.teltavio.kgxhd.dialog.PopupDialogs
import com.teltavio.kgxhd.util.ActivityStack

import lib.support.core.base.impl.StatusChecker

import org.cocos2dx.javascript.AppActivity

class LoginActivity : BaseAdaptActivity(), View.OnClickListener,LoginView {
    private var loadingView:LoadingHelper?=null
    private var container:ViewGroup?=null
    /**
     * When true, back just finishes and goMain returns without opening AppActivity; when false,
     * back needs a double press and goMain launches AppActivity.
     */
    private var canGoBack = false
    /**
     * Time of the previous back press in milliseconds. Starting at 0 means the first press always
     * shows the hint, because the current time minus 0 is far above DOUBLE_BACK_PERIOD.
     */
    private var lastBackPressTime:Long=0

    override fun getLayoutId(): Int {
        return if (isNew()) R.layout.activity_login else R.layout.activity_login_new
    }

    override fun isTransparentStatus(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        return 360F
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun initViews() {
        // 获取传递的参数
        // Defaults to false, so an intent without the extra takes the double-back exit path; the
        // no-argument start() passes true.
        canGoBack = intent.getBooleanExtra("canGoBack", false)

        container=findView(R.id.container)
        val img_login: ImageView? = findView(R.id.img_login)
        val tv_agree: TextView? = findView(R.id.tv_agree)
        val tv_private: TextView? = findView(R.id.tv_private)
        val cb_agree: CheckBox? = findView(R.id.cb_agree)
        // Kept in a field because onClick, the popup accept callback and the protocol text
        // listener all read it after initViews returns.
        agreeCheckBox = cb_agree

        // 老用户默认勾选，新用户默认不勾选
        if (agreeCheckBox != null) {
            agreeCheckBox!!.isChecked = !isNew()
        }

        // Must be assigned before the listener, ViewHelper.prepare and updateTipVisibility below
        // use it.
        tipView = findView(R.id.tv_account_tips)

        val drawableId = if (ChannelChecker.isTargetChannel()) {
            R.drawable.ic_wechat_login3
        } else {
            R.drawable.login_btn
        }

        img_login?.setImageResource(drawableId)
        // “查看协议”整个点击都触发勾选
        findView<TextView>(R.id.tv_agree_protocol)?.setOnClickListener { v ->
            agreeCheckBox?.let { checkBox ->
                checkBox.isChecked = !checkBox.isChecked
            }
        }


        img_login?.setOnClickListener(this)
        // The pulse repeats forever until cancelAnim runs in onDestroy.
        img_login?.let { startPulseAnim(it) }

        tv_agree?.setOnClickListener(this)
        tv_private?.setOnClickListener(this)

        tipView?.setOnClickListener(this)
        ViewHelper.prepare(tipView)
        updateTipVisibility()

        EventTracker.trackPageView("登录")
        // LoginContext adds itself as a lifecycle observer in its constructor, and attachView
        // hands this activity to its presenter, so both must run before any click reaches
        // mLoginContext.
        mLoginContext = LoginContext(lifecycle)
        mLoginContext?.attachView(this)

        img_login?.let {
            adjustImageBottomMargin(it)
        }

        // Unlike findView above, these assign to non-null types, so the chosen layout must contain
        // img_login_logo and cb_agree or initViews throws.
        val img_login_logo: ImageView = findViewById(R.id.img_login_logo)
        adjustImageTopMargin(img_login_logo)

        // The same cb_agree view is looked up again as a plain View for the bottom-margin helper.
        val cb_agree2: View = findViewById(R.id.cb_agree)
        adjustViewBottomMargin(cb_agree2)

        val view3: View? = findView(R.id.view3)
        val view4: View? = findView(R.id.view4)
        if (view3 != null && view4 != null) {
            // The touch listeners are attached only when both views exist in the chosen layout.
            EasterAggActivity.setupTouchListeners(this, view3, view4)
        }
    }

    override fun finish() {
        // Every exit path runs this first, including goMain, the single back press and the end of
        // the double press.
        ActivityLifecycleHelper.onFinish()
        super.finish()
    }

    override fun goMain() {
        // AppActivity is started only when canGoBack is false; otherwise finishing alone returns
        // to the screen that started this one.
        if (!canGoBack) {
            AppActivity.start(this@LoginActivity)
        }
        finish()
    }

    /**
     * Holds the running pulse so cancelAnim can stop it; null when no pulse is running.
     */
    var anim: Animator? = null

    /**
     * Adjust image top margin based on screen height
     * Set margin to 14dp when screen height is less than 667dp
     */
    private fun adjustImageTopMargin(image: ImageView) {
        // Example: a screen 1920 px tall at density 3.0 is 640 dp, below 667, so the top margin
        // becomes dpToPx(14) = 42 px.
        if (pxToDp(screenHeight) < 667) {
            val params: ViewGroup.MarginLayoutParams =
                image.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = dpToPx(14)
            // The params are assigned back so the view requests a new layout with the changed
            // margin.
            image.layoutParams = params
        }
    }

    /**
     * Convert dp to px
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Rounds to the nearest pixel, e.g. 26 dp at density 2.75 is 71.5, which becomes 72 px.
        return Math.round(dp * density)
    }

    /**
     * Get screen height in px
     */
    private val screenHeight: Int
        get() {
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            return displayMetrics.heightPixels
        }

    private fun startPulseAnim(view: View) {
        // Cancels any earlier pulse so repeated calls never leave two sets scaling the same view.
        cancelAnim()
        val duration: Long = 1500L

        // Each cycle goes from scale 1 to 1.2 and back to 1.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)

        // Repeat is set on each child because the AnimatorSet itself has no repeat count.
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        // The set passes this duration to each child, so one grow-and-shrink cycle takes 1.5
        // seconds.
        animatorSet.setDuration(duration)
        animatorSet.interpolator =
            PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)
        animatorSet.start()

        anim = animatorSet
    }

    private fun cancelAnim() {
        if (anim != null) {
            // Listeners are removed first so that cancelling fires no callbacks.
            anim!!.removeAllListeners()
            anim!!.cancel()
        }
        anim = null
    }

    //监听新旧   true：新用户  false老用户
    fun isNew(): Boolean {
        // Read fresh on each call, so the layout, the checkbox default and the margin helpers all
        // follow the same flag.
        return App.configRemb().isNewUser()
    }
    /**
     * Adjust View bottom margin based on screen height
     * Set margin to 26dp for old users when screen height is less than 667dp
     */
    private fun adjustViewBottomMargin(view: View) {
        if (!isNew()) {
            if (pxToDp(screenHeight) < 667) {
                val params: ViewGroup.MarginLayoutParams =
                    view.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = dpToPx(26)
                view.layoutParams = params
            }
        }
    }

    /**
     * Adjust ImageView bottom margin based on screen height
     * Set margin to 109dp for old users when screen height is less than 667dp
     */
    private fun adjustImageBottomMargin(img_login: ImageView) {
        // Example: an old user on a 640 dp tall screen at density 3.0 gets a bottom margin of 109
        // dp, which is 327 px.
        if (!isNew() && pxToDp(screenHeight) < 667) {
            val params: ViewGroup.MarginLayoutParams =
                img_login.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dpToPx(109)
            img_login.layoutParams = params
        }

    }

    /**
     * Convert px to dp
     */
    private fun pxToDp(px: Int): Int {
        val density = resources.displayMetrics.density
        // Float division, then rounding: 2340 px at density 3.5 gives 668.57, which rounds to 669,
        // so the 667 dp checks do not apply.
        return Math.round(px / density)
    }

    fun loading(): LoadingHelper {
        if (loadingView==null){
            // Created on first use over container and then reused; showLoading, hideLoading,
            // handleBack and onDestroy all go through this instance.
            loadingView = LoadingHelper.create(container)
        }
        return loadingView!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mLoginContext?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Any visible loading overlay is dismissed before the screen finishes or the exit hint is
        // shown.
        if (loadingView!=null){
            loadingView!!.dismiss()
        }
        if (canGoBack) {
            finish()
        } else {
            tryFinish()
        }
    }

    fun tryFinish() {
        val currentTime = System.currentTimeMillis()
        // Example: presses at 5000 ms and 5800 ms are 800 apart, which is within 1000, so every
        // activity is finished; a press at 7000 ms after that is 1200 apart and only shows the
        // hint.
        if (currentTime - lastBackPressTime > DOUBLE_BACK_PERIOD) {
            // first time click
            ToastHelper.showHint("再按一次返回退出应用")
        } else {
            // second time click
            ActivityStack.finishAll()
        }
        // Updated on both branches, so each press starts a new one-second window.
        lastBackPressTime = currentTime
    }

    override fun showLoading() {
        loading().show()
    }

    override fun hideLoading() {
        loading().dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_login -> {
                // != true also treats a missing checkbox as unchecked, so the privacy popup is
                // shown.
                if (agreeCheckBox?.isChecked != true) {
                    PopupDialogs.showPrivacyPopup(
                        this@LoginActivity,
                        { // 同意回调
                            agreeCheckBox?.isChecked = true
                            // This is the negation of the check in the else branch, so accepting
                            // in the popup leads to the same login-or-error choice as a tap with
                            // the box already ticked.
                            if (!ChannelChecker.isTargetChannel() && !StatusChecker.isActive()) {
                                mLoginContext?.showLoginError()
                            } else {
                                mLoginContext?.login()
                            }
                        },
                        { // 不同意回调
                            Log.e("TAG", "back: ")
                        },
                        { // 点击用户协议
                            BrowserActivity.launch(
                                this@LoginActivity,
                                AgreementUrls.getUserAgreementUrl(),
                                AgreementUrls.getAgreementAssetPath()
                            )
                        },
                        { // 点击隐私政策
                            BrowserActivity.launch(
                                this@LoginActivity,
                                AgreementUrls.getPrivacyPolicyUrl(),
                                AgreementUrls.getPrivacyAssetPath()
                            )
                        })
                } else {
                    if (ChannelChecker.isTargetChannel() || StatusChecker.isActive()) {
                        mLoginContext?.login()
                    } else {
                        mLoginContext?.showLoginError()
                    }
                }
            }

            R.id.tv_agree -> {                // 用户协议
                BrowserActivity.launch(
                    this,
                    AgreementUrls.getUserAgreementUrl(),
                    AgreementUrls.getAgreementAssetPath()
                )
                EventTracker.trackClick("登录", "用户协议")
            }

            R.id.tv_private -> {                // 隐私协议
                BrowserActivity.launch(
                    this,
                    AgreementUrls.getPrivacyPolicyUrl(),
                    AgreementUrls.getPrivacyAssetPath()
                )
                EventTracker.trackClick("登录", "隐私协议")
            }

            // The tip tap checks only the agreement box and calls login without the channel or
            // status check.
            R.id.tv_account_tips -> {
                if (agreeCheckBox?.isChecked == true) {
                    mLoginContext?.login()
                } else {
                    ToastHelper.show("请阅读并勾选同意《用户协议》和《隐私政策》~")
                }
            }
        }
    }

    private var mLoginContext: LoginContext? = null
    private var tipView: TextView? = null
    private var agreeCheckBox: CheckBox? = null

    override fun onResume() {
        super.onResume()
    }

    private fun updateTipVisibility() {
        // Net effect: the tip shows only on the target channel while StatusChecker is not active,
        // because the second check overrides the first.
        if (ChannelChecker.isTargetChannel()) {
            ViewHelper.show(tipView)
        } else {
            ViewHelper.hide(tipView)
        }
        if (StatusChecker.isActive()) {
            ViewHelper.hide(tipView)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the endless pulse so it does not keep running on the destroyed view.
        cancelAnim()
        if (loadingView!=null){
            // Released here rather than dismissed, because the activity is gone.
            loadingView!!.release()
        }
    }

    companion object{
        /**
         * Milliseconds allowed between two back presses for the second press to exit.
         */
        const val DOUBLE_BACK_PERIOD: Long = 1000

        @JvmStatic
        fun start(context: Context, canGoBack: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            // Read back by initViews under the same key.
            intent.putExtra("canGoBack", canGoBack)
            context.startActivity(intent)
        }
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // Callers that pass no flag get canGoBack = true, so back finishes this screen
            // directly.
            intent.putExtra("canGoBack", true)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows the user's profile and settings screen, and ties its controls to account APIs, stored
 * preferences and a JavaScript game bridge. onCreate reads the launch extras first, then runs the
 * base setup that calls initViews, which finds the views and hands off to setupViews to attach
 * every click and switch handler. onResume refreshes the account each time, which drives the
 * refresh spinner and rebinds avatar, nickname and subtitle. A silent version check at creation
 * caches any newer version and shows a badge, and the manual "check upgrade" action reuses that
 * cached result.
 */
package com.teltavio.kgxhd.about_cocos.pager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.base.glide.GlideManager
import com.android.base.helper.BaseTask
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.Pref
import com.android.base.helper.TaskRunner
import com.android.base.helper.ToastHelper
import com.android.base.helper.download.Downloader
import com.android.base.net.exception.ApiException
import com.android.base.view.RadiusImageView
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.about_cocos.view.ActionBarView
import com.teltavio.kgxhd.ad.display.RequestHandler
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.share.CacheManager
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmAccount
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.remote.model.VmVersion
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import com.teltavio.kgxhd.dialog.PopupDialogs
import com.teltavio.kgxhd.util.ActivityStack
import com.teltavio.kgxhd.util.IntentLauncher
import org.cocos2dx.javascript.bridge.Plugin
import android.widget.CompoundButton
import java.io.File

class MineActivity : BaseAdaptActivity() {

    /**
     * Pull-to-refresh container; refreshAccount toggles its spinner from the observer callbacks.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var avatarImage: RadiusImageView? = null
    private var nicknameView: TextView? = null
    private var subtitleView: TextView? = null
    private var vAdParent:ViewGroup? = null

    private var presenter: RequestHandler? = null
    private var logoutView: TextView? = null
    private var backView: View? = null
    /**
     * Set only by checkUpgradeBadge when an update is needed, so checkForUpdate can show the
     * dialog without a second request.
     */
    private var latestVersion: VmVersion? = null
    private var updateBadge: ImageView? = null

    /**
     * These four fields come from intent extras in onCreate; a missing extra leaves 0.
     */
    var userLevel: Int = 0
    var isShowProgress: Int = 0
    var levelProgress: Int = 0
    var curExpe: Int = 0

    var levelTextView: TextView? = null

    /**
     * Defaults to -1, matching the fallback read in onCreate when the extra is absent.
     */
    var progressNew=-1

    var canclick = true

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // Opens the screen with no level extras, so onCreate falls back to level 0 and
            // isShowProgress 0, which keeps the level label hidden.
            val intent = Intent(context, MineActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(
            context: Context,
            userLevel: Int,
            showProgress: Int,
            progress: Int,
            curExpe: Int,
            progressNew:Int
        ) {
            // The extra keys must match the keys onCreate reads; the progress argument is stored
            // under "progress" and read into levelProgress.
            val intent = Intent(context, MineActivity::class.java)
            intent.putExtra("userLevel", userLevel)
            intent.putExtra("isShowProgress", showProgress)
            intent.putExtra("progress", progress)
            intent.putExtra("progressNew", progressNew)
            intent.putExtra("curExpe", curExpe)
            context.startActivity(intent)
        }

    }

    private fun updateUserInfo(vmAccount: VmAccount) {
        // The user's avatar, nickname and subtitle are bound only when all three views were found;
        // if any one is null, none of them is bound.
        avatarImage?.let { avatar ->
            nicknameView?.let { nickname ->
                subtitleView?.let { subtitle ->
                    App.user().bindAvatar(avatar).bindNickname(nickname).bindSubtitle(subtitle)
                }
            }
        }
        // Anonymous users get the guest nickname, written after binding so it replaces whatever
        // nickname was bound.
        if (App.isAnonymous()) {
            nicknameView?.text = "游客"
            logoutView?.text = "退出登录"
        } else {
            logoutView?.text = "退出登录"
        }
    }

    /**
     * Called on every onResume and on each pull-to-refresh, so account data is re-fetched whenever
     * the screen becomes visible.
     */
    private fun refreshAccount() {
        UserApi.getAccountInfo()
            .subscribe(
                object : BaseObserver<VmAccount?>(disposable) {
                    override fun onSuccess(vmAccount: VmAccount?) {
                        // The refresh spinner is cleared before a null account returns.
                        swipeRefreshLayout?.isRefreshing = false
                        if (vmAccount == null) return
                        // The stored user is updated before updateUserInfo, so the binding there
                        // reads the new nickname and photo URL.
                        App.user()
                            .updateNickName(vmAccount.nickName)
                            .updatePhotoUrl(vmAccount.photoUrl)
                        updateUserInfo(vmAccount)
                    }

                    override fun onBefore() {
                        // Runs before the request starts, so the spinner shows even when
                        // refreshAccount was called from onResume rather than a pull gesture.
                        swipeRefreshLayout?.isRefreshing = true
                    }

                    override fun onFailure(apiException: ApiException) {
                        super.onFailure(apiException)
                        // The spinner is cleared on failure too, so a failed request does not
                        // leave it spinning.
                        swipeRefreshLayout?.isRefreshing = false
                    }
                }
            )
    }

    /**
     * 静默检查版本更新，有新版本时显示标识
     */
    private fun checkUpgradeBadge() {
        // The result is cached and the badge is shown only when the response is non-null and says
        // an update is needed; otherwise neither changes.
        UserApi.checkVersion().subscribe(
            object : BaseObserver<VmVersion?>(disposable) {
                override fun onSuccess(t: VmVersion?) {
                    if (t != null && t.isUpdateNeeded) {
                        latestVersion = t
                        updateBadge?.visibility = View.VISIBLE
                    }
                }

                // Failures are ignored without calling super, so this background check shows
                // nothing to the user.
                override fun onFailure(apiException: ApiException) {}
            })
    }

    /**
     * 检查更新
     */
    private fun checkForUpdate() {
        // If the silent check already found a newer version, that version's update prompt is shown
        // at once with no network call.
        if (latestVersion != null) {
            latestVersion!!.showOptionalUpdate(this)
        } else {
            ToastHelper.show("正在检查更新……")
            // If there is no cached version, a fresh check runs: a response needing an update
            // shows the prompt, while a null or current response shows the "already latest" toast.
            UserApi.checkVersion()
                .subscribe(
                    object : BaseObserver<VmVersion?>(disposable) {
                        override fun onSuccess(t: VmVersion?) {
                            if (t != null && t.isUpdateNeeded) {
                                t.showOptionalUpdate(this@MineActivity)
                            } else {
                                ToastHelper.show("当前已是最新版本~")
                            }
                        }

                        override fun onFailure(apiException: ApiException) {
                            super.onFailure(apiException)
                        }
                    }
                )
        }
    }

    /**
     * 注销账户
     */
    private fun logoutAccount() {
        // Cancels the account on the server; only on success is the local session cleared and
        // every activity in the stack finished.
        UserApi.cancelAccount().subscribe(
            object : BaseObserver<Any?>(disposable) {
                override fun onFailure(apiException: ApiException) {
                    super.onFailure(apiException)
                }

                override fun onSuccess(t: Any?) {
                    App.logout()
                    ActivityStack.finishAll()
                }
            })
        // The click is tracked as soon as the request is sent, whether or not the cancellation
        // later succeeds.
        EventTracker.trackClick("我的", "注销")
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        // The memory cache is cleared right here, while the disk cache is cleared inside
        // CacheClearTask run through TaskRunner.
        GlideManager.getInstance().clearMemory()
        TaskRunner.run(CacheClearTask())
        CacheManager.clearCacheFiles()
        CacheManager.clearCacheData()
        // The success toast is shown right after the task is handed to TaskRunner, without waiting
        // for the disk clearing to finish.
        ToastHelper.show("清除成功")
        EventTracker.trackClick("我的", "清除缓存")
    }

    private fun checkLoginState() {
        App.isAnonymous()
    }

    @SuppressLint("SetTextI18n", "UseSwitchCompatOrMaterialCode")
    private fun setupViews() {
        // Reads userLevel and isShowProgress, so those fields must already be set from the intent.
        // The label shows only for a logged-in user with isShowProgress == 1; for example, level 5
        // shows "5级".
        if (App.isAnonymous() || isShowProgress != 1) {
            levelTextView?.visibility = View.GONE
        } else{
            levelTextView?.visibility = View.VISIBLE
            levelTextView?.text = "${userLevel}级"

            levelTextView?.setOnClickListener {
                // Asks the game side to open its upgrade view, then closes this screen so the game
                // is visible.
                Plugin.callJsFunction("openUpgradeView","")
                finish()
            }
        }
        vAdParent = findView<ViewGroup>(R.id.v_ad_parent)

        subtitleView = findView<TextView>(R.id.tv_subtitle)
        // Copies the user id as the invite code; the "invite friends" entry below does the same,
        // then also opens the share view on the game side and closes this screen.
        findView<View>(R.id.layout_copy_invite_code)?.setOnClickListener {
            ClipboardHelper.copy(App.userId())
            ToastHelper.show("已复制邀请码")
            EventTracker.trackClick("我的", "复制邀请码")
        }
        findView<View>(R.id.inviteFriends)?.setOnClickListener {
            ClipboardHelper.copy(App.userId())
            ToastHelper.show("已复制邀请码")
            EventTracker.trackClick("我的", "邀请好友")
            Plugin.callJsFunction("openWechatShare","")
            finish()
        }
        val versionText: TextView? = findViewById(R.id.activity_mine_version_text_view)
        versionText?.apply {
            // The version label is fixed text, not read from the package.
            text = "V1.0.1"
        }

        val qqGroupContainer: ViewGroup? = findView(R.id.qqGroupContainer)
        val qqNumberText: TextView? = findView(R.id.qq_number)
        qqNumberText?.text = "官方QQ群:" + VmConf.getInstance().qq
        //(QQ交流)跳转QQ群
        qqGroupContainer?.setOnClickListener {
            // The click opens the QQ key from the config as a URI; nothing opens when the key is
            // null, but the click is still tracked.
            val qqNumber = VmConf.getInstance().qqAndroidKey
            qqNumber?.let { num ->
                IntentLauncher.openUri(this,num)
            }
            EventTracker.trackClick("我的", "帮助")
        }
        findView<View>(R.id.action_clear_cache)?.setOnClickListener {
            clearCache()
        }
        findView<View>(R.id.action_check_upgrade)?.setOnClickListener {
            checkForUpdate()
        }
        backView?.setOnClickListener {
            finish()
        }
        findView<View>(R.id.action_feedback)?.setOnClickListener {
            BrowserActivity.launchUrl(this, AgreementUrls.getFeedbackUrl())
        }
        findView<View>(R.id.action_user_agreement)?.setOnClickListener {
            BrowserActivity.launch(this, AgreementUrls.getUserAgreementUrl())
            EventTracker.trackClick("我的", "用户协议")
        }
        findView<View>(R.id.action_privacy_policy)?.setOnClickListener {
            BrowserActivity.launch(this, AgreementUrls.getPrivacyPolicyUrl())
            EventTracker.trackClick("我的", "隐私政策")
        }
           findView<View>(R.id.action_about_us)?.setOnClickListener {
               startActivity(AboutActivity::class.java)
               EventTracker.trackClick("我的", "关于")
        }
        findView<View>(R.id.action_mail)?.setOnClickListener {
            // The dialog calls logoutAccount only through its confirm callback.
            PopupDialogs.showCancelAccountDialog(this) {
                logoutAccount()
            }
            EventTracker.trackClick("我的", "注销账户")
        }
        logoutView = findView<TextView>(R.id.tv_logout)
        // The same button sends anonymous users to login and logged-in users to the logout dialog.
        logoutView?.setOnClickListener {
            if (App.isAnonymous()) {
                LoginActivity.start(this)
            } else {
                PopupDialogs.showLogoutDialog(this)
            }
            EventTracker.trackClick("我的", "退出登录")
        }
        // 彩蛋页面
        val imageView: View? = findView(R.id.iv_egg1)
        val textView: View? = findView(R.id.tv_egg1)
        if (imageView != null && textView != null) {
            EasterAggActivity.setupTouchListeners(this, imageView, textView)
        }

        val personalRecommendSwitch =
            findView<Switch>(R.id.personal_recommend_switch)
        if (personalRecommendSwitch != null) {
            // Personal recommendation defaults to off, while music, sound and bullet-screen
            // default to on.
            val value = Pref.getBoolean("personal_recommend_push", false)
            // The stored state is set before the listener is attached, so restoring it does not
            // fire a write.
            personalRecommendSwitch.isChecked = value
        }
        if (personalRecommendSwitch != null) {
            personalRecommendSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
                Pref.edit().putBoolean("personal_recommend_push", isChecked).apply()
            }
        }

        // 背景音乐开关
        val backgroundMusicSwitch = findView<Switch>(R.id.background_music_switch)
        if (backgroundMusicSwitch != null) {
            backgroundMusicSwitch.isChecked = Pref.getBoolean("background_music", true)
        }
        if (backgroundMusicSwitch != null) {
            backgroundMusicSwitch.setOnCheckedChangeListener { _, isChecked ->
                Pref.edit().putBoolean("background_music", isChecked).apply()
                // Each change is saved to preferences and also pushed to the game through the
                // bridge. The personal-recommend switch above only saves its preference.
                Plugin.setBackgroundMusic(isChecked)
            }
        }

        // 音效开关
        val soundEffectSwitch = findView<Switch>(R.id.sound_effect_switch)
        if (soundEffectSwitch != null) {
            soundEffectSwitch.isChecked = Pref.getBoolean("sound_effect", true)
        }
        if (soundEffectSwitch != null) {
            soundEffectSwitch.setOnCheckedChangeListener { _, isChecked ->
                Pref.edit().putBoolean("sound_effect", isChecked).apply()
                Plugin.setSoundEffect(isChecked)
            }
        }

        // 子弹屏开关
        val bulletScreenSwitch = findView<Switch>(R.id.bullet_screen_switch)
        if (bulletScreenSwitch != null) {
            bulletScreenSwitch.isChecked = Pref.getBoolean("bullet_screen", true)
        }
        if (bulletScreenSwitch != null) {
            bulletScreenSwitch.setOnCheckedChangeListener { _, isChecked ->
                Pref.edit().putBoolean("bullet_screen", isChecked).apply()
                Plugin.setBulletScreen(isChecked)
            }
        }
        // Restricted channels hide the invite and QQ group entries and their dividers.
        if (ChannelChecker.isRestrictedChannel()) {
            // Runs after all listeners are attached; the views keep their handlers but are hidden.
            findViewById<View>(R.id.inviteFriends)?.visibility = View.GONE
            findViewById<View>(R.id.line1)?.visibility = View.GONE
            findViewById<View>(R.id.qqGroupContainer)?.visibility = View.GONE
            findViewById<View>(R.id.view_line2)?.visibility = View.GONE
        }
    }

    override fun initViews() {
        // 下拉刷新 刷新用户头像(onResume刷新)
        swipeRefreshLayout = findView(R.id.swipe_refresh_mine)
        // The refresh listener re-fetches the account, which rebinds the avatar and nickname.
        swipeRefreshLayout?.run {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener { refreshAccount() }
        }
        avatarImage = findView(R.id.iv_avatar)
        nicknameView = findView(R.id.tv_nickname)
        avatarImage?.setOnClickListener(View.OnClickListener { checkLoginState() })
        nicknameView?.setOnClickListener(View.OnClickListener { checkLoginState() })
        backView = findViewById(R.id.fl_back)
        levelTextView = findViewById(R.id.tv_levelTextView)

        val titleView = findView<ActionBarView>(R.id.action_bar_view)
            ?.setTitle("个人中心")
        titleView?.setBackClickListener { finish() }
        // setupViews runs before updateBadge is looked up; the badge is only used later by the
        // version-check callback.
        setupViews()
        updateBadge = findViewById(R.id.img_new_version)
    }

    override fun getLayoutId(): Int = R.layout.activity_mine

    class CacheClearTask : BaseTask() {
        override fun execute() {
            // Clears the image disk cache for the folder built from external storage plus the
            // downloader's default directory.
            GlideManager.getInstance().clearDiskCache(
                (Environment.getExternalStorageDirectory())
                    .toString() + File.separator + Downloader.defaultDir, false
            )
        }
    }


    /**
     * The window flags must come before super.onCreate, because requestWindowFeature has to run
     * before the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 在setContentView之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        // The extras are read before super.onCreate because setupViews reads userLevel and
        // isShowProgress.
        userLevel = intent.getIntExtra("userLevel", 0)
        isShowProgress = intent.getIntExtra("isShowProgress", 0)
        progressNew = intent.getIntExtra("progressNew", -1)
        levelProgress = intent.getIntExtra("progress", 0)
        curExpe = intent.getIntExtra("curExpe", 0)

        // 调用父类的 onCreate 方法
        super.onCreate(savedInstanceState)
        // Runs after the base setup, so the version callback can find updateBadge.
        checkUpgradeBadge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the request handler if one was set.
        presenter?.destroy()
    }

    override fun onResume() {
        super.onResume()
        refreshAccount()
        EventTracker.trackPageView("我的")
    }

}

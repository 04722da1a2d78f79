/*
 * Gives AppCompat screens the same launch filtering, ActivityStack registration, disposable setup,
 * ImmersionBar styling, AdSdkManager start-up and own LifecycleRegistry as the plain base
 * activity, and adds AutoSize adaptation. initView is not abstract here: it runs initViews and
 * then initContent, so subclasses supply getLayoutId and fill those two hooks. Through
 * CustomAdapt, AutoSize treats the screen width of every subclass as 360 dp. The registry is moved
 * to CREATED in onCreate and to STARTED in onStart.
 */
package com.teltavio.kgxhd.about_cocos.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.DebugLog
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ads.AdSdkManager
import com.teltavio.kgxhd.util.ActivityStack
import io.reactivex.disposables.CompositeDisposable
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseAdaptActivity : AppCompatActivity(), CustomAdapt, LifecycleOwner {

    protected abstract fun getLayoutId(): Int
    @JvmField
    var disposable: CompositeDisposable? = null
    private var actionBar: ActionBarHelper.Impl? = null
    private var registry: LifecycleRegistry? = null


    /**
     * The helper is built only once, and defaultUp only counts on that first call. With true, the
     * back icon calls finish.
     */
    @JvmOverloads
    fun actionbar(defaultUp: Boolean = true): ActionBarHelper? {
        if (actionBar == null) {
            actionBar = ActionBarHelper.create(this)
            actionBar?.takeIf { defaultUp }?.setBackIcon(R.mipmap.ic_back)?.setOnBackClickListener { finish() }
        }
        return actionBar
    }

    /**
     * Typed lookup that returns null when nothing in the content view has this id.
     */
    protected fun <T : View> findView(id: Int): T? {
        return super.findViewById<T>(id)
    }

    /**
     * This override replaces AppCompatActivity's own lifecycle, so observers registered through
     * getLifecycle attach to this registry. The registry is created here if onCreate has not run
     * yet.
     */
    override fun getLifecycle(): Lifecycle {
        if (registry == null) {
            registry = LifecycleRegistry(this)
        }
        return registry!!
    }

    fun getLifecycleRegistry(): LifecycleRegistry? {
        return registry
    }

    fun setLifecycleRegistry(registry: LifecycleRegistry?) {
        this.registry = registry
    }

    protected open fun shouldRedirectToLauncher(): Boolean {
        return false
    }

    protected fun isFullScreen(): Boolean {
        return true
    }

    protected fun setupImmersionBar() {
        if (isFullScreen()) {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarEnable(true).fullScreen(true)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .init();
        } else {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarColor(R.color.white)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true).fullScreen(true).init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity closes when it was brought to the front, or when the intent is a MAIN
        // launch carrying the LAUNCHER category. This applies only when a subclass opted in and
        // the activity is not the task root.
        if (shouldRedirectToLauncher() && !isTaskRoot) {
            val intent: Intent? = intent
            if (intent != null) {
                val action = intent.action
                if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }

        setContentView(getLayoutId())
        // Observers added before onCreate (the base classes add some) stay on the same registry.
        registry = registry ?: LifecycleRegistry(this)
        registry?.currentState = Lifecycle.State.CREATED
        ActivityStack.getInstance().addActivity(this)
        disposable = CompositeDisposable()
        setupImmersionBar()
        // AdSdkManager.init runs on each creation unless a subclass overrides shouldReinit to
        // return false.
        if (shouldReinit()) {
            DebugLog.log("重新初始化")
            AdSdkManager.init()
        }
        initView()
        afterInit()
    }

    protected fun afterInit() {
    }

    /**
     * Runs after setContentView, with initViews first, so initContent can rely on views prepared
     * by initViews.
     */
    protected open fun initView() {
        initViews()
        initContent()
    }

    // The names the screens give their init and style hooks.
    protected open fun initViews() {}
    protected open fun initContent() {}
    protected open fun isTransparentStatus(): Boolean = false
    protected open fun shouldShowTitleBar(): Boolean = true

    /**
     * The disposable is disposed only after super.onDestroy and is then set to null, so later
     * readers must allow for null.
     */
    override fun onDestroy() {
        ActivityStack.getInstance().removeActivity(this)
        super.onDestroy()
        disposable?.dispose()
        disposable?.clear()
        disposable = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        registry?.currentState = Lifecycle.State.STARTED
    }

    fun startActivity(clz: Class<*>) {
        startActivity(Intent(this, clz))
    }

    /**
     * The bundle's extras are copied only when it is not null.
     */
    fun startActivity(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, clz)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    protected open fun shouldReinit(): Boolean {
        return true
    }

    /**
     * With AutoSize based on width at 360 dp, a 1080-pixel-wide screen gets a density of 1080 /
     * 360 = 3.
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getSizeInDp(): Float {
        return 360f
    }
}

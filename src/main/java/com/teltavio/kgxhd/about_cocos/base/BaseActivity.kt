/*
 * Sets up plain-Activity screens. In onCreate, a subclass that opts in can have a duplicate launch
 * finish at once. Otherwise onCreate sets the layout, registers with ActivityStack, creates the
 * disposable container, applies ImmersionBar, optionally initialises AdSdkManager and then calls
 * the subclass's initView. Activity is not itself a lifecycle owner here, so the class keeps its
 * own LifecycleRegistry and moves it through CREATED, STARTED, CREATED and DESTROYED in onCreate,
 * onStart, onStop and onDestroy. Every resource lookup passes through ScreenCompat, and disposable
 * lives from onCreate until onDestroy disposes it and sets it to null.
 */
package com.teltavio.kgxhd.about_cocos.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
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
import com.teltavio.kgxhd.util.screen.ScreenCompat
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : Activity(), LifecycleOwner {

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()

    private var actionBar: ActionBarHelper.Impl? = null
    private var registry: LifecycleRegistry? = null
    @JvmField
    var disposable: CompositeDisposable? = null


    /**
     * Only the first call creates the helper, and defaultUp is read only then, so a later call
     * with another value returns the same helper unchanged. With defaultUp true, the back icon
     * closes this activity.
     */
    @JvmOverloads
    fun actionbar(defaultUp: Boolean = true): ActionBarHelper? {
        if (actionBar == null) {
            actionBar = ActionBarHelper.create(this)
            actionBar?.takeIf { defaultUp }?.setBackIcon(R.mipmap.ic_back)?.setOnBackClickListener { finish() }
        }
        return actionBar
    }

    protected open fun shouldReinit(): Boolean {
        return true;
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

    /**
     * The registry is created on first request, which can come before onCreate. It is the same
     * registry that the lifecycle callbacks below move through states.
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

    /**
     * Observers added before a replacement stay on the old registry, which the callbacks below no
     * longer update.
     */
    fun setLifecycleRegistry(registry: LifecycleRegistry?) {
        this.registry = registry
    }


    /**
     * Every resource lookup in this activity goes through ScreenCompat, including the one
     * triggered in onConfigurationChanged.
     */
    override fun getResources(): Resources {
        return ScreenCompat.getResources(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources runs the getResources override, so ScreenCompat is given the resources
        // before super handles the new configuration.
        if (ScreenCompat.needsRefresh(newConfig)) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // && binds tighter than ||, so the test is: brought-to-front flag set, or both the
        // LAUNCHER category and the MAIN action. Example: a MAIN plus LAUNCHER intent arriving
        // while this activity is not the task root finishes it before any layout, stack entry or
        // disposable exists.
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
        // Observers added before onCreate stay on the same registry.
        registry = registry ?: LifecycleRegistry(this)
        registry?.currentState = Lifecycle.State.CREATED
        ActivityStack.getInstance().addActivity(this)
        disposable = CompositeDisposable()
        setupImmersionBar()
        // shouldReinit defaults to true, so AdSdkManager.init runs on every creation unless a
        // subclass returns false.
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
     * The activity leaves ActivityStack and the registry reaches DESTROYED before super.onDestroy.
     * Afterwards disposable is disposed and nulled, so any later reader must handle null.
     */
    override fun onDestroy() {
        ActivityStack.getInstance().removeActivity(this)
        registry?.currentState = Lifecycle.State.DESTROYED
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

    override fun onStop() {
        // Moves the registry back to CREATED, the state below the STARTED set in onStart, before
        // super.onStop runs.
        registry?.currentState = Lifecycle.State.CREATED
        super.onStop()
    }

    fun startActivity(clz: Class<*>) {
        startActivity(Intent(this, clz))
    }

    /**
     * A null bundle starts the target with no extras.
     */
    fun startActivity(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, clz)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }
}

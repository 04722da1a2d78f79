/*
 * Builds the splash presenter, owns the CompositeDisposable its network subscriptions are tied to,
 * and forwards screen events to it. The constructor registers this object with the given
 * Lifecycle, so ON_DESTROY releases the presenter and clears and drops the disposables. attachView
 * must be called with a non-null view before the presenter can navigate, because presenter.start
 * is reached only there.
 */
package com.teltavio.kgxhd.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.android.base.helper.DebugLog
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.oaid.OaidInitializer
import com.teltavio.kgxhd.util.FlagPrefs

import io.reactivex.disposables.CompositeDisposable

class ConfigContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    /**
     * Nullable so destroy can drop it; once it is null, attachView no longer starts the presenter.
     */
    private var disposables: CompositeDisposable? = null
    private val presenter: SplashPresenter

    init {
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()
        DebugLog.log("TAG", ": " + App.configRemb().channel)

        val channel = "app"
        // channel is the constant "app", so this condition is never true and AppSplashPresenter is
        // always the presenter built here.
        presenter = if (channel == "ab" && (ChannelChecker.isMarketChannel() || ChannelChecker.isHidden())) {
            DefaultSplashPresenter()
        } else {
            AppSplashPresenter()
        }
    }

    fun onPermissionResult(isGranted: Boolean) {
        presenter.onPermissionResult(isGranted)
    }

    /**
     * Runs OAID setup, turns FlagPrefs off, then has the presenter load the UI status. An
     * exception from OaidInitializer.init is printed and does not stop the later steps.
     */
    fun finishPermissionFlow() {
        try {
            OaidInitializer.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FlagPrefs.setEnabled(false)
        DebugLog.log("afterPermissionGranted", false)
        presenter.loadUiStatus()
    }

    fun jumpAfterDelay(delayTime: Int, isFirst: Boolean) {
        presenter.jumpToTarget(delayTime.toLong(), isFirst)
    }

    /**
     * Does nothing when either the view or the disposables are null, e.g. when called after
     * destroy.
     */
    fun attachView(iSplashView: SplashView?) {
        val localDisposables = this.disposables
        if (iSplashView != null && localDisposables != null) {
            presenter.start(iSplashView, localDisposables)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        presenter.release()
        // clear disposes the running subscriptions; nulling the field afterwards makes any later
        // attachView a no-op.
        disposables?.clear()
        disposables = null
        DebugLog.log("【ConfigContext】=", "生命周期destory")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        DebugLog.log("生命周期pause11")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        DebugLog.log("生命周期resume11")
    }

    companion object
}

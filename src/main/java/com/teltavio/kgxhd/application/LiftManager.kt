/*
 * Tracks the activity in front and opens SplashHotActivity when the whole app returns to the
 * foreground after a long enough absence. Per-activity callbacks keep currentActivity and
 * lastActivity up to date, while ProcessLifecycleOwner events drive the timing. onPause records a
 * usage span and arms a timer of VmConf hotTime seconds. onStart checks whether that timer has
 * fired and then cancels it. Both registrations happen in init, so nothing works until an instance
 * has been built with the App.
 */
package com.teltavio.kgxhd.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.base.helper.DebugLog
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.controller.ad.SplashHotActivity
import com.teltavio.kgxhd.remote.model.VmConf
import java.lang.ref.WeakReference

class LiftManager(private val app: App) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}

    // 是否已经到显示的点了(当超过了开启才显示)
    private var splashReady = false
    /**
     * This is set on start and resume and cleared when any activity is destroyed. Unlike
     * lastActivity, it holds the activity directly.
     */
    private var currentActivity: Activity? = null
    private var handler: Handler? = null

    /**
     * onPause posts this and onStart removes it. It only sets splashReady, so the splash decision
     * waits for the next onStart.
     */
    private val readyRunnable = Runnable { splashReady = true }
    private var startTime: Long = 0

    private fun shouldShowSplash(): Boolean {
        val activity = currentActivity

        if (activity is SplashActivity) {
            return false
        }

        // Every condition must hold. With hotTime 30 and a return after 10 seconds, the runnable
        // has not run, splashReady is still false and no splash opens.
        return activity != null && splashReady && App.configRemb().isAdFree().not()
    }

    private fun showSplashIfNeeded() {
        val canShow = shouldShowSplash()

        DebugLog.log(TAG, "是否可以splashHotActivity=$canShow")

        if (canShow) {
            SplashHotActivity.start(currentActivity)
        }
    }

    val latestActivity: Activity?
        get() {
            return lastActivity?.get()
        }

    fun topActivity(): Activity? = latestActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        DebugLog.log(TAG, "onActivityCreated=${activity.localClassName}")
        lastActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
        DebugLog.log(TAG, "onActivityDestroyed=${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        DebugLog.log(TAG, "onActivityPaused=${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity).get()
        lastActivity = WeakReference(activity)
        DebugLog.log(TAG, "onActivityResumed=${activity.localClassName}")
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity).get()
        lastActivity = WeakReference(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        DebugLog.log(TAG, "ON_CREATE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        DebugLog.log(TAG, "应用展示onStart")
        startTime = System.currentTimeMillis()
        showSplashIfNeeded()

        // The splash check runs first. Removing the pending runnable afterwards keeps a timer that
        // has not fired from marking the app ready while it is in the foreground.
        handler?.let{
            it.removeCallbacks(readyRunnable)
            handler = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // This is reset before any new timer is armed, so readiness is always measured from the
        // latest pause.
        splashReady = false
        DebugLog.log(TAG, "onPause")
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime

        EventTracker.trackUsage(startTime, endTime, duration)

        if (!ChannelChecker.isBlocked()) {
            val duration = VmConf.current().hotTime
            DebugLog.log(TAG, "多少秒之后可以开屏=$duration")

            if (duration > 0) {
                // hotTime is in seconds, so 30 becomes a 30000 ms delay. A value of 0 or less arms
                // nothing, so splashReady stays false until a later pause arms a timer.
                handler = Handler().also { it.postDelayed(readyRunnable, (duration * 1000).toLong()) }
            }
        }
    }

    private var lastActivity: WeakReference<Activity>? = null

    companion object {
        private const val TAG = "【LiftManager】"
    }

    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}

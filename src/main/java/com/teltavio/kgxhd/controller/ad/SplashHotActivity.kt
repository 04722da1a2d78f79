/*
 * Shows a hot splash ad and closes itself when the ad is clicked, finishes or fails to load, or
 * when a countdown runs out. onInit sets the container, starts the ad load and then starts the
 * countdown, whose length comes from VmConf.splashAdTimeOut. A loaded ad cancels the countdown,
 * leaving the ad's own callbacks to decide when to close. countDownTimer is the shared state: it
 * is created only while null, cleared when it finishes or is cancelled, and cancelled in
 * onDestroy.
 */
package com.teltavio.kgxhd.controller.ad

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.base.controller.BaseActivity
import com.android.base.helper.Pref
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ads.AdSdkManager
import com.teltavio.kgxhd.ads.callback.AdActionListener
import com.teltavio.kgxhd.ads.ids.AdSlotIds
import com.teltavio.kgxhd.ad.display.SplashAdLoader
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.remote.model.VmConf

class SplashHotActivity : BaseActivity() {
    /**
     * Null when no countdown is pending; startCountDown creates a timer only while this is null,
     * so repeated calls do not stack timers.
     */
    private var countDownTimer: SplashCountDownTimer? = null
    private var adContainer: FrameLayout? = null

    // Finish the activity if it is not destroyed
    private fun finishSafely() {
        // Ad click, ad finish, ad error and timer end can all reach this; the check skips finish
        // once the activity is destroyed.
        if (!isDestroyed) {
            finish()
        }
    }

    // Convert dp to px
    private fun dpToPx(dp: Int): Int {
        // Math.round rounds to nearest: 16 dp at density 2.75 gives 44.0, so 44 px.
        val total = resources.displayMetrics.density * dp
        return Math.round(total)
    }

    // Adjust the top margin of the logo view based on screen height
    private fun adjustLogoMargin(logoView: ImageView) {
        // Worked case: 1334 px at density 2.0 is 667 dp, not below 667, so the layout margin
        // stays; 1280 px at 2.0 is 640 dp, so the top margin becomes 16 dp (32 px).
        val height = pxToDp(getScreenHeight())
        if (height < 667) {
            val logoParams = logoView.layoutParams as ViewGroup.MarginLayoutParams
            logoParams.topMargin = dpToPx(16)
            logoView.layoutParams = logoParams
        }
    }

    // Get the screen height in pixels
    private fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    // Convert px to dp
    private fun pxToDp(px: Int): Int {
        val density = resources.displayMetrics.density
        return Math.round(px / density)
    }

    // Start the countdown timer for the splash ad
    private fun startCountDown() {
        try {
            if (countDownTimer == null) {
                // Ticks every 1000 ms, but only onFinish acts; an exception while reading VmConf
                // or building the timer is caught, leaving no timeout at all.
                countDownTimer = SplashCountDownTimer(VmConf.getInstance().splashAdTimeOut, 1000)
                countDownTimer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Load the splash ad
    private fun loadSplashAd() {
        AdSdkManager.init()

        // onLoad and onError are attached before load() is called, so both results reach this
        // activity.
        SplashAdLoader
            .create(this, splashSlot, 0, adContainer, AdSlotIds.HOT_SPLASH, object : AdActionListener {
                override fun onClick() {
                    finishSafely()
                }

                override fun onFinished() {
                    finishSafely()
                }
            }).onLoad { splashData -> onAdLoaded(this@SplashHotActivity, splashData) }
            .onError { message -> onAdError(this@SplashHotActivity, message) }.load()

        // When the remote flag is set, the stored showSplashTimes count goes up by one per load
        // attempt, before the ad result is known.
        if (VmConf.getInstance().splashHotAddCount) {
            val count = Pref.getInt("showSplashTimes", 0)
            Pref.edit().putInt("showSplashTimes", count + 1).apply()
        }
    }

    // Handle ad loaded event
    private fun onAdLoaded(activity: SplashHotActivity, data: CAdSplashData<*>?) {
        // Once an ad has loaded the timeout no longer applies, and closing is left to onClick or
        // onFinished.
        activity.cancelCountDown()
    }

    // Handle ad error event
    private fun onAdError(activity: SplashHotActivity, message: String?) {
        activity.finishSafely()
    }

    // Cancel the countdown timer
    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // Cleared even when already null, so a later startCountDown can create a fresh timer.
        countDownTimer = null
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops a pending onFinish from running against the
        // destroyed activity.
        cancelCountDown()
        super.onDestroy()
    }

    override fun layoutId(): Int {
        return R.layout.activity_hot_splash
    }

    override fun viewId(): Int {
        return R.id.fl_root
    }

    override fun onInit() {
        super.onInit()

        // Must be set before loadSplashAd, which hands this container to the loader.
        adContainer = findView(R.id.fl_container) as FrameLayout
        loadSplashAd()
        startCountDown()
        EventTracker.trackPageView(splashSlot)
        val logoView = findViewById<ImageView>(R.id.logo)
        adjustLogoMargin(logoView)
    }

    /**
     * Used both as the slot name given to the loader and as the page name sent to EventTracker.
     */
    private val splashSlot: String
        get() = "hotSplash"

    // Countdown timer class for splash ad
    inner class SplashCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            finishSafely()
            // Clearing the field lets cancelCountDown in onDestroy skip a timer that has already
            // finished.
            countDownTimer = null
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            // A null activity is ignored without error.
            if (null != activity) {
                activity.startActivity(Intent(activity, SplashHotActivity::class.java))
            }
        }
    }
}

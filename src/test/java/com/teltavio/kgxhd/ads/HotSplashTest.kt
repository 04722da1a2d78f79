package com.teltavio.kgxhd.ads

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.ProcessLifecycleOwner
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.meltezo.adsdkgroup.support.ConfigStore
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ads.ids.AdSlotIds
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.controller.ad.SplashHotActivity
import com.teltavio.kgxhd.remote.model.VmConf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HotSplashTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // ProcessLifecycleOwner (like androidx.startup, which would attach it once) is one per
        // process: attach it to this test's Application and let it count this test's screens afresh.
        val owner = ProcessLifecycleOwner.get()
        ProcessLifecycleOwner::class.java.getDeclaredMethod("init", Context::class.java)
            .apply { isAccessible = true }.invoke(null, app)
        for ((name, value) in listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true)) {
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        AdSdkManager.init()
        // The ad SDK is one per process and outlives each test's Application: point its config here.
        ConfigStore.init(app)
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A2: back after hotTime seconds away, the hot splash opens; back sooner, it does not. */
    @Test
    fun comingBackAfterHotTimeOpensTheHotSplash() {
        val hotMillis = VmConf.current().hotTime * 1000L
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        idle(1000)
        assertNull(shadowOf(app).nextStartedActivity)

        screen.pause().stop()
        idle(hotMillis - 1000)
        screen.restart().resume()
        idle(1000)
        assertNull(shadowOf(app).nextStartedActivity)

        screen.pause().stop()
        idle(hotMillis + 1000)
        screen.restart().resume()
        idle()
        assertEquals(SplashHotActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    private fun openHotSplash(): Pair<SplashHotActivity, FrameLayout> {
        val activity = Robolectric.buildActivity(SplashHotActivity::class.java).setup().get()
        idle()
        return activity to activity.findViewById(R.id.fl_container)
    }

    /** SplashHotActivity shows its ad and closes when the ad ends, is clicked, or fails to load. */
    @Test
    fun hotSplashClosesWhenItsAdEndsIsClickedOrFails() {
        val (shown, box) = openHotSplash()
        assertEquals("AD", box.getChildAt(0).contentDescription)
        // The loaded ad stops the countdown: the screen stays for the ad's own time.
        idle(VmConf.getInstance().splashAdTimeOut + 500)
        assertFalse(shown.isFinishing)
        idle(CAdSplashData.SPLASH_MILLIS)
        assertTrue(shown.isFinishing)

        val (clicked, clickedBox) = openHotSplash()
        clickedBox.getChildAt(0).performClick()
        idle()
        assertTrue(clicked.isFinishing)

        app.getSharedPreferences("adsdk_config", Context.MODE_PRIVATE).edit()
            .putString("ADPOS_${AdSlotIds.HOT_SPLASH}", "9999").commit()
        val (failed, failedBox) = openHotSplash()
        assertTrue(failed.isFinishing)
        assertEquals(0, failedBox.childCount)
    }
}

/*
 * Drives the app's ad loaders under Robolectric against the local StubServer and checks what each
 * one shows and calls back. Each test builds loaders on a plain Activity whose content is a
 * FrameLayout container. It then moves the main looper along with idle and records every listener
 * callback as a string in events, so the assertions compare whole ordered lists. Ads shown in
 * dialogs are reached through ShadowDialog's latest dialog, and ads placed in containers are
 * recognised by the content description "AD". Writing a value into the "adsdk_config" preferences
 * before a load changes what that slot's next load does.
 */
package com.teltavio.kgxhd.ads

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.djx.DJXSdk
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.meltezo.adsdkgroup.support.ConfigStore
import com.teltavio.kgxhd.ad.display.BannerAdController
import com.teltavio.kgxhd.ad.display.FullScreenVideoController
import com.teltavio.kgxhd.ad.display.InsertAdLoader
import com.teltavio.kgxhd.ad.display.RequestHandler
import com.teltavio.kgxhd.ad.display.SplashAdLoader
import com.teltavio.kgxhd.ad.display.VideoAdLoader
import com.teltavio.kgxhd.ads.callback.AdActionListener
import com.teltavio.kgxhd.ads.callback.Reporter
import com.teltavio.kgxhd.ads.ids.AdSlotIds
import com.teltavio.kgxhd.api.TaskRepository
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class AdLoadersTest {
    /**
     * The cast throws ClassCastException unless the Robolectric application is App, which the
     * ConfigStore and App.user() calls below depend on.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    /**
     * JUnit makes a new test instance per test, so this starts empty each time; the splash test
     * clears it between its rounds within one test.
     */
    private val events = ArrayList<String>()

    /**
     * The order matters: the server is up and reset before the SDK starts, and the SDK's config
     * points at this test's App before any activity or loader exists.
     */
    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        AdSdkManager.init()
        // The ad SDK is one per process and outlives each test's Application: point its config here.
        ConfigStore.init(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    /**
     * idleFor(0) runs only tasks already due; a positive value moves the looper clock on and runs
     * delayed tasks that fall due, e.g. idle(CAdSplashData.SPLASH_MILLIS) lets a shown splash run
     * out its time.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Unlike the top-level waitFor, this is bounded by 5000 ms of wall time and returns the first
     * non-null value of f; it idles the looper each round so main-thread callbacks of network work
     * get to run.
     */
    private fun <T> waitFor(f: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            f()?.let { return it }
            // On timeout check throws IllegalStateException whose message carries the StubServer
            // request log, to show which calls did go out.
            check(System.currentTimeMillis() < end) { "timed out; requests: ${StubServer.requests}" }
            Thread.sleep(30)
        }
    }

    /**
     * Fails if the latest dialog is not showing; the ad is taken to be the first child of the
     * dialog's content view, and the cast throws if that view is not a FrameLayout.
     */
    private fun shownAd(): View = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        .findViewById<View>(android.R.id.content).let { (it as FrameLayout).getChildAt(0) }

    /**
     * commit() writes synchronously, so the very next load reads the value; the key is "ADPOS_"
     * followed by the slot number, e.g. "ADPOS_" + AdSlotIds.SPLASH.
     */
    private fun configureSlot(slot: Int, value: String) =
        app.getSharedPreferences("adsdk_config", Context.MODE_PRIVATE).edit().putString("ADPOS_$slot", value).commit()

    /** X1: the SDK starts (with the drama SDK), and a login refreshes its user. */
    @Test
    fun sdkStartsAndRefreshesTheUserAfterLogin() {
        assertTrue(AdSdkManager.isReady())
        assertTrue(DJXSdk.isStartSuccess())

        // The part after the underscore is what the SDK takes as the user id, as the two
        // assertions below show: 100123 as a number and "100123" as the ad code.
        App.user().setAccessKey("7_100123").remember()
        AdSdkManager.refreshUser()
        assertEquals(100123L, AdSdk.getInstance().userProperty.userid)
        assertEquals("100123", AdSdk.getInstance().adCode)
    }

    /** X1: a start that fails (here on a user id that is no number) is tried again by the next init. */
    @Test
    fun failedStartIsTriedAgain() {
        // As in a new process: no start yet.
        (AdSdkManager::class.java.getDeclaredField("initStarted").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        AdSdk.getInstance().userProperty = null
        // "7_abc" gives a non-numeric id, so this first init must not end ready; the second init
        // with a numeric id succeeding shows that a failed start does not block later ones.
        App.user().setAccessKey("7_abc").remember()
        AdSdkManager.init()
        assertFalse(AdSdkManager.isReady())
        App.user().setAccessKey("7_100123").remember()
        AdSdkManager.init()
        assertTrue(AdSdkManager.isReady())
    }

    /** X1: a cleared user property starts no report that crashes on it. */
    @Test
    fun clearedUserPropertyDoesNotCrash() {
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects uncaught exceptions from every thread during the window; crashes is locked
        // because background threads may add while the test reads.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        val property = AdSdk.getInstance().userProperty
        try {
            AdSdk.getInstance().userProperty = null
            // Real time, not looper time, so that any background report reacting to the null
            // property has a chance to run.
            Thread.sleep(500)
        } finally {
            // The handler and the property are both restored in finally so that later tests in the
            // same process keep the default crash handling and a set user.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            AdSdk.getInstance().userProperty = property
        }
        // Only NullPointerExceptions count; any other uncaught exception in the window is ignored
        // by this check.
        assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.filterIsInstance<NullPointerException>() })
    }

    /**
     * The listener maps onFinished to "go on" and onClick to "click", and onError maps to "error",
     * so each round's event list tells which path ended the splash.
     */
    private fun loadSplash() = SplashAdLoader.create(activity, "Splash", 0, container, AdSlotIds.SPLASH,
        object : AdActionListener {
            override fun onFinished() { events += "go on" }
            override fun onClick() { events += "click" }
        }).onError { events += "error" }.load()

    /** X2: the splash ad shows in the container; its time-over, a click and a failed load each end the splash. */
    @Test
    fun splashAdShowsInContainerAndTheFlowGoesOn() {
        loadSplash()
        idle()
        assertEquals("AD", container.getChildAt(0).contentDescription)
        assertTrue(events.isEmpty())
        // Advancing by the ad's own display time makes the splash finish by itself, giving exactly
        // one "go on".
        idle(CAdSplashData.SPLASH_MILLIS)
        assertEquals(listOf("go on"), events)

        events.clear(); container.removeAllViews()
        loadSplash()
        idle()
        container.getChildAt(0).performClick()
        // The click is recorded at once, and the finish still follows after the display time,
        // hence the order click then go on.
        idle(CAdSplashData.SPLASH_MILLIS)
        assertEquals(listOf("click", "go on"), events)

        events.clear(); container.removeAllViews()
        configureSlot(AdSlotIds.SPLASH, "9999")
        loadSplash()
        // A failed load calls only onError: no "go on" is recorded and nothing is added to the
        // container.
        idle(CAdSplashData.SPLASH_MILLIS)
        assertEquals(listOf("error"), events)
        assertEquals(0, container.childCount)
    }

    /**
     * Each report records the ad id and SDK version, then starts the task reward claim on the
     * server; its success or failure lands in events later, off the main thread.
     */
    private val reporter = object : Reporter() {
        override fun report(ecpm: Int, adId: Int, sdkVersion: String, hid: String) {
            events += "report $adId $sdkVersion"
            // The task screen claims its reward when the video reports.
            TaskRepository.claimReward(7).subscribe({ events += "claimed" }, { events += "claim failed $it" })
        }
    }

    /** X3: a reward video shows, rewards on close, the task reward is claimed, and show and close are reported. */
    @Test
    fun rewardVideoRewardsAndClaimsTheTaskReward() {
        VideoAdLoader.create(activity, "task", 0, reporter, AdSlotIds.slotId3)
            .withShowListener { events += "show" }
            .show(null, null)
        idle()
        assertEquals("AD", shownAd().contentDescription)
        assertEquals(listOf("show"), events)
        // The video runs for its full time before the dialog is dismissed, so the close counts as
        // a completed view that earns the reward.
        idle(CAdVideoData.VIDEO_MILLIS)
        ShadowDialog.getLatestDialog().dismiss()
        // The claim goes over the network, so the test polls until "claimed" appears; events[0] is
        // "show", which puts the report at index 1.
        waitFor { events.takeIf { "claimed" in it } }
        assertEquals("report ${AdSlotIds.slotId3} ${AdSdk.getInstance().version}", events[1])
        // The report requests reach the server asynchronously; waiting for the subDType=6 request
        // makes sure the log is filled before the other requests are checked.
        waitFor { StubServer.requests.takeIf { r -> r.any { "subDType=6" in it } } }
        assertTrue(StubServer.requests.any { "task/daily/getReward" in it && "taskId=7" in it })
        assertTrue(StubServer.requests.any { "/sf/rk/cs" in it && "subDType=5" in it })
    }

    /** X4: a full-screen video played to the end reports; played again and closed early, it gives its ecpm. */
    @Test
    fun fullScreenVideoPlaysAgainAfresh() {
        // One controller is shown twice: the first play runs to the end and gives only "report",
        // and the second is dismissed at once and gives only "ecpm 0", so the list must be exactly
        // those two.
        val video = FullScreenVideoController.create(activity, "page", 0, object : Reporter() {
            override fun report(ecpm: Int, adId: Int, sdkVersion: String, hid: String) { events += "report" }
        }, AdSlotIds.slotId4, false).setEcpmCallback { events += "ecpm $it" }
        video.showAd(null)
        idle()
        idle(CAdVideoData.VIDEO_MILLIS)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        video.showAd(null)
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("report", "ecpm 0"), events)
    }

    /** X4: full-screen video, interstitial, banner and image ads each show and report. */
    @Test
    fun fullScreenInterstitialBannerAndImageAdsShowAndReport() {
        // Although a reporter is passed, the early close produces no report entry, only the show
        // callback and ecpm 0.
        FullScreenVideoController.create(activity, "page", 0, reporter, AdSlotIds.slotId4, false)
            .setShowCallback { events += "full show" }
            .setEcpmCallback { events += "full ecpm $it" }
            .showAd(null)
        idle()
        assertEquals("AD", shownAd().contentDescription)
        ShadowDialog.getLatestDialog().dismiss()   // closed before the video completed
        idle()
        assertEquals(listOf("full show", "full ecpm 0"), events)

        events.clear()
        // Dismissing the interstitial's dialog calls the close callback with true.
        InsertAdLoader.create(activity, "page", 0, AdSlotIds.slotId5, 0, 0)
            .setLoadCallback { events += "insert load" }
            .setCloseCallback { events += "insert close $it" }
            .load()
        idle()
        assertEquals("AD", shownAd().contentDescription)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("insert load", "insert close true"), events)

        events.clear()
        val bannerBox = FrameLayout(activity)
        val imageBox = FrameLayout(activity)
        // Both boxes are placed in the activity's content so the banner and image ads load into
        // views that are part of the window.
        container.addView(LinearLayout(activity).apply { addView(bannerBox); addView(imageBox) })
        BannerAdController.create(activity, "page", 0, bannerBox, AdSlotIds.slotId6, 300, 60)
            .setSuccessCallback { events += "banner load" }
            .loadAd(false)
        RequestHandler.create(activity, "page", 0, imageBox, AdSlotIds.slotId2, 300, 200)
            .setSuccessCallback { events += "image load" }
            .loadImageAd(true)
        idle()
        // Both loads complete in the same idle, and the expected order follows the order in which
        // they were requested.
        assertEquals(listOf("banner load", "image load"), events)
        assertEquals("AD", bannerBox.getChildAt(0).contentDescription)
        assertEquals("AD", imageBox.getChildAt(0).contentDescription)
        // Disliking the image ad (long press) hides its box.
        imageBox.getChildAt(0).performLongClick()
        // The long press hides the box at once, with no idle needed.
        assertEquals(View.GONE, imageBox.visibility)
    }
}

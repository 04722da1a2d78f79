/*
 * Robolectric tests of the splash flow, from the first-launch popup through permission requests
 * and stub server calls to the screen it hands off to. Each test restarts StubServer with fresh
 * state, sets an Android id, clears the cached city check, then launches SplashActivity.
 * runToNextScreen takes the system's part: it answers each recorded permission request with a
 * result delivered back to the activity and counts it in asked, until another activity is started.
 * Assertions then read the started intent, the requests the stub server logged and the values App
 * stored.
 */
package com.teltavio.kgxhd.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.android.base.AppInfo
import com.android.base.helper.Pref
import com.android.base.helper.TimeHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.limit.CityLimiter
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import com.teltavio.kgxhd.util.FlagPrefs
import com.tencent.bugly.crashreport.CrashReport
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {

    /**
     * A getter, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The three permissions the flow requests; a test that grants them in advance expects no
     * request at all.
     */
    private val perms = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * The number of permission requests runToNextScreen has answered. JUnit makes a new instance
     * per test, so it starts at 0; a test that launches twice resets it by hand.
     */
    private var asked = 0

    @Before
    fun setUp() {
        StubServer.reset()
        StubServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708") // as a phone has
        CityLimiter.setCached(false) // a new process has not asked yet
    }

    /**
     * Delegates to the shared waitFor with a 50 ms step between checks.
     */
    private fun waitFor(cond: () -> Boolean) = com.teltavio.kgxhd.waitFor(step = Duration.ofMillis(50), cond = cond)

    /**
     * setup runs the activity through create, start and resume, so the flow begins as on a real
     * launch.
     */
    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * The popup is the last dialog still showing that this activity owns. Dismissed dialogs and
     * dialogs of other activities are skipped, and null means no popup is shown.
     */
    private fun Activity.popup() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.ownerActivity === this }

    /** Runs the flow, answering each permission request with [grant] as the system does, to the next screen it starts. */
    private fun runToNextScreen(activity: Activity, grant: Boolean = true): Intent? {
        // Set only by an intent that is not a permission request; the loop ends as soon as it is
        // non-null.
        var next: Intent? = null
        waitFor {
            // Each round consumes one recorded start; null leaves next null, so polling continues.
            val started = shadowOf(app).nextStartedActivity
            // Activity.requestPermissions appears as a started intent with the platform's
            // request-permissions action.
            if (started?.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
                val names = started.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
                // Granting on the app as well keeps later permission checks in line with the
                // result sent back.
                if (grant) shadowOf(app).grantPermissions(*names)
                asked++
                val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
                // receiveResult delivers the names and results in the extras the platform reads,
                // so the activity's permission callback runs as on a device.
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
            } else next = started
            next != null
        }
        return next
    }

    /** S1: shown while the first-launch flag is set; disagree finishes, agree clears the flag and goes on. */
    @Test
    fun firstLaunchPopup() {
        val first = launch()
        assertTrue(waitFor { first.popup() != null })
        // tv_left is the disagree button, which must finish the activity.
        first.popup()!!.findViewById<TextView>(R.id.tv_left).performClick()
        assertTrue(first.isFinishing)

        // Disagreeing left the first-launch flag set, so a second launch shows the popup again.
        val second = launch()
        assertTrue(waitFor { second.popup() != null })
        // tv_right agrees; the flow must then reach some next screen.
        second.popup()!!.findViewById<TextView>(R.id.tv_right).performClick()
        assertNotNull(runToNextScreen(second))
    }

    /** S1: each link of the popup opens BrowserActivity on its own page. */
    @Test
    fun popupLinksOpenTheirOwnPages() {
        val activity = launch()
        assertTrue(waitFor { activity.popup() != null })
        val content = activity.popup()!!.findViewById<TextView>(R.id.tv_content)
        // The link spans live in a Spanned, and the cast fails if the content is plain text.
        val text = content.text as Spanned
        // Maps each link's visible text to the page it must open.
        val pages = mapOf("《用户协议》" to AgreementUrls.getUserAgreementUrl(), "《隐私政策》" to AgreementUrls.getPrivacyPolicyUrl())
        for (span in text.getSpans(0, text.length, ClickableSpan::class.java)) {
            span.onClick(content)
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
            // The text a span covers is the key, so a span over the wrong text gets null as its
            // expected URL.
            assertEquals(pages[text.substring(text.getSpanStart(span), text.getSpanEnd(span))], opened.getStringExtra(BrowserActivity.AD_URL))
        }
    }

    /** S2: first launch with permissions granted: lock, city, app/open, ids, SDKs, visitor account, config, then login. */
    @Test
    fun fullRunNewUserEndsAtLogin() {
        val activity = launch()
        assertTrue(waitFor { activity.popup() != null })
        activity.popup()!!.findViewById<TextView>(R.id.tv_right).performClick()
        val next = runToNextScreen(activity)
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // LoginActivity is opened with canGoBack false, and the extra must be present with that
        // value.
        assertFalse(next.getBooleanExtra("canGoBack", true))
        assertTrue(activity.isFinishing)
        // One request covers all three permissions.
        assertEquals(1, asked)
        // Query strings are dropped, and suffix matching ignores the stub server's base URL.
        val paths = StubServer.requests.map { it.substringBefore('?') }
        for (p in listOf("/safe/adrd/lc", "/sf/ip/getCity", "/g10-kgxhd/app/open", "/g10-kgxhd/user/register", "/g10-kgxhd/app/common"))
            assertTrue(p, paths.any { it.endsWith(p) })
        // single proves the visitor registration created exactly one account.
        val account = StubServer.accounts.values.single()
        assertEquals(account.key, App.user().getAccessKey())
        assertEquals(account.userId, App.userId())
        // Both ids come from the ANDROID_ID written in setUp.
        assertEquals("a1b2c3d4e5f60708", App.configRemb().getDeviceId())
        assertEquals("a1b2c3d4e5f60708", App.configRemb().getAndroidId())
        // These values come from the config the stub server serves at app/common.
        assertEquals("示例工作室", VmConf.load().company)
        assertEquals("stub_tt", VmConf.load().androidAdIds.ttAppId)
        assertEquals(AppInfo.getInstance().getBuglyAppId(), CrashReport.getAppID()) // T1: the crash SDK was started
    }

    /** S2: a known (WeChat) user with permissions already granted sees the splash ad, then the game. */
    @Test
    fun knownUserSeesSplashAdThenGame() {
        // With the first-launch flag off and one splash show counted, no popup appears.
        FlagPrefs.setEnabled(false)
        Pref.edit().putInt("showSplashTimes", 1).apply()
        // A saved WeChat code and access key make the user known, so no registration is made.
        App.user().setWxCode("wx-code").setAccessKey("7_100077").save()
        shadowOf(app).grantPermissions(*perms)
        val activity = launch()
        val next = runToNextScreen(activity)
        assertEquals(AppActivity::class.java.name, next!!.component!!.className)
        // The permissions are already granted, so the flow asks for none.
        assertEquals(0, asked)
        // The splash ad is shown as a child of view_container.
        assertTrue(activity.findViewById<FrameLayout>(R.id.view_container).childCount > 0)
        assertFalse(StubServer.requests.any { "user/register" in it })
    }

    /** S2: refusals still reach the end; mustApply asks again twice, then the day is stored and throttles the next ask. */
    @Test
    fun refusedPermissionsAskAgainThenThrottleByDay() {
        // mustApply makes the flow insist on the permissions, so each refusal leads to another
        // request.
        StubServer.mustApply = true
        FlagPrefs.setEnabled(false)
        val first = launch()
        assertEquals(LoginActivity::class.java.name, runToNextScreen(first, grant = false)!!.component!!.className)
        // Three requests are the first one plus two repeats.
        assertEquals(3, asked)
        // The refused day is stored as an int under check_permission.
        assertEquals(TimeHelper.instance().currentDay().toInt(), Pref.getInt("check_permission"))

        StubServer.mustApply = false
        asked = 0
        FlagPrefs.setEnabled(false) // the channel stored under the same (hidden, here empty) key replaced the flag
        val second = launch()
        assertEquals(LoginActivity::class.java.name, runToNextScreen(second, grant = false)!!.component!!.className)
        // The stored day is today, so the second launch asks nothing, even with mustApply off.
        assertEquals(0, asked)
    }

    /** S3: one back shows the toast and stays; a second within 1 s closes. */
    @Test
    fun backTwiceCloses() {
        val activity = launch()
        // Idling first lets work posted during launch finish before the back presses.
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the first press shows a toast; the second closes without one.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast())
    }
}

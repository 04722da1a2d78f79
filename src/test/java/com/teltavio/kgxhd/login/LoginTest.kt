/*
 * Robolectric tests drive LoginActivity through four areas: the agreement checkbox and its links,
 * the WeChat login round trip, the guest path on the review channel, and back-button handling.
 * Each outcome is checked through started intents, toasts, dialogs and StubServer's recorded
 * state. Before each test, StubServer is reset and started, and WXEntryActivity's static handler
 * list is emptied by reflection, so only screens of the current test receive WeChat's answer.
 * Every screen built by launch is kept in screens so tearDown can shut down the ones still alive.
 * Results that arrive after background work are polled for with waitFor.
 */
package com.teltavio.kgxhd.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.android.base.helper.Pref
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.stub.PhoneRun
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import com.teltavio.kgxhd.wxapi.WXEntryActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * A getter, evaluated on every access, so it always returns the application Robolectric
     * created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every LoginActivity launched in this test; tearDown walks them.
     */
    private val screens = ArrayList<ActivityController<LoginActivity>>()

    @Before
    fun setUp() {
        // Reset comes before start so that state left by an earlier test does not carry into this
        // one.
        StubServer.reset()
        StubServer.start()
        // login screens of earlier tests in this process, never closed, still listen for WeChat's answer
        (com.xy.wechat.wxapi.WXEntryActivity::class.java.getDeclaredField("handlers").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    @After
    fun tearDown() {
        // Only screens not yet destroyed are driven through pause, stop and destroy, so a screen a
        // test already closed is not taken through its lifecycle again.
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /**
     * Polls cond every 50 ms through the shared waitFor helper and returns whether it became true
     * before the helper's default number of tries ran out.
     */
    private fun waitFor(cond: () -> Boolean) = com.teltavio.kgxhd.waitFor(step = Duration.ofMillis(50), cond = cond)

    /**
     * canGoBack travels as the intent extra that LoginActivity's back handling reads; backHandling
     * relies on it.
     */
    private fun launch(canGoBack: Boolean = false): LoginActivity {
        val intent = Intent(app, LoginActivity::class.java).putExtra("canGoBack", canGoBack)
        // setup runs create, start and resume, so views can be tapped as soon as this returns, and
        // the controller is recorded for tearDown.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).also { screens += it }.setup().get()
    }

    /**
     * performClick runs the view's click listener synchronously on the calling thread.
     */
    private fun LoginActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Waits until Robolectric has recorded a started activity and returns its intent.
     * nextStartedActivity removes the intent it hands out, so each call sees the next one. Returns
     * null if nothing starts before waitFor gives up.
     */
    private fun nextScreen(): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next
    }

    /** L1: layout and box by user; the text toggles the box; links open their pages; an unticked login asks through the privacy popup. */
    @Test
    fun agreementBoxLinksAndPrivacyPopup() {
        // Launched before the user is marked new, so the default returning-user state is what gets
        // checked.
        assertTrue(launch().findViewById<CheckBox>(R.id.cb_agree).isChecked) // returning user: activity_login_new, ticked
        // save persists the flag, and the next launch reads it to pick the new-user layout.
        App.user().setNewUser(true).save()
        val login = launch() // new user: activity_login, unticked
        val box = login.findViewById<CheckBox>(R.id.cb_agree)
        assertFalse(box.isChecked)
        // Tapping the agreement text twice shows the box flips both ways, not only that it gets
        // set.
        login.tap(R.id.tv_agree_protocol)
        assertTrue(box.isChecked)
        login.tap(R.id.tv_agree_protocol)
        assertFalse(box.isChecked)

        login.tap(R.id.tv_agree)
        // Each link starts BrowserActivity with its page in the AD_URL extra; comparing against
        // AgreementUrls keeps the test independent of the actual addresses.
        assertEquals(AgreementUrls.getUserAgreementUrl(), nextScreen()!!.getStringExtra(BrowserActivity.AD_URL))
        login.tap(R.id.tv_private)
        assertEquals(AgreementUrls.getPrivacyPolicyUrl(), nextScreen()!!.getStringExtra(BrowserActivity.AD_URL))

        // With the box unticked, the login button shows the privacy popup instead of starting the
        // login.
        login.tap(R.id.img_login)
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The popup's tv_btn both ticks the box and continues the login, as the following
        // assertions show.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_btn).performClick()
        assertTrue(box.isChecked)
        // goes on to the WeChat login, which is not installed here
        assertTrue(waitFor { ShadowToast.showedToast("未安装微信") })
        // Both toasts are expected: first the missing-WeChat notice, then the generic
        // login-failure string.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.account_login_failed)))
    }

    /** L1: on a phone-sized screen the whole agreement row shows below the login button, in both layouts. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    fun agreementRowShowsBelowLoginButton() {
        // Covers both users because each gets a different layout; the flag is saved before launch,
        // which reads it when the screen is created.
        for (newUser in listOf(false, true)) {
            App.user().setNewUser(newUser).save()
            val login = launch()
            // Lets pending layout passes finish before sizes and positions are measured.
            shadowOf(Looper.getMainLooper()).idle()
            // The login button's bottom edge and the decor view's height bound where every
            // agreement view must sit.
            val button = Rect().also { login.findViewById<View>(R.id.img_login).getGlobalVisibleRect(it) }
            val screen = login.window.decorView.height
            for (id in intArrayOf(R.id.cb_agree, R.id.tv_agree_protocol, R.id.tv_agree, R.id.tv_private)) {
                val view = login.findViewById<View>(id)
                val seen = Rect()
                // getGlobalVisibleRect returning true means part of the view is on screen.
                // Comparing heights then rules out clipping at an edge, and the line-height check
                // rules out text squeezed below one line.
                assertTrue(view.getGlobalVisibleRect(seen))
                assertEquals("whole height shown", view.height, seen.height())
                assertTrue(seen.top >= button.bottom && seen.bottom <= screen)
                if (view is TextView) assertTrue(view.height >= view.lineHeight)
            }
        }
    }

    /** L2: WeChat's answer reaches WXEntryActivity; the code logs in (server), the clipboard code is bound, the profile fetched, the game opens. */
    @Test
    fun wechatLoginBindsClipboardCodeAndOpensGame() {
        // Registers a package named com.tencent.mm with a signature, so that the login treats
        // WeChat as installed and sends its request there rather than showing the not-installed
        // toast.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("0a0b")) })
        // Seeds an account on another device whose id, 900001, is the invite code placed on the
        // clipboard below.
        val master = StubServer.Account("900001", "other-device").apply { key = "99_900001" }
        StubServer.accounts[master.userId] = master
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "900001"))

        val login = launch()
        login.tap(R.id.img_login) // ticked (returning user): the WeChat request goes out
        // Read without polling, because the assertion expects the request to have started during
        // the tap itself.
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        // PhoneRun.wechatAgrees builds WeChat's reply carrying the code. Creating WXEntryActivity
        // from that reply hands the code to the handler the login screen registered.
        val fromWechat = PhoneRun.wechatAgrees(request, "wx-code-1")
        assertEquals(WXEntryActivity::class.java.name, fromWechat.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat).create()

        // The game screen starting and the login screen finishing show the whole chain completed.
        assertEquals(AppActivity::class.java.name, nextScreen()!!.component!!.className)
        assertTrue(login.isFinishing)
        // single fails unless exactly one server account carries this WeChat code.
        val account = StubServer.accounts.values.single { it.wxCode == "wx-code-1" }
        assertEquals(account.key, App.user().getAccessKey())
        assertEquals("wx-code-1", App.user().getWxCode())
        // A masterId of 900001 shows the clipboard's invite code was bound to the logged-in
        // account.
        assertEquals("900001", account.masterId)
        // The profile fetch runs asynchronously, so the test waits until a user/info request is
        // recorded and the local nickname matches the server's.
        assertTrue(waitFor { StubServer.requests.any { "user/info" in it } && App.user().nickname() == account.nickName })
        // After binding, the clipboard no longer holds the invite code.
        assertFalse(clipboard.primaryClip?.getItemAt(0)?.text.toString() == "900001")
    }

    /** L3: on the review channel, guest (the login button) and skip (the tip) open the game with no server call. */
    @Test
    fun guestAndSkipOpenGameWithoutServer() {
        // Setting ui_status to false selects the review-channel behavior, in which both entry
        // points skip the server.
        Pref.edit().putBoolean("ui_status", false).apply()
        launch().tap(R.id.img_login)
        assertEquals(AppActivity::class.java.name, nextScreen()!!.component!!.className)
        launch().tap(R.id.tv_account_tips)
        assertEquals(AppActivity::class.java.name, nextScreen()!!.component!!.className)
        // No recorded request path contains /user/, so neither route reached the user endpoints.
        assertFalse(StubServer.requests.any { "/user/" in it })
    }

    /** L4: with canGoBack one back closes; otherwise the first back shows the toast and a second within 1 s closes every screen. */
    @Test
    fun backHandling() {
        // A closable screen underneath lets the test confirm that the double back closes every
        // screen, not only the front one.
        val other = launch(canGoBack = true)
        val login = launch()
        shadowOf(Looper.getMainLooper()).idle()
        // The first back only arms the exit. The second, sent with no clock advance in between,
        // falls inside the 1 s window.
        login.onBackPressed()
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertTrue(login.isFinishing && other.isFinishing)
        // The exit toast is read only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast())

        val closable = launch(canGoBack = true)
        closable.onBackPressed()
        assertTrue(closable.isFinishing)
    }
}

/*
 * Robolectric tests drive MineActivity's rows against StubServer: profile and guest display,
 * invite copying, the QQ group row, cache clearing, the upgrade badge and download popup, the link
 * rows, account cancellation, logout, switches, and channel-based hiding. StubServer is reset and
 * started before each test, and signIn sets up a WeChat user or, given null, a guest. Each test
 * opens Mine with the same arguments through openMine and reads the results from started intents,
 * the clipboard, Pref, Plugin's recorded game calls and dialogs. The final test calls
 * VmVersion.checkUpdate directly on a plain Activity to compare the forced and optional update
 * popups.
 */
package com.teltavio.kgxhd.mine

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.Pref
import com.android.base.helper.download.DownloadHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.AboutActivity
import com.teltavio.kgxhd.about_cocos.pager.MineActivity
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.api.ConfigRepository
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.mine.ScreenSupport.open
import com.teltavio.kgxhd.mine.ScreenSupport.signIn
import com.teltavio.kgxhd.waitFor
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.remote.model.VmVersion
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import org.cocos2dx.javascript.bridge.Plugin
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MineTest {

    @Before
    fun setUp() {
        // Reset comes before start so that accounts and requests from an earlier test do not carry
        // over.
        StubServer.reset()
        StubServer.start()
    }

    /**
     * Every test opens Mine with the same fixed arguments; the leading 3 matches the 3级 label
     * asserted in M1.
     */
    private fun openMine(): MineActivity = open(MineActivity::class.java) { MineActivity.start(it, 3, 1, 50, 10, -1) }

    private fun MineActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * nextStartedActivity removes what it returns, so consecutive taps are each checked against
     * their own intent.
     */
    private fun MineActivity.nextStarted() = shadowOf(this).nextStartedActivity

    /**
     * Dialogs are shown through posted work, so the main looper is idled before the latest dialog
     * is taken.
     */
    private fun popup(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    /** M1: the server's nickname and the level label for a WeChat user; a guest is shown as 游客. */
    @Test
    fun profileShowsServerNicknameAndGuestShowsVisitor() {
        signIn("w1")
        // The nickname is changed on the server after sign-in, so the screen can show it only by
        // fetching the profile.
        StubServer.accounts[App.userId()]!!.nickName = "服务器昵称"
        val mine = openMine()
        val nick = mine.findViewById<TextView>(R.id.tv_nickname)
        assertTrue(waitFor { nick.text.toString() == "服务器昵称" })
        // The fetched nickname is also written to App.user.
        assertEquals("服务器昵称", App.user().nickName)
        assertEquals("邀请码: " + App.userId(), mine.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        assertEquals("3级", mine.findViewById<TextView>(R.id.tv_levelTextView).text.toString())

        App.logout()
        signIn(null)
        val guest = openMine()
        val refresh = guest.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_mine)
        // The wait also requires refreshing to stop, so the level row's visibility read below is
        // settled.
        assertTrue(waitFor { guest.findViewById<TextView>(R.id.tv_nickname).text.toString() == "游客" && !refresh.isRefreshing })
        assertEquals(View.GONE, guest.findViewById<View>(R.id.tv_levelTextView).visibility)
    }

    /** M2: copying the invite code puts the user id on the clipboard; inviting also calls the game and closes. */
    @Test
    fun inviteCodeIsCopiedAndInviteCallsGame() {
        signIn("w2")
        val mine = openMine()
        mine.tap(R.id.layout_copy_invite_code)
        assertEquals(App.userId(), ClipboardHelper.getText())
        // Clearing the clipboard between taps makes the next assertion prove that inviting copies
        // the code again.
        ClipboardHelper.clear()
        mine.tap(R.id.inviteFriends)
        assertEquals(App.userId(), ClipboardHelper.getText())
        // Plugin.jsCalls records calls made into the game; the first element of the last call is
        // the method name.
        assertEquals("openWechatShare", Plugin.jsCalls.last()[0])
        assertTrue(mine.isFinishing)
    }

    /** M3: with the server's config the QQ row opens the group link, or copies the group number when the key is empty. */
    @Test
    fun qqRowOpensLinkOrCopiesNumber() {
        signIn(null)
        var stored = false
        // The config is fetched from StubServer and the test waits until it is stored, because
        // Mine reads the QQ group number and key from it.
        ConfigRepository.fetchConfig().subscribe { stored = true }
        assertTrue(waitFor { stored })
        val mine = openMine()
        assertEquals("官方QQ群:123456789", mine.findViewById<TextView>(R.id.qq_number).text.toString())
        mine.tap(R.id.qqGroupContainer)
        // The started intent's data is the group key taken from the config.
        assertEquals("stub_qq_group_key", mine.nextStarted().dataString)

        // With qqAndroidKey emptied and the stored config refreshed, the row copies the number and
        // starts no activity.
        VmConf.load().apply { qqAndroidKey = "" }.refresh()
        mine.tap(R.id.qqGroupContainer)
        assertNull(mine.nextStarted())
        assertEquals("123456789", ClipboardHelper.getText())
    }

    /** M4: clear cache empties the internal and external cache folders. */
    @Test
    fun clearCacheEmptiesCacheFolders() {
        signIn(null)
        val app = RuntimeEnvironment.getApplication()
        // One file sits in a subfolder, so clearing must cover nested folders as well as the
        // external cache file.
        File(app.cacheDir, "img/a.tmp").apply { parentFile!!.mkdirs(); writeText("x") }
        File(app.externalCacheDir, "b.tmp").writeText("y")
        val mine = openMine()
        mine.tap(R.id.action_clear_cache)
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        assertEquals(0, app.externalCacheDir!!.listFiles()!!.size)
    }

    /** M5: a newer version on the server shows the badge; the optional popup downloads the file with progress. */
    @Test
    fun newerVersionShowsBadgeAndPopupDownloads() {
        signIn(null)
        val mine = openMine()
        // The badge appears only after Mine's version check reaches StubServer, so the test polls
        // for it.
        assertTrue(waitFor { mine.findViewById<View>(R.id.img_new_version).visibility == View.VISIBLE })
        mine.tap(R.id.action_check_upgrade)
        val popup = popup()
        assertTrue(popup.isShowing)
        popup.findViewById<View>(R.id.popup_ok).performClick()
        val bar = popup.findViewById<ProgressBar>(R.id.popup_progress)
        // The expected file is built from version 102 under DownloadHelper's folder and must end
        // up at 64 KiB.
        val file = File(DownloadHelper.getDownloadDir(), "102_kgxhd-102.apk")
        // Allows more tries than the default, because the popup closes only once the download has
        // finished.
        assertTrue(waitFor(tries = 800) { !popup.isShowing })
        assertEquals(100, bar.progress)
        assertEquals(64 * 1024L, file.length())
    }

    /** M6: feedback, agreement, privacy and About open their pages. */
    @Test
    fun linksOpenTheirPages() {
        signIn(null)
        val mine = openMine()
        mine.tap(R.id.action_feedback)
        assertEquals(AgreementUrls.getFeedbackUrl(), mine.nextStarted().getStringExtra(BrowserActivity.AD_URL))
        mine.tap(R.id.action_user_agreement)
        assertEquals(AgreementUrls.getUserAgreementUrl(), mine.nextStarted().getStringExtra(BrowserActivity.AD_URL))
        mine.tap(R.id.action_privacy_policy)
        assertEquals(AgreementUrls.getPrivacyPolicyUrl(), mine.nextStarted().getStringExtra(BrowserActivity.AD_URL))
        mine.tap(R.id.action_about_us)
        assertEquals(AboutActivity::class.java.name, mine.nextStarted().component!!.className)
    }

    /** M7: confirming cancel account removes the user on the server, logs out and closes the screens. */
    @Test
    fun cancelAccountRemovesUserAndClosesAll() {
        signIn("w7")
        val userId = App.userId()
        val mine = openMine()
        mine.tap(R.id.action_mail)
        // popup_ok confirms the cancellation.
        popup().findViewById<View>(R.id.popup_ok).performClick()
        // Waits for both the account's removal on the server and the screen finishing, since the
        // cancel call completes asynchronously.
        assertTrue(waitFor { !StubServer.accounts.containsKey(userId) && mine.isFinishing })
        assertNull(App.user().accessKey())
    }

    /** M8: logout returns to Splash; a guest gets the login screen. */
    @Test
    fun logoutReturnsToSplashAndGuestGetsLogin() {
        signIn("w8")
        val mine = openMine()
        mine.tap(R.id.tv_logout)
        // leftText is the button that confirms logout in this popup.
        popup().findViewById<View>(R.id.leftText).performClick()
        assertEquals(SplashActivity::class.java.name, mine.nextStarted().component!!.className)
        assertTrue(mine.isFinishing)
        assertNull(App.user().accessKey())

        signIn(null)
        val guest = openMine()
        // A guest's logout button starts the login screen directly, with no confirmation popup.
        guest.tap(R.id.tv_logout)
        assertEquals(LoginActivity::class.java.name, guest.nextStarted().component!!.className)
    }

    /** M9: a switch is saved and passed to the game; the screen shows the saved value again. */
    @Test
    fun switchIsSavedAndReachesGame() {
        signIn(null)
        val music = openMine().findViewById<Switch>(R.id.background_music_switch)
        assertTrue(music.isChecked)
        // performClick toggles the switch. The new value is saved in Pref under background_music
        // and mirrored into Plugin.backgroundMusic, and a second Mine reads it back.
        music.performClick()
        assertFalse(Pref.getBoolean("background_music", true))
        assertEquals(false, Plugin.backgroundMusic)
        assertFalse(openMine().findViewById<Switch>(R.id.background_music_switch).isChecked)
    }

    /** M10: a restricted channel hides invite, the divider, the QQ group and the extra row. */
    @Test
    fun restrictedChannelHidesRows() {
        // The xiaomi channel is set before sign-in, so Mine treats the session as a restricted
        // channel.
        App.configRemb().setChannel("xiaomi").remember()
        signIn(null)
        val mine = openMine()
        // The extra row is addressed by its raw resource id.
        for (id in intArrayOf(R.id.inviteFriends, R.id.line1, R.id.qqGroupContainer, 2131297681)) {
            assertEquals(View.GONE, mine.findViewById<View>(id).visibility)
        }
    }

    /** P5: updateFlag 1 shows the forced popup at once (no cancel, not closeable); otherwise the optional one follows. */
    @Test
    fun checkUpdateShowsForcedOrOptionalPopup() {
        // A bare Activity is enough to host the popups, since checkUpdate only needs a host
        // screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val version = VmVersion().apply { version = "102"; versionDot = "v1.0.2"; desc = "更新"; updateFlag = 1 }
        version.checkUpdate(host)
        val forced = popup()
        // The forced popup cannot be cancelled, and its cancel button is invisible rather than
        // gone.
        assertFalse(shadowOf(forced).isCancelable)
        assertEquals(View.INVISIBLE, forced.findViewById<View>(R.id.popup_cancel).visibility)
        // Dismissed so that the next popup call returns the optional dialog and not this one.
        forced.dismiss()

        version.updateFlag = 0
        version.checkUpdate(host)
        // The optional popup is only expected after the main looper's clock moves forward 2 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val optional = popup()
        // The identity check makes sure this is a new dialog, not the dismissed forced one.
        assertTrue(optional !== forced && optional.isShowing)
        optional.findViewById<View>(R.id.popup_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(optional.isShowing)
    }
}

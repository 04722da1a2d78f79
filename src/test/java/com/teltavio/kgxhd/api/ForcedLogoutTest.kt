/*
 * Plays a forced logout from start to end. After signing in, the splash hands over to the game
 * screen, and then the server's key for the account is changed so the Mine screen's requests are
 * refused. The test waits for the login-expired popup owned by Mine, checks that the stored key is
 * cleared, and follows the popup's button to the login screen.
 */
package com.teltavio.kgxhd.api

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.android.base.helper.Pref
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.MineActivity
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.mine.ScreenSupport.signIn
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.util.FlagPrefs
import com.teltavio.kgxhd.waitFor
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** P4: an answer of 401 signs the user out and shows the login-expired popup on the screen in front, whose button opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class ForcedLogoutTest {

    /**
     * A getter, so every use reads the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 300 tries, moving the looper clock 50 ms each time; each call takes one intent
     * off the queue of started activities, so calls must follow the order of starts.
     */
    private fun next(): Intent {
        var next: Intent? = null
        assertTrue(waitFor(step = Duration.ofMillis(50)) { next = shadowOf(app).nextStartedActivity; next != null })
        return next!!
    }

    @Test
    fun expiredSessionOnMineAsksThereAndOffersLogin() {
        StubServer.reset()
        StubServer.start()
        signIn("w-p4")
        FlagPrefs.setEnabled(false)
        Pref.edit().putInt("showSplashTimes", 1).apply()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The splash is set up only to get the intent it starts, which must lead to AppActivity;
        // the splash is then destroyed so it is no longer one of the live screens.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val toGame = next()
        assertEquals(AppActivity::class.java.name, toGame.component!!.className)
        val game = Robolectric.buildActivity(AppActivity::class.java, toGame).setup()
        splash.pause().stop().destroy()

        // the account signed in on another phone: this key is no longer known
        StubServer.accounts[App.userId()]!!.key = "99_" + App.userId()
        MineActivity.start(game.get(), 3, 1, 50, 10, -1)
        // MineActivity is built from the intent that start recorded, so it gets the extras start
        // put in.
        val mine: Activity = Robolectric.buildActivity(MineActivity::class.java, next()).setup().get()
        // Stopping the game leaves Mine as the only screen in front, which is where the popup is
        // expected.
        game.pause().stop()
        var button: View? = null
        assertTrue("login-expired popup on Mine", waitFor(step = Duration.ofMillis(50)) {
            // A popup only counts if it is showing and owned by this Mine instance; a dialog on
            // any other screen keeps the wait going.
            button = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity === mine }?.findViewById(R.id.btn_offline_ok)
            button != null
        })
        assertNull(App.user().accessKey)

        button!!.performClick()
        val login = next()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The default is true, so a false result proves the extra was set explicitly.
        assertEquals(false, login.getBooleanExtra("canGoBack", true))
    }
}

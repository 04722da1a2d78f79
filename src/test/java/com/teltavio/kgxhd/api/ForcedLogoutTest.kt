package com.teltavio.kgxhd.api

import android.os.Looper
import android.view.View
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.MineActivity
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.share.ActivityLifecycleHelper
import com.teltavio.kgxhd.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** P4: an answer of 401 signs the user out and shows the login-expired popup, whose button opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class ForcedLogoutTest {

    @Before
    fun setUp() {
        StubServer.reset()
        StubServer.start()
        // as the screens do when they open (SplashActivity, LoginActivity)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleHelper)
    }

    @After
    fun tearDown() {
        // as the login screen does when it closes
        ActivityLifecycleHelper.onFinish()
    }

    @Test
    fun unauthorizedAnswerLogsOutAndOffersLogin() {
        // a key the server no longer knows (the account signed in elsewhere)
        App.user().setAccessKey("7_100001").save()
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        var button: View? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            button = ShadowDialog.getLatestDialog()?.findViewById(R.id.btn_offline_ok)
            if (button != null) break
            Thread.sleep(25)
        }
        assertNotNull("login-expired popup", button)
        assertNull(App.user().accessKey)
        assertTrue(StubServer.requests.any { it.contains("/user/account") })

        button!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(false, next.getBooleanExtra("canGoBack", true))
    }
}

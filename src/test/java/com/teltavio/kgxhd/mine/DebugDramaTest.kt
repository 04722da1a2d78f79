/*
 * Robolectric tests cover the hidden debug screen and the drama screen. The first signs in against
 * StubServer and reaches EasterAggActivity by double taps on Mine and on the login screen. It then
 * checks that choosing the test environment stores it, clears the access key and restarts at
 * SplashActivity. The second holds the drama SDK unstarted and drains ChannelEvents, shows
 * DramaActivity stays empty, and then starts the SDK through DjxSdkHolder. Once the home fragment
 * appears, it checks the single unlock request the fragment records.
 */
package com.teltavio.kgxhd.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.base.helper.ClipboardHelper
import com.android.base.net.ApiEnv
import com.bytedance.sdk.djx.DJXDramaHomeFragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.DramaActivity
import com.teltavio.kgxhd.about_cocos.pager.EasterAggActivity
import com.teltavio.kgxhd.about_cocos.pager.MineActivity
import com.teltavio.kgxhd.about_cocos.pager.PopTestActivity
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.about_cocos.pager.login.LoginActivity
import com.teltavio.kgxhd.ads.DjxSdkHolder
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.mine.ScreenSupport.doubleTap
import com.teltavio.kgxhd.mine.ScreenSupport.open
import com.teltavio.kgxhd.mine.ScreenSupport.signIn
import com.teltavio.kgxhd.waitFor
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.utils.channel.ChannelEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugDramaTest {

    /** E1: the double tap on Mine opens the debug screen with the access key; choosing test stores what ApiEnv reads and restarts. */
    @Test
    fun gestureOpensDebugScreenAndTestEnvRestarts() {
        StubServer.reset()
        StubServer.start()
        // Signs in first so there is an access key for the debug screen to show and later clear.
        signIn("e1")
        val key = App.user().accessKey()!!
        val mine = open(MineActivity::class.java) { MineActivity.start(it) }
        // The gesture is a double tap on each of two views; only after both is the debug screen's
        // intent expected.
        doubleTap(mine.findViewById(R.id.iv_egg1))
        doubleTap(mine.findViewById(R.id.tv_egg1))
        // The debug screen is built from the exact intent Mine started, so it receives whatever
        // Mine passed.
        val egg = Robolectric.buildActivity(EasterAggActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        val keyView = egg.findViewById<TextView>(R.id.accessKey)
        assertEquals("AccessKey：$key", keyView.text.toString())
        // Production is the selected environment before any choice is made.
        assertTrue(egg.findViewById<TextView>(R.id.production).isSelected)
        keyView.performClick()
        assertEquals(key, ClipboardHelper.getText())
        egg.findViewById<View>(R.id.easterPop).performClick()
        assertEquals(PopTestActivity::class.java.name, shadowOf(egg).nextStartedActivity.component!!.className)

        egg.findViewById<TextView>(R.id.test).performClick()
        // ApiEnv.current returns the stored name, and valueOf maps it back to the enum constant.
        assertEquals(ApiEnv.test, ApiEnv.valueOf(ApiEnv.current()))
        assertNull(App.user().accessKey())
        // Both the debug screen and Mine must finish, and Splash must start, for the restart to
        // count.
        assertTrue(egg.isFinishing && mine.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(egg).nextStartedActivity.component!!.className)
        // A fresh debug screen started with no intent reads the stored environment and marks test
        // as selected.
        val again = Robolectric.buildActivity(EasterAggActivity::class.java).setup().get()
        assertTrue(again.findViewById<TextView>(R.id.test).isSelected)

        // the same gesture on the login screen
        val login = open(LoginActivity::class.java) { LoginActivity.start(it, false) }
        // The same two-view double-tap gesture, here on view3 and view4.
        doubleTap(login.findViewById(R.id.view3))
        doubleTap(login.findViewById(R.id.view4))
        assertEquals(EasterAggActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    /** D1: the drama home widget appears once the SDK reports its start; an unlock request is confirmed. */
    @Test
    fun dramaWidgetAfterSdkStartAndUnlockConfirmed() {
        val app = RuntimeEnvironment.getApplication()
        // the SDK not started yet, and no earlier start event waiting
        DJXSdk.init(app, "absent.json", DJXSdkConfig.Builder().build())
        DJXSdk.start { _, _ -> }
        // tryReceive does not block, so looping until it fails empties every pending event, and a
        // leftover start event cannot add the widget early.
        while (ChannelEvents.events.tryReceive().isSuccess) Unit
        val drama = open(DramaActivity::class.java) { DramaActivity.start(it) }
        // Without a start event, DramaActivity adds nothing to drama_container.
        assertNull(drama.supportFragmentManager.findFragmentById(R.id.drama_container))

        // DjxSdkHolder.init starts the SDK, and the start event that follows makes DramaActivity
        // add the home fragment.
        DjxSdkHolder.init(app) {}
        assertTrue(waitFor { drama.supportFragmentManager.findFragmentById(R.id.drama_container) != null })
        val home = drama.supportFragmentManager.findFragmentById(R.id.drama_container) as DJXDramaHomeFragment
        // Clicking the fragment's view raises an unlock request. After idling, the fragment's
        // unlocked list must hold exactly one entry with drama 1, lock set 2 and the ad unlock
        // method.
        home.requireView().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val unlock = home.unlocked.single()
        assertEquals(1L to 2, unlock.dramaId to unlock.lockSet)
        assertEquals(DJXDramaUnlockMethod.METHOD_AD, unlock.method)
    }
}

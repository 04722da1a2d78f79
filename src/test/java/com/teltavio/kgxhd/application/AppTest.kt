/*
 * Checks that Robolectric's application is App, that BaseApp.instance returns it, and that its
 * LiftManager reports the last set-up activity as the top one. It also checks that values saved in
 * the config and user stores read back, with userId taken from the key "3_100042" as "100042".
 */
package com.teltavio.kgxhd.application

import com.android.base.application.BaseApp
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /** A1: App comes from the manifest; its LiftManager follows the screens; config and user stores keep what is saved. */
    @Test
    fun appJoinsLiftManagerAndStores() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, BaseApp.instance<BaseApp>())
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        assertSame(activity, app.liftManager.topActivity())

        App.configRemb().setDeviceId("dev-1").remember()
        assertEquals("dev-1", App.configRemb().getDeviceId())
        App.user().setAccessKey("3_100042").save()
        assertEquals("100042", App.userId())
    }
}

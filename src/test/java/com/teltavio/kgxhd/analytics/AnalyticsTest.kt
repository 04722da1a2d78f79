/*
 * Checks that a click tracked through EventTracker reaches the Sensors Analytics SDK with its page
 * and element name. The server and the SDK are started first; then a track callback copies each
 * event into a thread-safe list that the test polls while idling the looper.
 */
package com.teltavio.kgxhd.analytics

import android.os.Looper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.teltavio.kgxhd.data.AppInitializer
import com.teltavio.kgxhd.stub.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /** T1: a tracked click reaches the Sensors Analytics SDK with its properties. */
    @Test
    fun trackedClickReachesSensors() {
        StubServer.start()
        AppInitializer.initSensors()
        val seen = CopyOnWriteArrayList<Pair<String, JSONObject>>()
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication())
            .setTrackEventCallBack { name, props -> seen += name to JSONObject(props.toString()); true }
        EventTracker.trackClick("首页", "签到")
        var click: JSONObject? = null
        // Polls up to 200 times with a 25 ms sleep and stops at the first AppClick event.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            click = seen.firstOrNull { it.first == "AppClick" }?.second
            if (click != null) break
            Thread.sleep(25)
        }
        // On failure the message lists every event seen, to help tell a missing event from a
        // misnamed one.
        assertTrue(seen.toString(), click != null)
        assertEquals("首页", click!!.getString("element_page"))
        assertEquals("签到", click!!.getString("element_name"))
    }
}

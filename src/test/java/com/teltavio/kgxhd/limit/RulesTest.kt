package com.teltavio.kgxhd.limit

import android.os.Looper
import com.android.base.helper.Pref
import com.teltavio.kgxhd.data.AppInitializer
import com.teltavio.kgxhd.model.VmNews
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.idcard.IdValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /** The limiter's answer (locked, city, ocpc, city limited), asked afresh. */
    private fun ask(): List<Any> {
        CityLimiter.setCached(false)
        var answer: List<Any>? = null
        CityLimiter.requestCityLimit { locked, city, ocpc, limited -> answer = listOf(locked, city, ocpc, limited) }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            answer?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no answer")
    }

    /** H5: CityLimiter's branches against the stand-in server. */
    @Test
    fun cityLimiter() {
        StubServer.reset()
        StubServer.start()
        AppInitializer.reportDeviceInfo() // the start-up configures the ad-tracking client before the lock check
        assertEquals(listOf(false, "杭州市", true, false), ask())           // unlocked, city not in the list
        StubServer.locked = true
        assertEquals(listOf(true, "杭州市", true, false), ask())            // locked
        VmConf.get().apply { lockCity = mutableListOf(null, "北京", "杭州") }.let { Pref.remember(it) }
        assertEquals(listOf(true, "杭州市", true, true), ask())             // city in the lock list
        StubServer.city = ""
        assertEquals(listOf(true, "", true, true), ask())                   // empty city counts as limited
        StubServer.stop()
        assertEquals(listOf(true, "", false, true), ask())                  // server failure
    }

    /** H5: the id check digit's weighted sum (11010519491231002 gives remainder 2, check "X"); a 15-digit number off the format is refused. */
    @Test
    fun idRules() {
        val validator = IdValidator()
        assertEquals(2, validator.weightedSum(validator.toIntArray("11010519491231002".toCharArray())) % 11)
        assertFalse(validator.isValid("11010549123100X"))
    }

    /** BaseNews' label: whole days dropped, up to 1 h 59 min all in minutes. */
    @Test
    fun newsTimeLabels() {
        val day = 24 * 3600_000L
        fun label(agoMs: Long) = VmNews.NewsKH().apply { pubTime = System.currentTimeMillis() - agoMs }.pubTime()
        assertEquals("最新", label(3600_000L))
        assertEquals("80分钟前", label(day + 80 * 60_000L + 5000))
        assertEquals("5小时前", label(day + 5 * 3600_000L + 5000))
    }
}

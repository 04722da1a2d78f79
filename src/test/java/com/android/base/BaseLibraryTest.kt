/*
 * Runs under Robolectric against the base library, checking Pref storage of the user,
 * RxPermissions answers, Downloader against a local stub server, ScreenNavigator's stack of
 * fragments and DeviceInfo's telephony fields. Main-looper work is drained with idle() after each
 * step that posts to it, and background work is awaited with waitFor. Host supplies the activity
 * whose navigator and container the screen checks use. Page counts resume calls, so the back-key
 * check can see that the uncovered screen came back.
 */
package com.android.base

import com.teltavio.kgxhd.waitFor
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import com.android.base.controller.BaseActivity
import com.android.base.controller.ScreenFragment
import com.android.base.controller.ScreenNavigator
import com.android.base.device.DeviceInfo
import com.android.base.helper.Pref
import com.android.base.helper.download.DownloadEvents
import com.android.base.helper.download.Downloader
import com.android.base.permission.RxPermissions
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.application.User
import com.teltavio.kgxhd.stub.StubServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The base library's rules the jobs rest on: Pref, RxPermissions, the download, and the screen navigation (N1). */
@RunWith(RobolectricTestRunner::class)
class BaseLibraryTest {

    /**
     * A bare BaseActivity on a real layout; the navigation check opens its pages into fl_container
     * inside it.
     */
    class Host : BaseActivity() {
        override fun layoutId() = R.layout.activity_hot_splash
    }

    open class Page : ScreenFragment() {
        var resumed = 0
        override fun layoutId() = R.layout.act_popup_blank
        override fun onInit() {}
        override fun resume() { resumed++ }
    }
    /**
     * Three separate subclasses give each page its own tag, and the check below shows that a
     * second PageB instance is refused as a duplicate.
     */
    class PageA : Page()
    class PageB : Page()
    class PageC : Page()

    /**
     * Runs every task queued on the paused main looper, which Robolectric does not run by itself.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /** Pref keeps an object under its class and gives it back; forget removes it. */
    @Test
    fun prefRememberLoadForget() {
        /**
         * The check expects userId "42" from the access key "3_42", together with the nickname,
         * after a save and a load through Pref.
         */
        App.user().setAccessKey("3_42").setNickName("小红").save()
        val back = Pref.load(User::class.java)!!
        assertEquals("42", back.userId)
        assertEquals("小红", back.nickName)
        Pref.forget(back)
        /**
         * After forget, load returns null rather than an empty User.
         */
        assertNull(Pref.load(User::class.java))
    }

    /** A refused answer gives false, a granted one true; a granted permission is not asked again. */
    @Test
    fun rxPermissionsAnswers() {
        // one request per screen: answering through onRequestPermissionsResult leaves the activity's request open
        fun ask(result: Int): Boolean? {
            val activity = Robolectric.buildActivity(Host::class.java).setup().get()
            var answer: Boolean? = null
            val rx = RxPermissions(activity)
            rx.request(Manifest.permission.CAMERA).subscribe { answer = it }
            // Robolectric records the request instead of showing a dialog, and its request code
            // and permissions are then fed back as the user's answer.
            val asked = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
            // The answer reaches subscribe only after the main looper has run.
            idle()
            return answer
        }
        assertEquals(false, ask(PackageManager.PERMISSION_DENIED))
        assertEquals(true, ask(PackageManager.PERMISSION_GRANTED))

        // Granting at application level makes isGranted true, and the request then answers true at
        // once, with no idle() between subscribe and the assertion.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val rx = RxPermissions(Robolectric.buildActivity(Host::class.java).setup().get())
        assertTrue(rx.isGranted(Manifest.permission.CAMERA))
        var answer: Boolean? = null
        rx.request(Manifest.permission.CAMERA).subscribe { answer = it }
        assertEquals(true, answer)
    }

    /** The download writes the served file with rising progress; a failed one reports and leaves no file. */
    @Test
    fun downloadWritesFileWithProgress() {
        StubServer.reset()
        val base = StubServer.start()
        val loaded = ArrayList<Long>()
        var ready = 0L
        var done: File? = null
        var failure: String? = null
        val callback = object : DownloadEvents.Callback {
            override fun onReady(size: Long) { ready = size }
            // Synchronized on the list, so writes from whichever thread reports progress are seen
            // by the thread that reads the list afterwards.
            override fun onLoading(loadedBytes: Long, total: Long) { synchronized(loaded) { loaded += loadedBytes } }
            override fun onSuccess(file: File) { done = file }
            override fun onFailure(failureMessage: String) { failure = failureMessage }
        }
        // The second argument prefixes the saved name: "102" and kgxhd-102.apk give
        // 102_kgxhd-102.apk.
        Downloader.instance.download(base + "download/kgxhd-102.apk", "102", callback)
        assertTrue(waitFor { done != null || failure != null })
        val file = done!!
        assertEquals("102_kgxhd-102.apk", file.name)
        // The stub serves 65536 bytes in which byte i equals i % 251, so byte 300 must be 49.
        assertEquals(65536L, ready)
        val bytes = file.readBytes()
        assertEquals(65536, bytes.size)
        assertEquals((300 % 251).toByte(), bytes[300])
        assertEquals(65536L, loaded.last())
        // Progress never goes backwards: the reported list equals its own sorted copy and ends at
        // the full size.
        assertEquals(loaded.sorted(), loaded)

        done = null
        // Requests an unknown path with a null prefix; the failure must leave no partial here.apk
        // beside the first download.
        Downloader.instance.download(base + "nothing/here.apk", null, callback)
        assertTrue(waitFor { failure != null })
        assertNull(done)
        assertFalse(File(file.parentFile, "here.apk").exists())
    }

    /** N1: screens open into the host's container, the back key closes the top one, popTo closes down to a tag. */
    @Test
    fun navigatorOpensClosesAndPops() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val nav = activity.navigator
        val a = PageA(); val b = PageB(); val c = PageC()
        for (page in listOf(a, b, c)) {
            nav.openInContainer(page, R.id.fl_container)
            idle()
        }
        // Each open puts the new page on top, so c, opened last, holds the top tag.
        assertEquals(c.tag(), nav.topTag)
        assertTrue(nav.isOpen(a) && nav.isOpen(b))
        // Opening a second PageB while the first is open throws, so tags are unique within the
        // navigator.
        assertThrows(ScreenNavigator.DuplicateTagException::class.java) { nav.openInContainer(PageB(), R.id.fl_container) }

        // Back closes only the top page; b, now on top, must have received resume().
        activity.onBackPressed()
        idle()
        assertEquals(b.tag(), nav.topTag)
        assertFalse(c.isAdded || nav.isOpen(c))
        assertTrue(b.resumed > 0)

        // A new PageC opens over b, and then popTo(b.tag()) closes b and everything above it,
        // leaving a on top and visible.
        nav.openInContainer(PageC(), R.id.fl_container)
        idle()
        nav.popTo(b.tag())
        idle()
        assertEquals(a.tag(), nav.topTag)
        assertFalse(b.isAdded || nav.isOpen(b) || nav.isTagOpen(c.tag()))
        assertTrue(a.isVisible)
    }

    /** S2: device info is collected though the subscriber id is refused (as from API 29), and a CDMA cell gives its ids. */
    @Test
    fun deviceInfoCollectsTelephony() {
        val app = RuntimeEnvironment.getApplication()
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // Reading the subscriber id needs READ_PHONE_STATE; refusing it checks that init carries
        // on and still fills the other fields.
        phone.setReadPhoneStatePermission(false)
        phone.setNetworkOperatorName("中国电信")
        // The data order is base station id, latitude, longitude, system id and network id: 1234,
        // 0, 0, 13, 20.
        phone.setCellLocation(CdmaCellLocation().apply { setCellLocationData(1234, 0, 0, 13, 20) })
        DeviceInfo.init(app, false)
        assertEquals("中国电信", DeviceInfo.networkOperatorName)
        // For a CDMA cell, cellId and lac repeat the base station id and the network id, 1234 and
        // 20.
        assertEquals(listOf(13, 20, 1234, 1234, 20),
            listOf(DeviceInfo.cdmaSystemId, DeviceInfo.cdmaNetworkId, DeviceInfo.cdmaBaseStationId, DeviceInfo.cellId, DeviceInfo.lac))
    }
}

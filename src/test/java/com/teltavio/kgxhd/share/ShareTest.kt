package com.teltavio.kgxhd.share

import com.teltavio.kgxhd.waitFor
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.stub.StubServer
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.android.base.helper.download.DownloadHelper
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.teltavio.kgxhd.about_cocos.pager.PopTestActivity
import org.robolectric.annotation.GraphicsMode
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {

    @Before
    fun setUp() {
        StubServer.reset()
        StubServer.start()
    }


    /** H3: a fix from the location stand-in reaches a registered listener and is stored. */
    @Test
    fun locationFixReachesListenerAndIsStored() {
        System.setProperty("baidu.location.lat", "30.25")
        System.setProperty("baidu.location.lon", "120.16")
        try {
            val got = ArrayList<Double>()
            LocationHelper.setCallback { lat, lng, _ -> got += listOf(lat, lng); true }
            LocationHelper.start()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(30.25, 120.16), got)
            assertEquals(30.25, App.configRemb().getLatitude(), 0.0)
            assertEquals(120.16, App.configRemb().getLongitude(), 0.0)
        } finally {
            System.clearProperty("baidu.location.lat"); System.clearProperty("baidu.location.lon")
        }
    }

    /** H4: a result for a code with no callback is handled; a granted 3000 request goes on with the start-up. */
    @Test
    fun permissionResults() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708") // as a phone has
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        PermissionHelper.onRequestPermissionsResult(activity, 3003, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        PermissionHelper.onActivityResult(activity, 3001, 0, null)
        val perms = arrayOf<String?>(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app).grantPermissions(*perms.map { it!! }.toTypedArray())
        PermissionHelper.onRequestPermissionsResult(activity, 3000, perms, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        assertTrue(waitFor { StubServer.requests.any { it.contains("user/") } })
    }

    /** Logs a stand-in account in, with a name and an avatar the server serves, and installs WeChat. */
    private fun signedIn(): StubServer.Account {
        val me = StubServer.Account("300001", "dev").apply { key = "9_300001" }
        StubServer.accounts[me.userId] = me
        App.user().update(me.key, "", StubServer.baseUrl + "avatar/300001.png", "小花园主", 0L, false)
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        DownloadHelper.getDownloadDir().mkdirs() // a phone's storage has its Download folder
        return me
    }

    /** The saved image a share intent carries (FileProvider path under the download folder). */
    private fun sharedFile(share: Intent): File {
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return File(DownloadHelper.getDownloadDir(), "sharePicsss/" + uri.lastPathSegment)
    }

    /** H1: a share to WeChat ends in a share intent carrying the saved card with the QR code of the server's link; a WeChat without its share screen gets a message. */
    @Test
    fun shareCardToWechat() {
        val me = signedIn()
        val activity = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        ShareHelper.fetchShareUrl(activity, "wechat", "share_card_bg.png", 0)
        var share: Intent? = null
        assertTrue(waitFor { share = shadowOf(activity).nextStartedActivityForResult?.intent; share != null })
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share!!.component!!.className)
        val card = ImageIO.read(sharedFile(share!!))
        val pixels = card.getRGB(0, 0, card.width, card.height, null, 0, card.width)
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(card.width, card.height, pixels))),
            mapOf(DecodeHintType.TRY_HARDER to true)).text
        assertTrue(qr, qr.startsWith(StubServer.baseUrl + "share?inviter=" + me.userId))

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        ShareHelper.shareToWechat(activity, sharedFile(share!!))
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    /** H2: the invite poster is rendered, saved and shared. */
    @Test
    fun invitePosterIsSavedAndShared() {
        signedIn()
        val activity = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        InviteShareDialog.shareWechatInvite(activity, 0)
        var chooser: Intent? = null
        assertTrue(waitFor { chooser = shadowOf(activity).nextStartedActivity; chooser != null })
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", share.type)
        val poster = ImageIO.read(sharedFile(share))
        assertNotNull(poster)
        assertTrue(poster.width > 0 && poster.height > 0)
    }
}

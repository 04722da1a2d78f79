/*
 * Robolectric tests drive AboutActivity and BrowserActivity, and check that lifecycle events reach
 * observers registered before a screen is created. The browser test feeds page events straight
 * into the WebView shadow's webChromeClient and webViewClient. It then reads back the title,
 * progress bar, history navigation, file-chooser replies and fallback URL. Looper idles follow
 * steps whose effects are posted rather than immediate, such as dialogs and permission results.
 */
package com.teltavio.kgxhd.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseActivity
import com.teltavio.kgxhd.about_cocos.pager.AboutActivity
import com.teltavio.kgxhd.about_cocos.view.ActionBarView
import com.teltavio.kgxhd.mine.ScreenSupport.open
import com.teltavio.kgxhd.share.AgreementUrls
import com.teltavio.kgxhd.support_tech.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutBrowserTest {

    /** B1: About shows the version and opens the agreement; tapping the version shows the blank popup, which closes. */
    @Test
    fun aboutVersionPopupOpensAndCloses() {
        // AboutActivity.start is passed to open as the way to bring the screen up, and open
        // returns the resulting screen.
        val about = open(AboutActivity::class.java) { AboutActivity.start(it) }
        val version = about.findViewById<TextView>(R.id.version)
        assertEquals("当前版本 V1.0.1", version.text.toString())
        val bar = about.findViewById<ActionBarView>(R.id.action_bar) // one back arrow, the one About sets
        // Checks two things in one comparison: the ImageView back button has no drawable, while
        // vUp carries a left compound drawable, so exactly one arrow is drawn.
        assertEquals(null to true, bar.findView<ImageView>(R.id.iv_back)!!.drawable to (bar.vUp!!.compoundDrawables[0] != null))
        about.findViewById<View>(R.id.user_agreement).performClick()
        assertEquals(AgreementUrls.getUserAgreementUrl(),
            shadowOf(about).nextStartedActivity.getStringExtra(BrowserActivity.AD_URL))

        // The version popup is shown through posted work, so the main looper is idled before the
        // dialog is read.
        version.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        // Back on the dialog itself must close it; the looper is idled again before the check.
        popup.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(popup.isShowing)
    }

    /** W1: title and progress from the page; back walks the history; the file chooser answers the page; a failed load falls back to the local page. */
    @Test
    fun browserShowsPageAndFallsBackToLocalPage() {
        // The page address; AgreementUrls' asset path is passed alongside it as the page to fall
        // back to after a load error.
        val url = "http://feedback.app.example/chat.html"
        val browser = open(BrowserActivity::class.java) {
            BrowserActivity.launch(it, url, AgreementUrls.getAgreementAssetPath())
        }
        val web = browser.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(web)
        // The shadow records the last loadUrl, which shows the page was loaded when the screen was
        // created.
        assertEquals(url, shadow.lastLoadedUrl)
        // Titles reach the action bar's vTitle through onReceivedTitle.
        shadow.webChromeClient.onReceivedTitle(web, "在线客服")
        assertEquals("在线客服", browser.findViewById<ActionBarView>(R.id.action_bar).vTitle!!.text.toString())
        val bar = browser.findViewById<ProgressBar>(R.id.progressBar)
        // At 40 the bar is visible and shows that value; at 100 it is hidden.
        shadow.webChromeClient.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE to 40, bar.visibility to bar.progress)
        shadow.webChromeClient.onProgressChanged(web, 100)
        assertEquals(View.GONE, bar.visibility)

        // the page followed a link: two entries in the history
        shadow.pushEntryToHistory(url)
        shadow.pushEntryToHistory("http://feedback.app.example/next.html")
        // With two history entries, back calls goBack once and keeps the screen open.
        browser.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(browser.isFinishing)

        // Minimal chooser parameters that ask to open a .pdf file.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(".pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // the file chooser, with the storage permission refused, answers the page with nothing
        var refused: Array<Uri>? = arrayOf()
        shadow.webChromeClient.onShowFileChooser(web, { refused = it }, params)
        // The permission request the chooser raised is answered as denied, using its own request
        // code and permission list.
        val asked = shadowOf(browser).lastRequestedPermission
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(refused)
        // granted, it answers the page with the picked file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        var picked: Array<Uri>? = null
        shadow.webChromeClient.onShowFileChooser(web, { picked = it }, params)
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is answered with RESULT_OK and a content Uri, which must come back to the
        // page as a one-element array.
        val chooser = shadowOf(browser).nextStartedActivityForResult
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/a.pdf")))
        assertEquals("content://files/a.pdf", picked!!.single().toString())

        // A load error on the main page makes the screen switch the WebView to the local agreement
        // asset.
        shadow.webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        assertEquals("file:android_asset/agreement.html", shadow.lastLoadedUrl)
        // After the fallback, a single back finishes the screen.
        browser.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    /** A plain screen on the activity base class. */
    class PlainScreen : BaseActivity() {
        /**
         * Reuses the blank popup layout with an empty initView, so only BaseActivity's own
         * lifecycle handling is exercised.
         */
        override fun getLayoutId() = R.layout.act_popup_blank
        override fun initView() {}
    }

    /** B1: an observer added before About (or a plain screen) is created is told each step, to stop and destroy. */
    @Test
    fun screenLifecycleReachesEarlyObservers() {
        // Each controller's activity is fetched with get before setup, so the observer is added
        // before onCreate runs.
        for (screen in listOf(Robolectric.buildActivity(AboutActivity::class.java), Robolectric.buildActivity(PlainScreen::class.java))) {
            val events = ArrayList<Lifecycle.Event>()
            screen.get().lifecycle.addObserver(LifecycleEventObserver { _, event -> events += event })
            screen.setup().pause().stop().destroy()
            // Only the first two and last two events are compared, leaving the resume and pause
            // events in between unchecked.
            assertEquals(listOf(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START), events.take(2))
            assertEquals(listOf(Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), events.takeLast(2))
        }
    }
}

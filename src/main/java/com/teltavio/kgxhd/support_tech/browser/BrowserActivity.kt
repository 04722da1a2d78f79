/*
 * Shows a web page whose address arrives as an intent extra. The companion launchers put the
 * addresses into the intent, the base class calls initContent, and onInit reads the extras, binds
 * the views, installs the WebView handlers and loads the page. The handlers route links that are
 * not in-app to external apps, send downloads to handleDownload, and swap in a local URL once if
 * loading fails. For file uploads, uploadMessageAboveL carries the page's callback from
 * onShowFileChooser through the permission request to onActivityResult. hasLoadLocalUrl, set by
 * the error handler, also changes what back navigation does.
 */
package com.teltavio.kgxhd.support_tech.browser

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.android.base.helper.DebugLog
import com.android.base.helper.ToastHelper
import com.android.base.helper.download.DownloadHelper
import com.android.base.permission.RxPermissions
import com.android.base.webview.BaseWebView
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.about_cocos.view.ActionBarView
import com.teltavio.kgxhd.share.UrlChecker
import java.util.concurrent.atomic.AtomicBoolean

/** 可显示URL对应的页面 */
class BrowserActivity : BaseAdaptActivity() {

    /**
     * Address from the AD_URL extra. The title handler reads it to choose fixed titles. In
     * shouldOverrideUrlLoading the parameter of the same name shadows it.
     */
    protected var url: String? = null

    /**
     * Fallback address from the Local_URL extra; it is null when launched through launchUrl or
     * without localJumpUrl, and then no fallback happens.
     */
    private var localUrl: String? = null

    /** 标识是否已经加载过本地url */
    var hasLoadLocalUrl = false

    /**
     * Nullable because it is bound in onInit and cleared in onDestroy; the members using !! rely
     * on onInit having run first.
     */
    private var webView: BaseWebView? = null

    protected var progressBar: ProgressBar? = null

    private var actionBar: ActionBarView? = null

    /**
     * Pending upload callback from the page; it is answered at most once and then set to null, so
     * a later result cannot reach a stale callback.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Request code that onActivityResult matches to recognise the file chooser result.
     */
    val CHOOSER_REQUEST_OA = 1001

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_browser
    }

    /**
     * Returns early after destruction, because both branches show UI or start activities.
     */
    private fun handleDownload(url: String, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        if (isDestroyed) return

        // Only URLs ending exactly in ".apk" go to the in-app downloader; anything else is handed
        // to whatever app handles ACTION_VIEW, and dropped if none exists.
        if (url.endsWith(".apk")) {
            ToastHelper.show("开始下载")
            DownloadHelper.getInstance().download(url)
        } else {
            val uri = Uri.parse(url)
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are ignored here, and a result that arrives after the
        // callback was cleared is dropped.
        if (requestCode == CHOOSER_REQUEST_OA) {
            uploadMessageAboveL ?: return
            uploadMessageAboveL?.let {
                handleFileChooserResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * A cancelled chooser or an Intent without dataString gives null, which the page receives as
     * "nothing selected". Otherwise a one-element array is returned, since the chooser intent
     * disallows multiple selection.
     */
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (uploadMessageAboveL == null) return
        val uris: Array<Uri>? = when {
            resultCode != Activity.RESULT_OK || data?.dataString == null -> null
            else -> arrayOf(Uri.parse(data.dataString))
        }
        uploadMessageAboveL!!.onReceiveValue(uris)
        uploadMessageAboveL = null
    }

    private fun onActionBarClick(v: View) {
        goBackOrExit()
    }

    override fun onBackPressed() {
        goBackOrExit()
    }

    /**
     * Once the local fallback has loaded, back always finishes the activity, so the user is never
     * walked back to the page that failed.
     */
    private fun goBackOrExit() {
        if (webView!!.canGoBack() && !hasLoadLocalUrl) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    /**
     * The extras are read before setupWebView because the handlers read url and localUrl, and
     * setupWebView runs before loadUrl so the handlers are in place for the first load.
     */
    fun onInit() {
        url = intent.getStringExtra(AD_URL)
        DebugLog.log("BrowserActivity: url: $url")

        localUrl = intent.getStringExtra(Local_URL)
        webView = findView<BaseWebView>(R.id.webView)
        progressBar = findView<ProgressBar>(R.id.progressBar)
        actionBar = findView<ActionBarView>(R.id.action_bar)
        actionBar!!.setBackClickListener { v ->
            onActionBarClick(v)
        }

        setupWebView()
        webView!!.loadUrl(url)
    }

    /**
     * The WebView is destroyed and nulled before super.onDestroy, so later callbacks see no view.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    /**
     * Each handler is attached inside webView?.let, so calling this before the views are bound
     * does nothing.
     */
    protected fun setupWebView() {
        webView?.let {
            it.webChromeClient = object : WebChromeClient() {
                private val flag = AtomicBoolean(false)

                // Titles starting with "http" leave the bar unchanged. Otherwise the activity's
                // own URL wins: for example ".../privacy-agreement" shows the agreement title,
                // because "agreement" is checked first.
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    if (actionBar != null) {
                        if (!title.startsWith("http")) {
                            if (url?.contains("agreement") == true) {
                                actionBar?.setTitle("用户协议")
                            } else if (url?.contains("privacy") == true) {
                                actionBar?.setTitle("隐私政策")
                            } else {
                                actionBar!!.setTitle(title)
                            }
                        }
                    }
                }

                // At 100 the bar is hidden. A later load that reports, say, 10 makes it visible
                // again and sets its progress to 10.
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (newProgress == 100) {
                        progressBar!!.visibility = View.GONE
                    } else {
                        if (progressBar!!.visibility == View.GONE)
                            progressBar!!.visibility = View.VISIBLE
                        progressBar!!.progress = newProgress
                    }
                }

                // Returning true tells the WebView that the callback will be answered later,
                // either here on denial or in onActivityResult. Only the first accept type chooses
                // the picker filter.
                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                               fileChooserParams: FileChooserParams?): Boolean {
                    // The callback is stored before the permission request so the result handler
                    // can reach it; if permission is denied the page is answered with null.
                    uploadMessageAboveL = filePathCallback
                    // The subscriber runs after the user answers the permission prompt; on grant
                    // the chooser result comes back through onActivityResult with
                    // CHOOSER_REQUEST_OA.
                    RxPermissions(this@BrowserActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
                        DebugLog.log("权限==2", "BrowserActivity", granted)
                        if (granted == true) {
                            val type = fileChooserParams!!.acceptTypes[0]
                            startActivityForResult(Intent.createChooser(getFileChooserIntent(type), "File Chooser"),
                                CHOOSER_REQUEST_OA)
                        } else {
                            ToastHelper.show("此功能需要存储权限，请在设置-应用中开启!")
                            uploadMessageAboveL?.onReceiveValue(null)
                            uploadMessageAboveL = null
                        }
                    }
                    return true
                }
            }
        }

        webView?.let { baseWebView ->
            baseWebView.webViewClient = object : WebViewClient() {
                // Addresses that UrlChecker does not accept are handed to an external app in a new
                // task and true is returned so the WebView does not load them; a failed start is
                // only logged. Accepted addresses fall through to the default handling.
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    DebugLog.log("BrowserActivity", "shouldOverrideUrlLoading:", url)
                    return if (!UrlChecker.isInAppUrl(url)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        try {
                            startActivity(intent) // 启动浏览器
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        true
                    } else {
                        super.shouldOverrideUrlLoading(webView, url)
                    }
                }

                override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(webView, errorCode, description, failingUrl)
                    // A page that fails to load is replaced once by the local copy the caller gave.
                    if (!hasLoadLocalUrl && !localUrl.isNullOrEmpty()) {
                        // The flag is set before loading, so an error in the local page cannot
                        // trigger another fallback load.
                        hasLoadLocalUrl = true
                        webView?.loadUrl(localUrl!!)
                    }
                }
            }
        }

        // Every download the page starts goes through handleDownload.
        webView?.let { baseWebView ->
            baseWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)
            }
        }
    }

    fun getFileChooserIntent(acceptType: String): Intent {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        when (acceptType) {

            ".pdf" -> {
                i.type = "application/pdf"
            }

            ".jpg" -> {
                i.type = "image/*"
            }

            ".doc" -> {
                val mimeTypes = arrayOf(MimeTypes.getDocMimeType(), MimeTypes.getDocxMimeType(), MimeTypes.getDotxMimeType())
                i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                i.type = "*/*"
            }

            ".xls" -> {
                val mimeTypes = arrayOf(MimeTypes.getXlsMimeType(), MimeTypes.getXlsxMimeType(), MimeTypes.getXltxMimeType())
                i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                i.type = "*/*"
            }

            else -> {
                i.type = "*/*"
            }
        }
        //disable multiple file selection
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        return i
    }

    /**
     * Entry point called by BaseAdaptActivity; all setup happens in onInit.
     */
    override fun initContent() {
        onInit()
    }

    companion object {
        const val AD_URL = "AD_URL"
        const val Local_URL = "Local_URL"

        /**
         * A null activity makes this a no-op. If localJumpUrl is left as null, the extra reads
         * back as null and onInit gets no fallback.
         */
        @JvmStatic
        fun launch(activity: Activity?, url: String, localJumpUrl: String? = null) {
            activity ?: return
            val intent = Intent(activity, BrowserActivity::class.java).apply {
                putExtra(AD_URL, url)
                putExtra(Local_URL, localJumpUrl)
            }
            activity.startActivity(intent)
        }

        /**
         * Puts no Local_URL extra, so a page that fails to load is never replaced.
         */
        @JvmStatic
        fun launchUrl(activity: Activity?, url: String) {
            activity ?: return
            val intent = Intent(activity, BrowserActivity::class.java).apply {
                putExtra(AD_URL, url)
            }
            activity.startActivity(intent)
        }
    }
}

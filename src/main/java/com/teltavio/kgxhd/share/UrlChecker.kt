package com.teltavio.kgxhd.share

/**
 * Tells the pages the in-app browser keeps from links handed to other apps.
 */
object UrlChecker {
    /**
     * Web pages (http, https) and local pages stay in the WebView; any other scheme belongs to an
     * outside app.
     */
    fun isInAppUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
    }
}

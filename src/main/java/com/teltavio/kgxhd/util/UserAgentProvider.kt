/*
 * Caches the WebView user agent string, for the main process only. Reading userAgent from any
 * other process returns an empty string. On the main thread, the first read creates a WebView and
 * reads its settings right away. On any other thread, the read posts that same work to the main
 * thread through RxJava and returns the cache as it is now. That cache is still null until the
 * posted load runs, so early background callers get null.
 */
package com.teltavio.kgxhd.util

import android.annotation.SuppressLint
import android.webkit.WebView
import com.android.base.application.BaseApp
import com.android.base.helper.SwitchHelper
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.data.AppInitializer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 记录UserAgent的帮助类
 */
object UserAgentProvider {
    private var cachedUserAgent: String? = null
    private fun loadUserAgent(unused: Int?) {
        try {
            val webSettings = WebView(BaseApp.instance()).settings
            cachedUserAgent = webSettings.userAgentString
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @get:SuppressLint("CheckResult")
    val userAgent: String?
        get() {
            val packageName = BaseApp.instance().applicationInfo.packageName
            // By default the main process is named after the package, so a mismatch means another
            // process is running.
            if (packageName != AppInitializer.getProcessName(BaseApp.instance())) {
                return ""
            }
            // A null or empty cache, including one left by a failed load, causes a new attempt on
            // every read.
            if (TextUtil.isEmpty(cachedUserAgent)) {
                // A WebView has to be created on the main thread, which is why the work is split
                // by thread.
                if (SwitchHelper.isMainThread()) {
                    try {
                        val webSettings = WebView(BaseApp.instance()).settings
                        cachedUserAgent = webSettings.userAgentString
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { integer: Int? -> loadUserAgent(integer) }
                }
            }
            return cachedUserAgent
        }
}

/*
 * Holds one-line shortcuts that each build an event with a fixed name, set a few keys and call
 * send. Every report therefore goes out through ThreadHelper with the common fields added by
 * EventBuilder. Several methods share an event name and differ only in which key carries the
 * value.
 */
package com.teltavio.kgxhd.analytics

import com.android.base.helper.DebugLog
import com.teltavio.kgxhd.application.App

/**
 * 常用埋点事件的上报封装
 */
object EventTracker {
    /**
     * Unlike trackPageView, the page goes under extend1 rather than page_name, and it must be
     * non-null.
     */
    fun trackPage(page: String) {
        EventBuilder.create("AppPageView").putString("extend1", page).send()
    }

    @JvmStatic
    fun trackPageView(pageName: String?) {
        // A null pageName leaves page_name out of the event.
        EventBuilder.create("AppPageView").put("page_name", pageName).send()
    }

    @JvmStatic
    fun trackForcedLogout() {
        EventBuilder.create("eruser")
            .putString("extend1", "401")
            .send()
    }

    @JvmStatic
    fun trackClick(elementPage: String?, elementName: String?) {
        EventBuilder.create("AppClick").put("element_page", elementPage)
            .put("element_name", elementName).send()
    }

    @JvmStatic
    fun trackClickExtra(extraValue: String?) {
        EventBuilder.create("AppClick").put("extend3", extraValue).send()
    }

    @JvmStatic
    fun trackStatus(elementPage: String?, elementName: String?) {
        EventBuilder.create("AppStatus")
            .put("element_page", elementPage)
            .put("element_name", elementName)
            .send()
    }

    @JvmStatic
    fun trackUsage(beginTime: Long, endTime: Long, minus: Long) {
        EventBuilder.create("AppUse")
            .putLong("begin_time", beginTime)
            .putLong("end_time", endTime)
            .putLong("minus", minus)
            .send()
    }

    @JvmStatic
    fun trackStartup() {
        // The also block only logs and returns the same builder, so send still receives every key
        // set above.
        EventBuilder.create("Startup")
            .putString("extend3", App.configRemb().getSsid())
            .putString("ad_action", "Startup")
            .put("extend1", App.configRemb().getIsLocked())
            .putString("extend2", "4.2.8")
            .also { DebugLog.log("startup event：islocked:${App.configRemb().getIsLocked()}") }
            .send()
    }

    @JvmStatic
    fun trackExtra(extraValue: String?) {
        // Same event as trackClickExtra, but the value lands in extend1 instead of extend3.
        EventBuilder.create("AppClick").put("extend1", extraValue).send()
    }

    @JvmStatic
    fun trackPageViewUri(pageName: String?, elementUri: String?) {
        EventBuilder.create("AppPageView").put("page_name", pageName)
            .put("element_uri", elementUri).send()
    }
}

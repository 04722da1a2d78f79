/*
 * Process-wide holder for an optional listener and an activity kept through a WeakReference so it
 * can still be collected; refresh only delegates to ChannelChecker, and clear has no body.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

import android.app.Activity
import com.teltavio.kgxhd.share.ChannelChecker
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object LoginManager {
    var listener: LoginListener? = null
    var activityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun refresh() {
        ChannelChecker.refreshState()
    }

    @JvmStatic
    fun clear() {

    }
}

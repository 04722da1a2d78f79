/*
 * Sends caught exceptions to Bugly crash reporting, except on channels that ChannelChecker marks
 * as test channels.
 */
package com.teltavio.kgxhd.util

import com.tencent.bugly.crashreport.CrashReport
import com.teltavio.kgxhd.share.ChannelChecker

/**
 * 异常上报组件
 **/
object ExceptionReporter {
    @JvmStatic
    fun reportException(throwable: Throwable?) {
        if (!ChannelChecker.isTestChannel()) {
            CrashReport.postCatchedException(throwable)
        }
    }
}

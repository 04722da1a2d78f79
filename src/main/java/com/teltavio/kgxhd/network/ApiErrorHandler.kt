/*
 * Maps an ApiException code to a reaction for the user: a toast, a forced logout, the failure hook
 * on ActivityLifecycleHelper, or a mix of these. The return value tells callers whether the code
 * was one of the handled cases.
 */
package com.teltavio.kgxhd.network

import com.android.base.helper.DebugLog
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import com.android.base.net.exception.ExceptionHandler
import com.teltavio.kgxhd.share.ActivityLifecycleHelper
import com.teltavio.kgxhd.analytics.EventTracker

/**
 * 网络请求错误统一处理, 已知错误码返回 true, 其余提示错误信息后返回 false
 */
object ApiErrorHandler {
    @JvmStatic
    fun handleError(e: ApiException): Boolean {
        when (e.code) {
            ExceptionHandler.NO_NETWORK -> {
                ToastHelper.show("当前网络不可用，请检查网络连接")
                ActivityLifecycleHelper.handleRequestFailure()
            }

            ExceptionHandler.TIMEOUT, ExceptionHandler.HTTP_ERROR -> {
                ToastHelper.show("网络错误，请稍后重试")
                ActivityLifecycleHelper.handleRequestFailure()
            }

            ExceptionHandler.OTHER -> ActivityLifecycleHelper.handleRequestFailure()
            // Code 1000 shows a toast, logs out and runs the failure hook, while 401 logs out
            // without a toast and records a forced-logout event instead.
            1000 -> {
                ToastHelper.show("获取数据失败，请稍后再试")
                ActivityLifecycleHelper.logout("OTHER_DEVICE_LOGIN")
                ActivityLifecycleHelper.handleRequestFailure()
            }

            401 -> {
                ActivityLifecycleHelper.logout("OTHER_DEVICE_LOGIN")
                DebugLog.log("relogin")
                EventTracker.trackForcedLogout()
            }

            else -> {
                ToastHelper.show(e.displayMessage)
                return false
            }
        }
        return true
    }
}

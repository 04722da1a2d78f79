/*
 * Starts the Djx drama SDK with a privacy controller that reports teenager mode as off. A failed
 * start is retried up to three more times. The final result then goes to the caller's callback and
 * is posted as a DPInitState event.
 */
package com.teltavio.kgxhd.ads

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.teltavio.kgxhd.utils.channel.ChannelEvents

object DjxSdkHolder {

    /**
     * This count is never reset, so every init in the process shares the three retries. After they
     * are used up, each failure is passed straight on.
     */
    private var retryCount = 0

    private class DjxPrivacyController : IDJXPrivacyController() {
        override fun isTeenagerMode(): Boolean {
            return false
        }
    }

    private fun initDjx(
        application: Application, initCallback: ((Boolean) -> Unit)?
    ) {
        val config = DJXSdkConfig.Builder().debug(true).newUser(true).build()
        config.setPrivacyController(DjxPrivacyController())

        DJXSdk.init(application, "SDK_Setting_5515219.json", config)
        DJXSdk.start { isSuccess: Boolean, str: String ->
            Log.d("DJXHolder", "doInitTask: $isSuccess, $str")
            // 失败时最多重试 3 次
            if (!isSuccess && retryCount < 3) {
                // The retry hands on the caller's initCallback, which gets the final result.
                retryCount++
                init(application, initCallback)
                return@start
            }
            initCallback?.invoke(isSuccess)
            ChannelEvents.postEvent(DPInitState(isSuccess))
            if (!isSuccess) "初始化失败：${str}"
        }
    }

    fun init(application: Application, initCallback: ((Boolean) -> Unit)?) {
        initDjx(application, initCallback)
    }
}

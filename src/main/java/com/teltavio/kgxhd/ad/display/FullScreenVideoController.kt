/*
 * Loads and plays one full-screen video ad per request, racing the SDK load against a timeout
 * posted on a main-thread Handler. showAd first checks the SDK gate, then loadVideo resets the
 * per-play flags, may show a loading dialog, starts the load and schedules timeoutTask. Whichever
 * of onAdLoad, onAdFail or onTimeout comes first decides the outcome, and loadFinished and
 * timedOut tell the later ones to stand down. A loaded video goes through showLoadedVideo, whose
 * listener tracks reward and completion and, on close, sends the ecpm either to ecpmCallback or to
 * the reporter.
 */
package com.teltavio.kgxhd.ad.display

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.android.base.callback.Call
import com.android.base.callback.Callback
import com.android.base.helper.DebugLog
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.listener.AdLoadCallback
import com.meltezo.adsdkgroup.listener.RewardAdListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ads.callback.Reporter
import com.teltavio.kgxhd.remote.model.VmConf

/**
 * 全屏视频控制器类
 * 封装全屏视频广告的业务
 */

class FullScreenVideoController {
    /**
     * Both flags are reset when a load starts, so a second play on the same instance starts afresh.
     */
    private var videoCompleted = false
    private var rewarded = false
    var activity: Activity? = null
    private var adPage: String? = null
    /**
     * Default slot id; create always overwrites it.
     */
    private var requestPosId = 1
    private var successCallback: Callback<CAdVideoData<*>>? = null
    private var failCallback: Callback<String>? = null
    private var reporter: Reporter? = null
    private var sceneType = 0
    private var loadingDialog: AlertDialog? = null
    /**
     * Decides both whether the loading dialog appears and which timeout setting loadVideo uses.
     */
    private var showLoading = false

    fun showAd(showCallback: Call?): FullScreenVideoController {

        // When the gate fails, failCallback has already been called and neither the showCallback
        // argument nor a load runs.
        if (checkExposureLimit()) {
            return this
        }
        // This argument runs once before loading and is separate from the showCallback field,
        // which fires later from onAdShow.
        showCallback?.call()

        return loadVideo(null)
    }

    //校验曝光限制
    private fun checkExposureLimit(): Boolean {
        // Blocks the request whenever AdSdk reports isSplashEnabled as false.
        if (!AdSdk.getInstance().isSplashEnabled()) {
            failCallback?.back("曝光限制")
            return true
        }
        return false
    }

    private var ecpmCallback: Callback<Int>? = null
    val handler = Handler(Looper.getMainLooper())
    //用于标记是否加载完成
    private var loadFinished = false
    //用于回调广告请求超时
    private var timedOut = false
    /**
     * Posted once per load and removed by both SDK callbacks, so it runs only when the SDK has not
     * answered in time.
     */
    val timeoutTask = Runnable { onTimeout() }
    private var timeoutCallback: Call? = null

    //用于播放广告回调展示
    private var showCallback: Call? = null

    private fun loadVideo(parentView: ViewGroup?): FullScreenVideoController {
        // Reset first so state from an earlier play on this instance cannot decide the new one.
        videoCompleted = false
        rewarded = false
        setLoadFinished(false)
        setTimedOut(false)
        activity?.let { showLoadingDialog(it) }
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(requestPosId)
            .setGoldPosition(false)
            .setAdPage(adPage)
            .setPosition(1)
            .build()
        //开始加载广告
        SdkAdLoader.loadFullScreenVideo(activity, config, object : AdLoadCallback<CAdVideoData<*>> {
            override fun onAdLoad(cAdVideoData: CAdVideoData<*>) {
                //广告加载完成
                setLoadFinished(true)
                // Cancels the pending timeout so onTimeout cannot act after a result has arrived.
                handler.removeCallbacks(timeoutTask)
                val mainLooper = Looper.myLooper() == Looper.getMainLooper()
                if (mainLooper) {
                    // A video that arrives after the timeout has fired is dropped without being
                    // shown; onTimeout has already closed the dialog and called timeoutCallback.
                    if (!isTimedOut()) showLoadedVideo(cAdVideoData)
                } else {
                    if (!isTimedOut()) showLoadedVideo(cAdVideoData)
                }
            }

            override fun onAdFail(fail: String) {
                //广告加载失败
                setLoadFinished(true)
                DebugLog.log("onAdFail  " + fail)
                handler.removeCallbacks(timeoutTask)
                // The dialog is closed before failCallback runs.
                dismissLoadingDialog()
                failCallback?.back(fail)
            }
        })
        //进行超时判断
        var timeout: Int
        // Both settings are taken as seconds; for example, a value of 5 posts timeoutTask 5000 ms
        // ahead.
        if (showLoading) timeout = VmConf.getInstance().adV6Timeout else {
            timeout = VmConf.getInstance().adTimeout
        }
        DebugLog.log("adtimeout $timeout")
        handler.postDelayed(timeoutTask,timeout*1000L)
        return this
    }

    fun setShowCallback(showCallback: Call?): FullScreenVideoController {
        this.showCallback = showCallback
        return this
    }

    fun isLoadFinished(): Boolean {
        return loadFinished
    }

    fun setLoadFinished(loadFinished: Boolean) {
        this.loadFinished = loadFinished
    }

    fun setEcpmCallback(ecpmCallback: Callback<Int>?): FullScreenVideoController {
        this.ecpmCallback = ecpmCallback
        return this
    }

    fun getTimeoutCallback(): Call? {
        return timeoutCallback
    }

    fun setTimeoutCallback(timeoutCallback: Call?): FullScreenVideoController {
        this.timeoutCallback = timeoutCallback
        return this
    }

    fun isTimedOut(): Boolean {
        return timedOut
    }

    fun setTimedOut(timedOut: Boolean) {
        this.timedOut = timedOut
    }

    //广告请求超时后的处理
    private fun onTimeout() {
        // Does nothing if a result already came in; otherwise timedOut makes a late onAdLoad skip
        // the video.
        if (!isLoadFinished()) {
            DebugLog.log("adtimeout  timeout")
            setTimedOut(true)
            dismissLoadingDialog()
            timeoutCallback?.call()
        }
    }

    fun showLoadingDialog(activity: Activity) {
        // Any previous dialog is closed first so at most one is held; with showLoading false no
        // new dialog is created.
        dismissLoadingDialog()
        if (showLoading) {
            val builder = AlertDialog.Builder(activity)
            loadingDialog = builder.create()
            // If showing throws, the error is printed and the dialog stays in the field, so
            // dismissLoadingDialog still clears it.
            try {
                val window = loadingDialog!!.window
                window?.setBackgroundDrawable(ColorDrawable())
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.show()
                loadingDialog!!.setContentView(R.layout.loading_alert)
                loadingDialog!!.setCanceledOnTouchOutside(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Cleared even when dismiss threw, so the next call does not try the same dialog
            // again.
            loadingDialog = null
        }
    }

    fun setFailCallback(failCallback: Callback<String>?): FullScreenVideoController {
        this.failCallback = failCallback
        return this
    }

    fun showLoadedVideo(cAdData: CAdVideoData<*>?) {
        DebugLog.log("adtimeout load finished.")
        dismissLoadingDialog()
        if (cAdData == null) {
            failCallback?.back("cAdData==null")
            return
        }
        // successCallback runs before the video is shown and before the listener is attached.
        successCallback?.back(cAdData)
        DebugLog.log("全屏视频加载成功")
        cAdData.showAd(activity)
        cAdData.setRewardAdListener(object :RewardAdListener{
            override fun onAdStart() {
            }
            override fun onRewardVerified() {
                // Checked in onAdClose to decide where the ecpm goes.
                rewarded = true
            }

            override fun onAdClick(view: View?) {
            }

            override fun onAdShow() {
                showCallback?.call()
            }

            // The ecpm is truncated to an int, so 12.9 becomes 12. A rewarded close sends it to
            // ecpmCallback. An unrewarded close after onVideoComplete sends it to reporter
            // together with the ad id, the SDK version and the hid (an empty string when hid is
            // null). Any other close sends it to ecpmCallback.
            override fun onAdClose() {
                if (rewarded) {
                    ecpmCallback?.back(cAdData.ecpm.toDouble().toInt())
                } else {
                    if (videoCompleted) {
                        reporter?.report(
                            cAdData.ecpm.toDouble().toInt(),
                            cAdData.config.adid,
                            AdSdk.getInstance().version,
                            if (cAdData.config.hid == null) "" else cAdData.config.hid
                        )
                    } else {
                        ecpmCallback?.back(cAdData.ecpm.toDouble().toInt())
                    }
                }
                // Written on every close, whatever route the ecpm took.
                recordShownTime(System.currentTimeMillis())
            }

            override fun onVideoComplete() {
                // Read in onAdClose only when no reward was verified.
                videoCompleted = true
            }

            override fun onDownloadFinished() {
            }

            override fun onInstalled() {
            }

            override fun onVideoProgress(progress: Long, total: Long) {
            }

            override fun onReward() {
            }

        })
    }

    companion object Factory {

        /**
         * Stores the time in the companion, so the value is shared by all instances.
         */
        fun recordShownTime(time: Long) {
            lastShownTime = time
        }

        @JvmStatic
        fun create(
            fragment: Activity,
            adPage: String?,
            sceneType: Int,
            reporter: Reporter?,
            requestPosId: Int,
            showLoading: Boolean
        ): FullScreenVideoController {
            val presenter = FullScreenVideoController()
            presenter.activity = fragment
            presenter.adPage = adPage
            presenter.sceneType = sceneType
            presenter.reporter = reporter
            presenter.requestPosId = requestPosId
            presenter.showLoading = showLoading
            return presenter
        }

        /**
         * Holds the close time of the most recent video from any instance; it stays 0 until the
         * first close.
         */
        private var lastShownTime: Long = 0
    }
}

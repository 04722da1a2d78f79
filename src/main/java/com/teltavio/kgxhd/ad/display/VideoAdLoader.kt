/*
 * Loads and shows a rewarded video ad behind a blocking loading dialog, with a load timeout and a
 * minimum gap between rewarded views. show is the entry point: it checks the SDK flag and the
 * cool-down, then calls loadAd, which opens the dialog, sends the request and schedules
 * timeoutRunnable on the main thread. A reply from the SDK cancels the timeout, and a success that
 * arrives after the timeout is dropped. handleLoadedAd shows the ad on the main thread and tracks
 * whether a reward was granted before close. The time of the last rewarded close lives in the
 * companion object, so the cool-down applies across all instances.
 */
package com.teltavio.kgxhd.ad.display

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.android.base.callback.ActionCallback
import com.android.base.callback.Callback
import com.android.base.helper.DebugLog
import com.android.base.helper.ToastHelper
import com.meltezo.adsdkgroup.AdSdk
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.listener.AdLoadCallback
import com.meltezo.adsdkgroup.listener.RewardAdListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.teltavio.kgxhd.ads.AppLogHelper
import com.teltavio.kgxhd.ads.callback.Reporter
import com.teltavio.kgxhd.api.AppRepository
import com.teltavio.kgxhd.network.SilentObserver
import com.teltavio.kgxhd.remote.model.VmConf
import java.lang.ref.WeakReference

class VideoAdLoader {

    var activity: Activity? = null
    private var adPage: String? = null
    private var position = 0
    private var requestPosId = 0
    private var reporter: Reporter? = null

    companion object {
        /**
         * Zero means no rewarded close has been recorded yet, which turns off the cool-down check
         * in show.
         */
        private var lastShowTime:Long = 0
        fun recordShowTime(time: Long) {
            lastShowTime = time
        }

        @JvmStatic
        fun create(
            fragment: Activity,
            adPage: String?,
            position: Int,
            reporter: Reporter?,
            requestPosId: Int
        ): VideoAdLoader {
            return VideoAdLoader().apply {
                activity = WeakReference(fragment).get()
                this.adPage = adPage
                this.position = position
                this.requestPosId = requestPosId
                this.reporter = reporter
            }
        }
    }


    private var failCallback: Callback<String>? = null

    fun setFailCallback(failCallback: Callback<String>?): VideoAdLoader {
        this.failCallback = failCallback
        return this
    }

    private var ecpmCallback: Callback<Int>? = null


    fun setEcpmCallback(callback: Callback<Int>?): VideoAdLoader {
        this.ecpmCallback = callback
        return this
    }

    private var loadCallback: Callback<CAdVideoData<*>>? = null

    private fun loadAd(group: ViewGroup?): VideoAdLoader {
        activity?.let { showLoadingDialog(it) }
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(requestPosId)
            .setGoldPosition(false)
            .setAdPage(adPage)
            .setPosition(position)
            .build()
        SdkAdLoader.loadVideo(
            activity,
            config,
            object : AdLoadCallback<CAdVideoData<*>> {
                override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                    isLoadFinished = true
                    // The SDK may answer on any thread, so the pending timeout is cancelled first
                    // and display moves to the main thread. timeoutRunnable writes isTimedOut on
                    // that same thread, so a late success after the timeout is dropped.
                    mainHandler.removeCallbacks(timeoutRunnable)
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        if (!isTimedOut) {
                            handleLoadedAd(cAdData)
                        }
                    } else {
                        mainHandler.post {
                            if (!isTimedOut) {
                                handleLoadedAd(cAdData)
                            }
                        }
                    }
                }

                override fun onAdFail(fail: String) {
                    // A failure cancels the timeout and closes the dialog; failCallback is called
                    // even if the timeout has already fired.
                    isLoadFinished = true
                    mainHandler.removeCallbacks(timeoutRunnable)
                    dismissLoadingDialog()
                    failCallback?.back(fail)
                }
            })
        DebugLog.e("adtimeout ${VmConf.load().adTimeout}")
        // adTimeout is in seconds, so a value of 5 schedules the check 5000 ms after the request
        // is sent.
        mainHandler.postDelayed(timeoutRunnable, VmConf.load().adTimeout * 1000L)
        return this
    }

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Neither flag is ever reset, so once a load has finished or timed out, this instance stays in
     * that state for any later show call.
     */
    var isTimedOut = false
    var isLoadFinished = false

    // Gives up on the load when the ad has not arrived within the configured timeout
    val timeoutRunnable = Runnable {
        DebugLog.e("adtimeout  timeout")
        // The caller learns of the timeout through limitListener, the same callback that show uses
        // for the cool-down.
        if (!isLoadFinished) {
            isTimedOut = true
            dismissLoadingDialog()
            limitListener?.onAction()
        }
    }

    fun handleLoadedAd(cAdData: CAdVideoData<*>?) {
        DebugLog.e("adtimeout load finished.")
        // 正常的加载回调逻辑
        dismissLoadingDialog()
        if (cAdData == null) {
            failCallback?.back("cAdData==null")
            return
        }
        // 可以继续进行广告展示等其他后续操作
        rewardGranted = false
        loadCallback?.back(cAdData)
        DebugLog.e("激励视频加载成功")
        // Only the native render type is shown here. Render type 2 is reported as a failure, and
        // any other type gets loadCallback and nothing more.
        if (cAdData.getRenderType() == CAdData.RENDER_NATIVE) {
            cAdData.showAd(activity)
            cAdData.setRewardAdListener(object : RewardAdListener {
                override fun onVideoComplete() {
                    // 视频播放完成
                }

                override fun onReward() {
                    rewardGranted = true
                }

                override fun onAdClick(view: View?) {
                    // 广告被点击
                }

                override fun onAdShow() {
                    // A missing hid is sent as an empty string, and showListener fires after the
                    // show event is sent.
                    val hid = cAdData.getConfig().getHid() ?: ""
                    sendShowEvent(hid)
                    showListener?.onAction()
                }

                override fun onInstalled() {
                }

                override fun onDownloadStart() {
                }

                override fun onDownloadFailed() {
                }

                override fun onDownloadProgress(total: Long, current: Long) {

                }

                override fun onDownloadFinished() {
                }

                override fun onAdClose() {

                    // When a reward was granted, the reporter gets the ecpm as a Double truncated
                    // toward zero to an Int (12.7 becomes 12). The show time is then recorded for
                    // the cool-down and the close event is sent. Without a reward only
                    // ecpmCallback is called, with 0 when ecpm is null.
                    if (rewardGranted) {
                        reporter?.let {
                            it.report(
                                cAdData.ecpm.toDouble().toInt(), cAdData.config.adid,
                                AdSdk.getInstance().version,
                                cAdData.config.hid ?: ""
                            )
                        }
                        recordShowTime(System.currentTimeMillis())
                        sendCloseEvent(cAdData.config.hid ?: "")
                    } else {
                        ecpmCallback?.back(cAdData.ecpm?.toDouble()?.toInt() ?: 0)
                    }

                }
            })
        } else if (cAdData.getRenderType() == 2) {
            failCallback?.back("error")
        }
    }


    private var rewardGranted = false

    private fun sendShowEvent(hid: String) {
        try {
            // Show and close events differ only in the second value of the pair, 5 here and 6 in
            // sendCloseEvent; any exception thrown while building or subscribing is swallowed.
            AppRepository.reportHuoShan(AppLogHelper.getDeviceId(), 4, Pair(hid, 5))
                .subscribe(SilentObserver())
        } catch (e: Exception) {
        }
    }

    private fun sendCloseEvent(hid: String) {
        try {
            AppRepository.reportHuoShan(AppLogHelper.getDeviceId(), 4, Pair(hid, 6))
                .subscribe(SilentObserver())
        } catch (e: Exception) {
        }
    }

    private var showListener: ActionCallback? = null

    var limitListener: ActionCallback? = null
        private set


    fun withLimitListener(listener: ActionCallback?): VideoAdLoader {
        this.limitListener = listener
        return this
    }

    fun withShowListener(listener: ActionCallback?): VideoAdLoader {
        this.showListener = listener
        return this
    }

    private fun checkExposureLimit(): Boolean {
        // When the SDK's isSplashEnabled flag is off, failCallback receives the message below and
        // show stops before any request.
        if (!AdSdk.getInstance().isSplashEnabled) {
            failCallback?.back("曝光限制")
            return true
        }
        return false
    }

    private var loadingDialog: AlertDialog? = null
    fun showLoadingDialog(activity: Activity) {
        // Any earlier dialog is closed first, so loadingDialog only ever refers to the latest one.
        dismissLoadingDialog()
        val alertDialog = AlertDialog.Builder(activity).create()
        try {
            alertDialog.window?.setBackgroundDrawable(ColorDrawable())
            alertDialog.setCancelable(false)
            // The custom layout is set after show because AlertDialog installs its own content
            // when it is first shown. An exception here is printed, and the dialog is still stored
            // so dismissLoadingDialog can close it.
            alertDialog.show()
            alertDialog.setContentView(com.teltavio.kgxhd.R.layout.loading_alert)
            alertDialog.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingDialog = alertDialog
    }

    fun dismissLoadingDialog() {
        try {
            loadingDialog?.apply { dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingDialog = null
    }

    fun show(msg: String?, act: ActionCallback?): VideoAdLoader {
        if (checkExposureLimit())
            return this
        val current = System.currentTimeMillis()
        val readyTime = current - lastShowTime
        // scanVideoLimit is in seconds. With a limit of 30 and the last rewarded close 10 s ago,
        // readyTime is 10000 ms, which is not above 30000. The toast then says to retry in 30 - 10
        // = 20 seconds, and limitListener fires instead of a load.
        if (lastShowTime != 0L && readyTime <= (VmConf.load().scanVideoLimit) * 1000) {
            ToastHelper.show("不能频繁观看视频，请于${(VmConf.load().scanVideoLimit) - (readyTime / 1000)}秒后重试")
            limitListener?.onAction()
            return this
        }

        msg?.apply { com.teltavio.kgxhd.util.ToastHelper.instance.showMessage(this) }
        act?.onAction()
        return loadAd(null)

    }

}

/*
 * Describes an available app update and runs its upgrade popups. checkUpdate stores the activity
 * and checks isUpdateNeeded. It then either shows the forced popup at once or posts the optional
 * popup two seconds later. In both popups the update action stores its PopupViews before starting
 * Downloader with the shared callback, because the callback reads that PopupViews to show progress
 * and to dismiss the popup.
 */
package com.teltavio.kgxhd.remote.model

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.android.base.helper.DimensionHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.download.DownloadEvents
import com.android.base.helper.download.Downloader
import com.teltavio.kgxhd.analytics.EventTracker
import com.teltavio.kgxhd.dialog.PopupDialogs
import com.teltavio.kgxhd.dialog.PopupViews
import com.teltavio.kgxhd.model.BaseVm
import java.io.File

class VmVersion : BaseVm() {
    var desc: String? = null
    var version: String? = null
    var versionDot: String? = null
    var updateFlag = 0
    var url: String? = null

    /**
     * Transient, as are the two UI fields below, so serializers that honor the JVM modifier leave
     * them out.
     */
    @Transient
    private var activity: Activity? = null
    @Transient
    private var handler: Handler? = null

    @Transient
    private var popupWithProgressBar: PopupViews? = null

    companion object {
        /**
         * With version 103 and flag 1, the sample passes isUpdateNeeded and takes the forced path.
         */
        fun createSample(): VmVersion {
            val vm = VmVersion()
            vm.desc = "1.完善产品功能\n2.增加奖品发放比例"
            vm.version = "103"
            vm.versionDot = "v1.0.3"
            vm.updateFlag = 1
            vm.url = "https://cdn.example/app/update/update.apk"
            return vm
        }
    }

    /**
     * Both popup paths share this callback, and each handler returns early until a PopupViews has
     * been stored.
     */
    private val callback = object : DownloadEvents.Callback {
        override fun onReady(size: Long) {
            // The activity guard depends on checkUpdate or showOptionalUpdate having stored a
            // non-null activity first.
            if (activity == null || popupWithProgressBar == null) {
                return
            }
            popupWithProgressBar?.progressBar?.visibility = View.VISIBLE
            val rootView = popupWithProgressBar?.updateButton
            if (rootView != null) {
                // The cast requires the update button to sit in a RelativeLayout.
                val lpp = rootView.layoutParams as RelativeLayout.LayoutParams
                lpp.topMargin = DimensionHelper.dp(18)
            }
        }

        override fun onLoading(loaded: Long, total: Long) {
            // A zero total would divide by zero below.
            if (popupWithProgressBar == null || total == 0L) {
                return
            }

            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
                // do nothing
            }

            // The math is done in Long before the cast, so 512 of 2048 bytes gives 100*512/2048 =
            // 25.
            val progress = (100 * loaded / total).toInt()
            popupWithProgressBar?.progressBar?.progress = progress
        }

        override fun onSuccess(file: File) {
            if (popupWithProgressBar == null) {
                return
            }
            // Success and failure both only close the popup.
            popupWithProgressBar?.popup?.dismiss()
        }

        override fun onFailure(failureMessage: String) {
            if (popupWithProgressBar == null) {
                return
            }
            popupWithProgressBar?.popup?.dismiss()
        }
    }

    fun setPopupWithProgressBar(popupWithProgressBar: PopupViews?) {
        this.popupWithProgressBar = popupWithProgressBar
    }

    val isUpdateNeeded: Boolean get() {
        // A null or empty version yields false. Version "103" with updateFlag 0 gives 103 > 101
        // and 0 >= 0, so true. Version "101", or any negative flag, gives false.
        if (version == null || TextUtils.equals("", version)) {
            return false
        }

        // The server's version code must be newer than 101
        return version!!.toInt() > 101 && updateFlag >= 0
    }

    /**
     * updateFlag 1 forces the upgrade; any other value offers it after a short delay.
     */
    fun checkUpdate(activity: Activity?) {
        this.activity = activity
        // The activity is stored even when it is null, which later makes onReady return early.
        if (activity == null) {
            return
        }

        if (isUpdateNeeded) {
            // isUpdateNeeded already requires updateFlag >= 0, so the else branch only sees 0 or
            // values above 1.
            when (updateFlag) {
                1 -> {
                    PopupDialogs.showUpgradePopup(activity,
                        desc,
                        versionDot,
                        onUpdate = {
                            setPopupWithProgressBar(it)
                            Downloader.instance.download(url, version, callback)
                            ToastHelper.show("正在更新")
                            EventTracker.trackClick("强制升级", "现在升级")
                        },
                        onExit = {
                            EventTracker.trackClick("强制升级", "退出应用")
                            activity.finish()
                        })
                }

                else -> {
                    // Created once on the calling thread's Looper and reused by later calls.
                    if (handler == null) {
                        handler = Handler()
                    }
                    handler?.postDelayed({
                        showOptionalUpdate(activity)
                    }, 2000)
                }
            }
        }
    }

    /**
     * Shows the optional popup with no version check and no delay, and its onExit action is empty.
     */
    fun showOptionalUpdate(activity: Activity) {
        this.activity = activity
        PopupDialogs.showOptionalUpgradePopup(activity,
            desc,
            versionDot,
            onUpdate = {
                setPopupWithProgressBar(it)
                Downloader.instance.download(url, version, callback)
                ToastHelper.show("正在更新")
                EventTracker.trackClick("建议升级", "现在升级")
            },
            onExit = {
            })
    }

}

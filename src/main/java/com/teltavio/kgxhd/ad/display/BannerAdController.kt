/*
 * Requests a banner ad for one fixed slot through SdkAdLoader.loadBannerAd and passes the outcome
 * to optional callbacks. Callers build an instance with create and attach callbacks with the
 * chained setters before calling loadAd, because the SDK's load callbacks read those fields only
 * when the SDK answers. The loaded ad is kept so destroyAd can release it later. Nothing is
 * requested while ChannelChecker reports the channel as blocked.
 */
package com.teltavio.kgxhd.ad.display

import android.app.Activity
import android.view.ViewGroup
import com.android.base.callback.Callback
import com.android.base.helper.DebugLog
import com.android.base.helper.ViewUtils
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.listener.AdLoadCallback
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.teltavio.kgxhd.share.ChannelChecker
import java.lang.ref.WeakReference

class BannerAdController {
    private var activity: Activity? = null
    private var adPage: String? = null
    private var successCallback: Callback<CAdData<Any>>? = null
    private var failCallback: Callback<String>? = null
    private var parentView: ViewGroup? = null
    private var requestPosId = 0
    private var width = 0
    private var height = 0
    private var position = 0

    /**
     * Set only when a load succeeds, and assigned after successCallback runs; it stays null after
     * a failure or a blocked load, so destroyAd then does nothing.
     */
    private var adData: CAdData<Any>? = null

    companion object Factory {
        @JvmStatic
        fun create(
            fragment: Activity,
            adPage: String?,
            position: Int,
            parentView: ViewGroup?,
            requestPosId: Int,
            width: Int,
            height: Int
        ): BannerAdController {
            val adController = BannerAdController()
            adController.activity = WeakReference(fragment).get()
            adController.adPage = adPage
            adController.position = position
            adController.parentView = parentView
            adController.requestPosId = requestPosId
            adController.width = width
            adController.height = height
            return adController
        }
    }

    fun loadAd(imageOnly: Boolean): BannerAdController {
        // Returns the same instance so chained calls keep working, and neither callback fires when
        // the channel is blocked.
        if (ChannelChecker.isBlocked()) {
            return this
        }
        // With no activity the request is skipped and neither callback ever runs.
        activity?.let {
            val config = BaseAdRequestConfig.Builder()
                .setRequestPosId(requestPosId)
                .setGoldPosition(false)
                .setAdPage(adPage)
                .setAdWidth(width)
                .setAdHeight(height)
                .setPosition(position)
                .setParentView(parentView)
                .build()
            SdkAdLoader.loadBannerAd(it, config, object : AdLoadCallback<CAdData<Any>> {

                override fun onAdLoad(cAdData: CAdData<Any>) {
                    successCallback?.back(cAdData)
                    DebugLog.log("")
                    adData = cAdData
                }

                override fun onAdFail(fail: String) {
                    // The container is hidden before failCallback runs, so a callback that shows
                    // it again takes effect.
                    ViewUtils.hide(parentView)
                    failCallback?.back(fail)
                }
            })
        }
        return this
    }

    fun destroyAd() {
        // Releases the ad only when its adEntity is present.
        if (adData?.adEntity != null) {
            adData?.destroy()
        }
    }

    /**
     * Stores the callback used on failure; one set after the SDK has answered is not called for
     * that load.
     */
    fun setFailCallback(failCallback: Callback<String>): BannerAdController {
        this.failCallback = failCallback
        return this
    }


    /**
     * Stores the callback used on success; one set after the SDK has answered is not called for
     * that load.
     */
    fun setSuccessCallback(successCallback: Callback<CAdData<Any>>): BannerAdController {
        this.successCallback = successCallback
        return this
    }
}

/*
 * Requests one interstitial ad from SdkAdLoader sized to the screen, renders it on the stored
 * activity as soon as it arrives, and forwards the results to optional callbacks. create fills in
 * the request fields, the fluent setters attach callbacks, and load sends the request. Each
 * callback is read only when its event fires, so a setter called after load still takes effect if
 * that event has not happened yet. On success loadCallback gets the data first, then the close and
 * dislike listeners are attached and the ad is rendered; on failure only failCallback is told.
 */
package com.teltavio.kgxhd.ad.display

import android.app.Activity
import android.view.View
import com.android.base.callback.Callback
import com.android.base.helper.ViewUtils
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.listener.AdEventListener
import com.meltezo.adsdkgroup.listener.AdLoadCallback
import com.meltezo.adsdkgroup.listener.DislikeListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import java.lang.ref.WeakReference

class InsertAdLoader {

    companion object {
        @JvmStatic
        fun create(
            fragment: Activity, adPage: String?, position: Int, requestPosId: Int,
            adSlot: Int, adFormat: Int
        ): InsertAdLoader {
            return InsertAdLoader().apply {
                activity = WeakReference(fragment).get()
                this.adPage = adPage
                this.position = position
                this.requestPosId = requestPosId
                this.adSlot = adSlot
                this.adFormat = adFormat
            }
        }
    }

    private var position = 0
    private var requestPosId = 0
    private var adSlot = 0
    private var adFormat = 0
    private var adPage: String? = null
    private var activity: Activity? = null


    private var failCallback: Callback<String>? = null
    fun setFailCallback(failCallback: Callback<String>?): InsertAdLoader {
        this.failCallback = failCallback
        return this
    }
    private var loadCallback: Callback<CAdData<*>>? = null
    fun setLoadCallback(loadCallback: Callback<CAdData<*>>?): InsertAdLoader {
        this.loadCallback = loadCallback
        return this
    }
    private var adData: CAdData<*>? = null
    private var selectListener: DislikeListener? = null

    fun load(): InsertAdLoader {

        // Width is the screen width minus a 60 margin, height keeps a 2:3 ratio
        val adw = ViewUtils.getScreenWidthDp(ViewUtils.getContext()) - 60
        // Integer arithmetic truncates: a 360 dp screen gives adw 300 and adh 450, while 361 dp
        // gives adw 301 and adh 903/2 = 451.
        val adh:Int = adw*3/2

        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(this.requestPosId)
            .setGoldPosition(false)
            .setAdPage(this.adPage)
            .setAdWidth(adw)
            .setAdHeight(adh)
            .setPosition(this.position)
            .build()
        SdkAdLoader.loadInsertAd(activity, config,
            object : AdLoadCallback<CAdData<*>> {
                override fun onAdLoad(data: CAdData<*>?) {
                    // A null result ends the load silently, and neither loadCallback nor
                    // failCallback is called.
                    data ?: return
                    loadCallback?.back(data)
                    adData = data
                    // The event listener is attached before renderScreen, so a close after the
                    // render reaches closeCallback with true; every other event is ignored.
                    data.setAdEventListener(object : AdEventListener {
                        override fun onAdShow() {
                        }

                        override fun onAdClick(view: View?) {
                        }

                        override fun onAdClose() {
                            closeCallback?.back(true)
                        }

                        override fun onAdSkip() {
                        }

                        override fun onRenderFail() {
                        }

                        override fun onADStatusChanged() {
                        }

                        override fun onAdEvent() {
                        }

                    })
                    data.renderScreen(activity)
                    data.setDislikeListener(object : DislikeListener {
                        override fun onCancel() {}

                        // Dislike choices pass straight through to selectListener when one is set,
                        // and a cancel is ignored.
                        override fun onSelected(index: Int, value: String) {
                            selectListener?.onSelected(index, value)
                        }
                    })
                }

                override fun onAdFail(fail: String) {
                    // The failure message from the SDK is passed on unchanged.
                    if (failCallback != null) {
                        failCallback!!.back(fail)
                    }
                }

            }
        )
        return this
    }

    private var closeCallback: Callback<Boolean>? = null
    fun setCloseCallback(closeCallback: Callback<Boolean>?): InsertAdLoader {
        this.closeCallback = closeCallback
        return this
    }

}

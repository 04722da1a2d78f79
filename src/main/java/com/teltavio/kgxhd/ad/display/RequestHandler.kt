/*
 * Requests an image ad for one slot through SdkAdLoader.loadImgAd. When asked, it also attaches a
 * dislike handler and renders the ad into the parent view with the provider that AdSdkManager
 * returns for the ad's renderType. Callers use create, then the callback setters, then
 * loadImageAd, and later destroy. The callbacks must be set before loading because the SDK result
 * reads them when it arrives, and the loaded ad is kept so destroy can release it.
 */
package com.teltavio.kgxhd.ad.display

import android.app.Activity
import android.view.ViewGroup
import com.android.base.callback.Callback
import com.android.base.helper.ViewUtils
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.listener.AdLoadCallback
import com.meltezo.adsdkgroup.listener.DislikeListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.teltavio.kgxhd.ads.AdSdkManager
import java.lang.ref.WeakReference

class RequestHandler {
    private var activity: Activity? = null
    private var adPage: String? = null
    private var successCallback: Callback<CAdData<Any>>? = null
    private var failCallback: Callback<String>? = null
    private var parentView: ViewGroup? = null
    private var requestPosId = 0
    private var width = 0
    private var height = 0
    private var position = 0
    private var dislikeListener: DislikeListener? = null
    /**
     * Replaced on every load result, including a null one, so destroy acts only on the latest ad.
     */
    private var adData: CAdData<*>? = null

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
        ): RequestHandler {
            val adController = RequestHandler()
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

    fun loadImageAd(showDislike: Boolean): RequestHandler {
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
            // The result type is nullable, so a null ad arrives through onAdLoad rather than
            // onAdFail.
            SdkAdLoader.loadImgAd(it, config, object : AdLoadCallback<CAdData<Any>?> {
                override fun onAdLoad(cAdData: CAdData<Any>?) {
                    // successCallback runs only for a non-null ad, and it runs before any
                    // rendering.
                    cAdData?.let {
                        successCallback?.back(it)
                    }
                    adData = cAdData
                    // Dislike handling and rendering happen only when showDislike is true and
                    // adType is not 1017; otherwise the ad is not rendered here.
                    if (cAdData != null && cAdData.adType != 1017 && showDislike) {
                        cAdData.setDislikeListener(object : DislikeListener {
                            override fun onCancel() {
                            }
                            override fun onSelected(i: Int, value: String) {
                                // The container is hidden before the outer listener hears which
                                // item was chosen.
                                ViewUtils.hide(parentView)
                                dislikeListener?.onSelected(i, value)
                            }
                        })
                        // Rendering needs both the container and the activity; without either, the
                        // ad only reaches successCallback.
                        if (parentView != null && activity != null) {
                            // When no provider matches the renderType, the lookup gives null and
                            // the ad is not rendered.
                            val provider = AdSdkManager.getProvider(cAdData.renderType)
                            provider?.render(cAdData as CAdData<Any?>, activity!!, parentView!!)
                        }
                    }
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

    fun destroy() {
        // Releases the ad only when its adEntity is present.
        if (adData?.adEntity != null) {
            adData?.destroy()
        }
    }

    fun setFailCallback(failCallback: Callback<String>): RequestHandler {
        this.failCallback = failCallback
        return this
    }

    fun setSuccessCallback(successCallback: Callback<CAdData<Any>>): RequestHandler {
        this.successCallback = successCallback
        return this
    }
}

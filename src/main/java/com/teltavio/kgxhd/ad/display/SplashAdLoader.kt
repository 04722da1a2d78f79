/*
 * Loads a splash ad through SdkAdLoader, renders it into a container the caller supplies, and
 * turns the ad's life-cycle into AdActionListener calls. create stores the request values and
 * keeps the activity only through a WeakReference, so the activity is read again with get() before
 * the request and again before rendering. load is the single entry point. Blocked channels finish
 * at once and a missing activity stops silently. Otherwise the loaded data goes to loadCallback,
 * is wired to the listener and is rendered.
 */
package com.teltavio.kgxhd.ad.display

import android.app.Activity
import android.view.ViewGroup
import com.android.base.callback.Callback
import com.meltezo.adsdkgroup.listener.AdLoadCallback
import com.meltezo.adsdkgroup.listener.SplashEventListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.teltavio.kgxhd.ads.callback.AdActionListener
import com.teltavio.kgxhd.share.ChannelChecker
import java.lang.ref.WeakReference

class SplashAdLoader {

    companion object {
        fun create(
            activity: Activity,
            adPage: String?,
            position: Int,
            container: ViewGroup?,
            requestPosId: Int,
            listener: AdActionListener?
        ): SplashAdLoader {
            val activityRef = WeakReference(activity)
            return SplashAdLoader().apply {
                this.activityRef = activityRef
                this.adPage = adPage
                this.position = position
                this.container = container
                this.requestPosId = requestPosId
                this.splashListener = listener
            }
        }
    }

    private var position = 0
    private var requestPosId = 0
    private var splashListener: AdActionListener? = null

    private var adPage: String? = null
    private var activityRef: WeakReference<Activity>? = null
    private var container: ViewGroup? = null
    private var splashData: CAdSplashData<*>? = null


    private var failCallback: Callback<String>? = null
    fun onError(failCallback: Callback<String>?): SplashAdLoader {
        this.failCallback = failCallback
        return this
    }
    private var loadCallback: Callback<CAdSplashData<*>>? = null
    fun onLoad(loadCallback: Callback<CAdSplashData<*>>?): SplashAdLoader {
        this.loadCallback = loadCallback
        return this
    }



    fun load(): SplashAdLoader {
        // Blocked channels skip the splash ad and finish right away
        if(ChannelChecker.isBlocked()){
            splashListener?.onFinished()
            return this
        }

        // If the activity has already been collected, load returns without calling any callback or
        // listener.
        activityRef?.get() ?: return this
        SdkAdLoader.loadSplash(
            activityRef?.get(),
            requestPosId,
            false,
            adPage,
            position,
            object : AdLoadCallback<CAdSplashData<*>> {
                override fun onAdLoad(cAdSplashData: CAdSplashData<*>) {
                    splashData = cAdSplashData
                    loadCallback?.back(cAdSplashData)
                    // Error, skip and time-over all end the splash the same way through
                    // onFinished; a click is reported on its own and does not finish it.
                    cAdSplashData.setSplashAdListener(object : SplashEventListener {
                        override fun onError(message: String) {
                            splashListener?.onFinished()
                        }

                        override fun onAdShow() {
                        }

                        override fun onAdSkip() {
                            splashListener?.onFinished()
                        }

                        override fun onAdTimeOver() {
                            splashListener?.onFinished()
                        }

                        override fun onAdClicked() {
                            splashListener?.onClick()
                        }
                    })


                    // The activity can disappear while the request is pending; in that case the
                    // data is kept in splashData but never rendered.
                    if (activityRef?.get() != null) {
                        cAdSplashData.renderSplash(activityRef?.get(), container)
                    }
                }

                override fun onAdFail(s: String) {
                    // A load failure reaches only failCallback; splashListener.onFinished is not
                    // called on this path.
                    failCallback?.back(s)
                }
            })
        return this
    }
}

/*
 * Base for the ad renderers. A subclass draws a CAdData into a container and calls notifyShow or
 * notifyClick, and these pass the event to an optional callback.
 */
package com.teltavio.kgxhd.ads.render

import android.app.Activity
import android.view.ViewGroup
import com.android.base.callback.Call
import com.meltezo.adsdkgroup.model.CAdData

public abstract class AdRenderer {

    private var showCallback: Call? = null

    private var clickCallback: Call? = null

    abstract fun render(adData: CAdData<Any?>?, activity: Activity, container: ViewGroup)

    /**
     * Does nothing while the matching callback is null.
     */
    protected fun notifyShow() {
        showCallback?.call()
    }

    protected fun notifyClick() {
        clickCallback?.call()
    }
}

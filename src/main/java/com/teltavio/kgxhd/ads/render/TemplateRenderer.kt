/*
 * Renders a template-style ad. It shows the container, lets the ad SDK draw its template into it,
 * and then attaches a listener. The listener passes only the SDK's click and show events to the
 * base class.
 */
package com.teltavio.kgxhd.ads.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.android.base.helper.ViewHelper
import com.meltezo.adsdkgroup.model.CAdData

class TemplateRenderer : AdRenderer() {

    override fun render(adData: CAdData<Any?>?, activity: Activity, container: ViewGroup) {
        // A null ad or a destroyed activity returns early, so the container keeps whatever
        // visibility it already had.
        if (adData == null || activity.isDestroyed) {
            return
        }
        //显示容器并渲染模板广告
        ViewHelper.show(container)
        adData.renderTemplate(container)
        adData.adEventListener = object : com.meltezo.adsdkgroup.listener.AdEventListener {
            override fun onAdClick(view: View?) {
                notifyClick()
            }

            override fun onAdShow() {
                notifyShow()
            }

            // The remaining SDK events (other events, status changes, close, skip and render
            // failure) are received and dropped.
            override fun onAdEvent() {}

            override fun onADStatusChanged() {}

            override fun onAdClose() {}

            override fun onAdSkip() {}

            override fun onRenderFail() {}
        }

    }

}

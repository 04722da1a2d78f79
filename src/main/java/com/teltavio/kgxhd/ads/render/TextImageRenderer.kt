/*
 * Fills the views inside the container with an ad's title, description, flag icon and cover image.
 * It then registers the whole container as the ad's click area. The cover loads through
 * ImageLoader into an ImageTarget. When the bitmap arrives, the target sets it and fires the base
 * class show notification. So "shown" means the cover finished loading, not that render returned.
 * A cover that never loads never triggers a show notification.
 */
package com.teltavio.kgxhd.ads.render

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.base.view.radius.RadiusTextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.meltezo.adsdkgroup.model.CAdData
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.share.ImageLoader
import java.util.ArrayList

class TextImageRenderer : AdRenderer() {

    override fun render(adData: CAdData<Any?>?, activity: Activity, container: ViewGroup) {
        if (adData == null || activity.isDestroyed) {
            return
        }
        container.visibility = View.VISIBLE
        // The title, description, image and flag views are used only through null checks, so a
        // layout may leave any of them out.
        val titleView = container.findViewById<TextView>(R.id.ad_title)
        val descView = container.findViewById<TextView>(R.id.ad_desc)
        val imageView = container.findViewById<ImageView>(R.id.ad_image)
        val flagView = container.findViewById<ImageView>(R.id.ad_flag)
        val actionButton: RadiusTextView = container.findViewById(R.id.look)
        //广告描述信息
        descView?.text = adData?.desc ?: ""
        //广告标题信息
        titleView?.text = adData?.title ?: ""
        //广告标识图片
        flagView?.setImageResource(R.drawable.ad_flag)
        //广告封面
        if (imageView != null) {
            ImageLoader.load(activity, adData?.imageUrl, ImageTarget(imageView, this))
        }
        //广告按钮配置
        actionButton.visibility = View.VISIBLE
        //注册广告点击区域
        val clickViews = ArrayList<View>().apply { this.add(container) }
        // The same one-element list goes in as both click-view arguments, so a click anywhere in
        // the container counts for either kind.
        adData.registerClickView(activity, container, clickViews, clickViews)
    }

    /**
     * Keeps a reference to the renderer so that a bitmap arriving later can still call that
     * renderer's notifyShow.
     */
    class ImageTarget(
        private val imageView: ImageView,
        private val renderer: TextImageRenderer
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
            renderer.notifyShow()
        }
    }
}

package com.teltavio.kgxhd.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.android.base.application.BaseApp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Image loading (through Glide) and the bitmap drawing the share card is made of.
 */
object ImageLoader {

    interface Callback {
        fun onImageLoaded(bitmap: Bitmap?)
    }

    /**
     * Loads [url] at [width] x [height]; a failed load hands null to the callback.
     */
    fun loadBitmap(url: String?, width: Int, height: Int, callback: Callback) {
        Glide.with(BaseApp.instance()).asBitmap().load(url).override(width, height)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback.onImageLoaded(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback.onImageLoaded(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun load(context: Context, url: String?, target: SimpleTarget<Bitmap>) {
        Glide.with(context).asBitmap().load(url).into(target)
    }

    fun loadImageView(context: Context, url: String?, imageView: ImageView, circle: Boolean) {
        val request = Glide.with(context).load(url)
        if (circle) request.circleCrop().into(imageView) else request.into(imageView)
    }

    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? {
        return InviteShareDialog.createInstance().createQrCode(content, width, height)
    }

    /**
     * Hands the generated QR bitmap to [target] through Glide; a null bitmap ends in onLoadFailed.
     */
    fun loadQrCode(context: Context, qrCode: Bitmap?, target: SimpleTarget<Bitmap>) {
        Glide.with(context).asBitmap().load(qrCode).into(target)
    }

    fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Draws [overlay] on a mutable copy of [background] with its top left at ([left], [top]).
     */
    fun drawBitmap(background: Bitmap?, overlay: Bitmap, left: Float, top: Float): Bitmap? {
        background ?: return null
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(overlay, left, top, null)
        return result
    }

    /**
     * Draws [text] with its baseline starting at ([x], [y]).
     */
    fun drawText(background: Bitmap, text: String, x: Float, y: Float, paint: Paint): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawText(text, x, y, paint)
        return result
    }

    fun mergeBitmap(background: Bitmap, qrCode: Bitmap, x: Int, y: Int): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(qrCode, x.toFloat(), y.toFloat(), null)
        return result
    }
}

/*
 * Passes the loaded avatar bitmap, which may be null, on to ShareHelper.shareCard together with
 * the share data, channel and callback given at construction.
 */
package com.teltavio.kgxhd.share

import android.app.Activity
import android.graphics.Bitmap
import com.android.base.callback.Callback as BaseCallback
import com.teltavio.kgxhd.remote.model.ShareInfo

class ShareImageCallback(
    private val activity: Activity?,
    private val shareCard: ShareInfo,
    private val channel: String?,
    private val callback: BaseCallback<Bitmap>?
) : ImageLoader.Callback {
    override fun onImageLoaded(bitmap: Bitmap?) {
        ShareHelper.shareCard(activity, shareCard,
            bitmap,
            channel, callback)
    }


}

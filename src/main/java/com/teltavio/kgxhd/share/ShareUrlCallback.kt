/*
 * Receives the fetched share link and adds the env, os, pkgId and userId parameters through the
 * shared UrlBuilder. The result is passed to shareByPlatform for the stored channel. On failure it
 * shows a retry toast after the base class has handled the error.
 */
package com.teltavio.kgxhd.share

import android.app.Activity
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmShareUrl

class ShareUrlCallback(private val activity: Activity?, private val channel: String?) :
    BaseObserver<VmShareUrl>(null) {

    override fun onSuccess(url: VmShareUrl?) {
        // A null response or a null shareUrl throws here.
        val shareUrl = UrlBuilder.from(url!!.shareUrl!!)
            .withEnv().withOs().withPkgId().withUserId().urlWithParams
        ShareHelper.shareByPlatform(activity, channel,
            shareUrl
        )
    }

    override fun onFailure(apiException: ApiException) {
        super.onFailure(apiException)
        ToastHelper.show("获取分享链接失败，请稍后再试！")
    }
}

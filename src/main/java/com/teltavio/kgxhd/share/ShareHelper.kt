/*
 * Turns a fetched share link into an image card and sends it to a chat app, or hands the finished
 * bitmap to a callback. The flow runs through asynchronous steps: fetchShareUrl feeds
 * ShareUrlCallback, then shareByPlatform, then the avatar load, then shareCard. Next comes the
 * background load or asset, then the QR code load in ShareBitmapTarget, and finally drawShareCard.
 * drawShareCard paints the avatar, text and QR code at fixed pixel positions, then saves a file
 * and launches an explicit send intent. The companion field resourceName is written at the start
 * and read later whenever an asset background is needed.
 */
package com.teltavio.kgxhd.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.android.base.application.BaseApp
import com.android.base.helper.SwitchHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.download.DownloadHelper
import com.android.base.callback.Callback as BaseCallback
import com.android.base.utils.StreamX
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.api.ShareRepository
import com.teltavio.kgxhd.remote.model.ShareInfo
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * All members sit in the companion object and are used statically. No instance state is kept.
 */
class ShareHelper {
    companion object {
        /**
         * Set by fetchShareUrl and read later by shareCard and ShareResourceTarget. A newer fetch
         * that starts before an earlier card is drawn replaces the asset used for that earlier
         * card.
         */
        private var resourceName: String? = null
        /**
         * Returns at once. The link arrives later in ShareUrlCallback, which continues with
         * shareByPlatform for the given channel.
         */
        @JvmStatic
        fun fetchShareUrl(
            activity: Activity?,
            channel: String?,
            resourceName: String?,
            landMode: Int
        ) {
            this.resourceName = resourceName
            ShareRepository.fetchShareUrl()
                .subscribe(ShareUrlCallback(activity, channel))
        }

        /**
         * Only "wechat", "moment", "qq" and "qzone" start a share. Any other value, including
         * null, does nothing. The callback is passed as null, so the card always ends in a share
         * intent rather than a returned bitmap.
         */
        fun shareByPlatform(activity: Activity?, channel: String?, url: String?) {
            val info = ShareInfo().apply {
                this.userHeadImg = App.user().avatar
                this.userId = App.userId()
                this.nickName = App.user().nickName
                this.shareH5 = url
            }
            when (channel) {
                "wechat" -> {
                    if (SwitchHelper.isWechatInstalled()) {
                        loadAvatar(activity, info, channel, null)
                    } else {
                        ToastHelper.show("未安装微信")
                    }
                }
                "moment" -> {
                    if (SwitchHelper.isWechatInstalled()) {
                        loadAvatar(activity, info, channel, null)
                    } else {
                        ToastHelper.show("未安装微信")
                    }
                }
                "qq" -> {
                    if (SwitchHelper.isQqInstalled()) {
                        loadAvatar(activity, info, channel, null)
                    } else {
                        ToastHelper.show("未安装QQ")
                    }
                }
                "qzone" -> {
                    if (SwitchHelper.isQqInstalled()) {
                        loadAvatar(activity, info, channel, null)
                    } else {
                        ToastHelper.show("未安装QQ")
                    }
                }
            }
        }

        /**
         * 加载用户头像
         */
        fun loadAvatar(
            activity: Activity?,
            info: ShareInfo,
            channel: String?,
            callback: BaseCallback<Bitmap>?
        ) {
            // The avatar is requested at 130 by 130. ShareImageCallback receives the result and
            // continues the chain through shareCard.
            ImageLoader.loadBitmap(
                info.userHeadImg, 130, 130,
                ShareImageCallback(
                    activity,
                    info,
                    channel,
                    callback
                )
            )
        }

        /**
         * 加载分享卡片背景图，没有配置或加载失败时使用本地资源
         */
        fun shareCard(
            activity: Activity?,
            share: ShareInfo,
            avatar: Bitmap?,
            channel: String?,
            callback: BaseCallback<Bitmap>?
        ) {
            // isEmpty is true for both null and "". In either case the remote background is
            // skipped and the asset named by resourceName is used.
            if (!TextUtils.isEmpty(share.bgimage)) {
                ImageLoader.load(
                    BaseApp.instance(), share.bgimage,
                    ShareResourceTarget(
                        activity,
                        share,
                        avatar,
                        channel,
                        callback
                    )
                )
            } else {
                val bgResource = SwitchHelper.getImageFromAssetsFile(resourceName)
                requestQrCode(activity, share, bgResource, avatar, channel, callback)
            }
        }

        /**
         * 网络请求二维码图片
         */
        private fun requestQrCode(
            activity: Activity?,
            shareCard: ShareInfo,
            cardBg: Bitmap,
            avatar: Bitmap?,
            channel: String?,
            callback: BaseCallback<Bitmap>?
        ) {
            // The image from createQrCode for the share link at 180 by 180 is loaded into
            // ShareBitmapTarget, which draws the card once it is ready.
            ImageLoader.loadQrCode(
                BaseApp.instance(), ImageLoader.createQrCode(shareCard.shareH5, 180, 180),
                ShareBitmapTarget(
                    activity,
                    shareCard,
                    cardBg,
                    avatar,
                    channel,
                    callback
                )
            )

        }

        /**
         * Explicit components send the image straight to the chat or timeline screen instead of
         * the system chooser. If the package or activity is absent, startActivity throws
         * ActivityNotFoundException, which the share methods catch.
         */
        fun getQqShareComponent() = ComponentName(
            "com.tencent.mobileqq",
            "com.tencent.mobileqq.activity.JumpActivity"
        )

        fun getWechatShareComponent() = ComponentName(
            "com.tencent.mm",
            "com.tencent.mm.ui.tools.ShareImgUI"
        )

        fun getMomentsShareComponent() = ComponentName(
            "com.tencent.mm",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI"
        )

        /**
         * Sends the saved card straight to the WeChat share screen through shareImageFile.
         */
        fun shareToWechat(activity: Activity?, file: File?) {
            shareImageFile(activity, file, getWechatShareComponent())
        }

        /**
         * Does nothing when activity or file is null.
         */
        fun shareMomentsImage(activity: Activity?, description: String?, file: File?) {
            if (activity != null && file != null) {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra("Kdescription", description)
                    //7.0版本使用FileProvider
                    val imageUri =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.flags =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            val context = BaseApp.instance().applicationContext
                            FileProvider.getUriForFile(
                                context,
                                context.packageName +
                                        ".AppFileProvider",
                                file
                            )
                        } else {
                            // Below Android 7.0 a plain file URI is accepted.
                            Uri.fromFile(file)
                        }
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    intent.component = getMomentsShareComponent()
                    // A missing target screen is caught here, as it is in shareImageFile below.
                    activity.startActivityForResult(intent, 101)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    ToastHelper.show("未安装微信")
                }

            }
        }

        fun shareToQq(activity: Activity?, file: File?) {
            shareImageFile(
                activity,
                file,
                getQqShareComponent()
            )
        }

        /**
         * Returns quietly if activity is null. Request code 101 returns any result to that
         * activity's onActivityResult.
         */
        fun shareImageFile(
            activity: Activity?,
            file: File?,
            componentName: ComponentName
        ) {
            if (activity == null) return
            val intent = Intent(Intent.ACTION_SEND)
            //7.0版本使用FileProvider
            val imageUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val context = BaseApp.instance().applicationContext
                    FileProvider.getUriForFile(
                        context,
                        context.packageName +
                                ".AppFileProvider",
                        file!!
                    )
                } else {
                    Uri.fromFile(file)
                }
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            intent.component = componentName
            try {
                activity.startActivityForResult(intent, 101)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                // The toast is chosen by package name. A QQ component gets the QQ message and
                // every other component gets the WeChat one.
                ToastHelper.show(if (componentName.packageName == "com.tencent.mobileqq") "未安装QQ" else "未安装微信")
            }
        }

        /**
         * 保存图片
         */
        private fun saveBitmapToFile(bitmap: Bitmap?, quality: Int): File {
            // mkdir creates only the last folder, so the download directory itself must already
            // exist. The millisecond timestamp keeps each saved card under a new name.
            val picDir = DownloadHelper.getDownloadDir().toString() + File.separator + "sharePicsss"
            val saveDir = File(picDir)
            if (!saveDir.exists()) {
                saveDir.mkdir()
            }
            val jpegImageFile: File = File(picDir + File.separator + "share_" + System.currentTimeMillis() + ".png")
            var fos: FileOutputStream? = null
            try {
                // A FileNotFoundException is printed and the File is still returned. A null bitmap
                // skips compress and leaves an empty file behind.
                fos = FileOutputStream(jpegImageFile)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                StreamX.close(fos)
            }
            return jpegImageFile
        }

        /**
         * 1、画分享卡片的头像
         * 2、画二维码
         * 3、画用户名
         */
        private fun drawShareCard(
            activity: Activity?,
            shareCard: ShareInfo,
            cardBg: Bitmap?,
            avatar: Bitmap?,
            channel: String?,
            qrCodeBitmap: Bitmap,
            callback: BaseCallback<Bitmap>?
        ) {
            // With no background or no activity the card is dropped, and neither the callback nor
            // a share happens.
            if (cardBg == null || activity == null) {
                return
            }
            // Each ImageLoader call returns the bitmap that the next step draws on, so cardBg is
            // reassigned after every step.
            var cardBg: Bitmap? = cardBg
            val frameLeft = 45
            val frameTop = 1443
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val avatarFrame = BitmapFactory.decodeResource(
                activity.resources,
                R.mipmap.ic_avatar_bg
            )
            //1.1 画头像背景
            val frameWidth = 130
            val frameHeight = 130
            // The 130 by 130 frame goes at (45, 1443). The 120 by 120 avatar at (50, 1448) then
            // sits centred inside it: 5 px in from each edge, since (130 - 120) / 2 = 5. avatar!!
            // throws if the avatar failed to load.
            val resizedFrame = ImageLoader.resize(avatarFrame, frameWidth, frameHeight)
            cardBg = ImageLoader.drawBitmap(
                cardBg,
                resizedFrame,
                frameLeft.toFloat(),
                frameTop.toFloat()
            )

            //1.2 画头像
            val circleAvatar = ImageLoader.resize(avatar!!, 120, 120)
            val avatarLeft = 50
            val avatarTop = 1448
            cardBg = ImageLoader.drawBitmap(
                cardBg,
                circleAvatar,
                avatarLeft.toFloat(),
                avatarTop.toFloat()
            )

            //2.1.准备用户名
            var nickName = shareCard.nickName
            // Names of more than 3 characters keep their first 3 and get "..", e.g. "Flowerpot"
            // becomes "Flo..". Shorter names are kept as they are. A null name prints as "null".
            if (nickName != null && nickName.length > 3) {
                nickName = nickName.substring(0, 3) + ".."
            }
            val colorText = Color.parseColor("#6F2601")
            // If the font cannot be loaded the error is ignored and typeface stays null. The paint
            // then keeps its default typeface.
            var typeface: Typeface? = null
            try {
                typeface = ResourcesCompat.getFont(BaseApp.instance(), R.font.zyys)
            } catch (e: Exception) {
            }

            //2.2 画用户名
            val nickX = 225f
            paint.textSize = 32f
            paint.isFakeBoldText = true
            paint.typeface = typeface
            paint.color = colorText
            // The three lines of text share x = 225 and sit at y = 1478, 1527 and 1571.
            cardBg = ImageLoader.drawText(cardBg!!, "Hi，我是$nickName", 225f, 1478f, paint)
            //2.3 画分享文案
            paint.textSize = 32f
            // These are the same paint settings as above, so setting them again changes nothing.
            paint.isFakeBoldText = true
            paint.typeface = typeface
            paint.color = colorText
            cardBg = ImageLoader.drawText(cardBg, "快来《开个鲜花店》", nickX, 1527f, paint)
            //2.2.1 再画一行
            paint.textSize = 32f
            paint.isFakeBoldText = true
            paint.typeface = typeface
            paint.color = colorText
            cardBg = ImageLoader.drawText(cardBg, "赚钱吧！", nickX, 1571f, paint)

            //3.画二维码
            cardBg = ImageLoader.mergeBitmap(cardBg, qrCodeBitmap, 520, 1425)
            // With a callback the bitmap is returned to it, and no file is written or shared.
            if (callback != null) {
                return callback.back(cardBg)
            }

            if (channel == null) return
            // "qzone" goes to the same QQ screen as "qq". "moment" uses the timeline screen with
            // an empty description. Each branch saves a new file first.
            when (channel) {
                "wechat" -> {
                    val file = saveBitmapToFile(cardBg, 0)
                    shareToWechat(activity, file)
                }
                "qq" -> {
                    val file = saveBitmapToFile(cardBg, 0)
                    shareToQq(activity,file)
                }
                "moment" -> {
                    val file = saveBitmapToFile(cardBg, 0)
                    shareMomentsImage(activity, "", file)
                }
                "qzone" -> {
                    val file = saveBitmapToFile(cardBg, 0)
                    shareToQq(activity,file)
                }
            }
        }

        /**
         * Receives the QR code bitmap and finishes the card. Only onResourceReady is overridden,
         * so a failed QR load ends the chain with nothing drawn or shared.
         */
        class ShareBitmapTarget(
            private val activity: Activity?,
            private val shareCard: ShareInfo,
            private val cardBg: Bitmap?,
            private val avatar: Bitmap?,
            private val channel: String?,
            private val callback: BaseCallback<Bitmap>?
        ) :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(qr: Bitmap, transition: Transition<in Bitmap>?) {
                ShareHelper.drawShareCard(
                    activity, shareCard,
                    cardBg,
                    avatar,
                    channel, qr,
                    callback
                )
            }
        }

        /**
         * Receives the remote background and moves on to the QR code step.
         */
        class ShareResourceTarget(
            private val activity: Activity?,
            private val shareCard: ShareInfo,
            private val avatar: Bitmap?,
            private val channel: String?,
            private val callback: BaseCallback<Bitmap>?
        ) :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ShareHelper.requestQrCode(
                    activity, shareCard, resource, avatar,
                    channel, callback
                )
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // On failure the card falls back to the asset background named by the current
                // resourceName, so the share still goes ahead.
                super.onLoadFailed(errorDrawable)
                val bgResource = SwitchHelper.getImageFromAssetsFile(ShareHelper.resourceName)
                ShareHelper.requestQrCode(activity, shareCard, bgResource, avatar, channel, callback)
            }
        }

    }
}

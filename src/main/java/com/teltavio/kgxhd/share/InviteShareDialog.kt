/*
 * Builds an invite poster off-screen and sends it as an image to another app. show inflates the
 * poster layout and fills in the user's invite code, avatar and shortened nickname, then requests
 * a share link. On success the link gets extra query parameters and is encoded as a QR code into
 * the poster. The poster view is then measured, drawn to a bitmap, written under the download
 * directory and handed to the app component chosen by the channel key. The instance keeps the
 * activity, channel and binding between these steps, so bindUserInfo must run before the link
 * callback touches the binding.
 */
package com.teltavio.kgxhd.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import com.android.base.application.BaseApp
import com.android.base.application.AppStrategy
import com.android.base.glide.GlideApp
import com.android.base.helper.DebugLog
import com.android.base.helper.DimensionHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.download.DownloadHelper
import com.android.base.io.IoUtils
import com.android.base.net.exception.ApiException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.teltavio.kgxhd.R
import com.xy.wechat.utils.AppFileProvider
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.api.ShareRepository
import com.teltavio.kgxhd.ui.binding.ImageTextItemBinding
import com.teltavio.kgxhd.ads.AppLogHelper
import com.teltavio.kgxhd.remote.model.VmShareUrl
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from createInstance. Each instance holds the
 * state of one share flow.
 */
class InviteShareDialog private constructor() {
    /**
     * Stays null until show receives a live activity. isActivityAlive checks it again after the
     * network callback.
     */
    private var activity: Activity? = null

    /**
     * Inflates the poster with no parent and fills it in. show calls this before fetchShareLink,
     * so the lateinit binding already exists when the link arrives.
     */
    private fun bindUserInfo() {
        binding = ImageTextItemBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.descText.text = "我的邀请码：${App.user().inviteCode()}"
        GlideApp.with(activity!!)
                .load(App.user().avatarUrl())
                .override(DimensionHelper.dp2px(50), DimensionHelper.dp2px(50))
                .placeholder(R.mipmap.ic_launcher)
                .into(binding.avatarImage)
        val appName: String = AppStrategy.strategy().appChiName()
        var name = App.user().nickname()!!
        // Nicknames of five or more characters keep their first five and gain "..". For example,
        // "abcdefg" becomes "abcde..", and "abcde" also becomes "abcde..".
        if (name.length>=5){
            name = name.substring(0,5)+".."
        }
        // trimIndent strips the shared leading indentation and the first and last blank lines,
        // leaving three text lines.
        binding.nameText.text = """
             Hi，我是$name
             一起来体验$appName，
             享受轻松挣钱的快乐吧～
             """.trimIndent()
    }

    /**
     * Maps the channel key to a target app component. "qq" and "qzone" take the same path. A key
     * outside the four cases shares nothing.
     */
    private fun shareToChannel(file: File) {
        // The report runs before the channel check, so it is logged even when the key matches no
        // case.
        AppLogHelper.report("send_invite", 5)
        when (shareChannel) {
            "qq" -> shareToQq(activity, file)
            "qzone" -> shareToQq(activity, file)
            "wechat" -> shareToWechat(activity, file)
            "moment" -> shareToMoments(activity, "", file)
        }
    }

    /**
     * The activity can be destroyed while the share-link request is in flight, so drawing and
     * sharing check this first.
     */
    private fun isActivityAlive(): Boolean {
        return !(activity == null || activity!!.isDestroyed)
    }

    /**
     * Runs asynchronously; the QR code, poster and share all happen inside onSuccess. On failure,
     * only the base handling and a toast run.
     */
    private fun fetchShareLink() {
        ShareRepository.fetchShareUrl()
                .subscribe(object : BaseObserver<VmShareUrl>(null) {
                    override fun onSuccess(data: VmShareUrl?) {
                        // Throws if there is no link; the env, os, pkg id and user id
                        // parameters are appended before encoding.
                        val shareUrl = UrlBuilder.from(data!!.shareUrl!!)
                                .withEnv()
                                .withOs()
                                .withPkgId()
                                .withUserId()
                                .urlWithParams
                        DebugLog.log("分享链接==" + shareUrl)
                        // qrCodeSize is a square of 90 dp converted to pixels. At density 3 that
                        // is 270 by 270.
                        val bitmap = createQrCode(shareUrl, qrCodeSize, qrCodeSize)
                        // createQrCode returns null for an empty link or an encoding error. Either
                        // case ends the flow with a retry toast.
                        if (bitmap != null) {
                            binding.icon.setImageBitmap(bitmap)
                            shareInvitePoster()
                        } else {
                            ToastHelper.show("处理失败，请重试！")
                        }
                    }

                    override fun onFailure(apiException: ApiException) {
                        super.onFailure(apiException)
                        ToastHelper.show("获取分享链接失败，请稍后再试！")
                    }
                })
    }


    /**
     * Returns null when writeBitmapFile could not create the file. The caller then skips sharing.
     */
    private fun saveShareImage(bitmap: Bitmap): File? {
        val file = writeBitmapFile(bitmap)
        if (file.exists()) {
            DebugLog.log("微信分享图 路径=" + file.absolutePath)
            return file
        }
        return null
    }

    /**
     * The activity may have gone away since show, so this returns silently before any drawing or
     * file work.
     */
    private fun shareInvitePoster() {
        if (!isActivityAlive()) {
            return
        }
        val bitmap = renderPosterBitmap()
        val file = saveShareImage(bitmap)
        if (file !== null) {
            shareToChannel(file)
        }
    }

    /**
     * The binding is never attached to a window. Measuring and laying it out at exactly the screen
     * size gives it a non-zero size before it draws into the bitmap.
     */
    private fun renderPosterBitmap(): Bitmap {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
        binding.root.measure(widthSpec, heightSpec)
        binding.root.layout(
            0,
            0,
            binding.root.measuredWidth,
            binding.root.measuredHeight
        )
        val w = binding.root.measuredWidth
        val h = binding.root.measuredHeight
        // Bitmap.createBitmap throws on a zero width or height. The exact-size measure above keeps
        // both at the screen dimensions.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        binding.root.draw(canvas)
        return bitmap
    }

    /**
     * Returns this unchanged when the activity is null or destroyed. Otherwise it stores the
     * activity and channel, binds the user data, and starts the link request.
     */
    fun show(activity: Activity?, channel: String?): InviteShareDialog {
        if (activity == null || activity.isDestroyed) {
            return this
        }
        this.activity = WeakReference(activity).get()
        this.shareChannel = channel

        bindUserInfo()
        fetchShareLink()

        return this
    }

    private var shareType: Int = 0

    fun showForWechat(activity: Activity?, type: Int) {
        this.shareType = type
        show(activity, "wechat")
    }

    /**
     * Holds one of the keys matched in shareToChannel; null matches none of them.
     */
    private var shareChannel: String? = null
    /**
     * Reading this before bindUserInfo throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ImageTextItemBinding

    companion object {
        /**
         * Screen size and QR size are read once, when the companion is initialised.
         */
        private val screenWidth = DimensionHelper.screenWidth()
        private val screenHeight = DimensionHelper.screenHeight()
        private val qrCodeSize = DimensionHelper.dp2px(90)

        private fun qqShareComponent(): ComponentName {
            return ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        }

        private fun wechatShareComponent(): ComponentName {
            return ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        }

        private fun momentsShareComponent(): ComponentName {
            return ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }

        /**
         * Deletes children depth-first, then the path itself. When listFiles returns null, the
         * method returns before deleting anything.
         */
        private fun deleteRecursively(file: File) {
            if (file.exists()) {
                val childFiles = file.listFiles()
                if (childFiles == null) {
                    return
                }
                for (mChildFile in childFiles) {
                    if (mChildFile.isDirectory) {
                        deleteRecursively(mChildFile)
                    } else {
                        mChildFile.delete()
                    }
                }
            }
            file.delete()
        }

        /**
         * Clears the whole share folder first, so only the newest poster file stays on disk.
         */
        private fun writeBitmapFile(bitmap: Bitmap?): File {
            val imagePath = DownloadHelper.downloadDir().toString() + File.separator + "sharePicsss"
            val imageDir = File(imagePath)
            deleteRecursively(imageDir)
            if (!imageDir.exists()) {
                imageDir.mkdir()
            }
            // The name is the current epoch milliseconds plus "_share.png". For example, at 1000
            // ms the file is "1000_share.png".
            val filePic =
                File(imagePath + File.separator + System.currentTimeMillis() + "_share.png")
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(filePic)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, fos)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                IoUtils.closeQuietly(fos)
            }
            // The file is returned even after a FileNotFoundException. saveShareImage detects that
            // through exists().
            return filePic
        }

        fun createInstance(): InviteShareDialog {
            return InviteShareDialog()
        }

        fun launchShareIntent(
            activity: Activity?,
            file: File?,
            componentName: ComponentName?
        ) {
            if (activity == null) {
                return
            }
            try {
                val intentStr = Intent()
                intentStr.action = Intent.ACTION_SEND
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intentStr.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val providerName = AppFileProvider::class.java.name
                    uri = FileProvider.getUriForFile(
                        BaseApp.instance().applicationContext,
                        providerName,
                        file!!
                    )
                } else {
                    uri = Uri.fromFile(file)
                }

                intentStr.type = "image/*"
                intentStr.putExtra(Intent.EXTRA_STREAM, uri)
                intentStr.component = componentName
                // The component is set on the inner intent, so the chooser is given a single
                // explicit target.
                activity.startActivity(Intent.createChooser(intentStr, "分享"))
            } catch (e: android.content.ActivityNotFoundException) {
                e.printStackTrace()
                ToastHelper.show("未安装微信")
            }

        }

        /**
         * Mirrors launchShareIntent but fixes the timeline component and adds the message under
         * "Kdescription". It also builds the provider authority as the package name plus
         * ".AppFileProvider".
         */
        fun shareToMoments(activity: Activity?, msg: String?, file: File?) {
            if (activity == null || file == null) {
                return
            }
            try {
                val intentStr = Intent()
                intentStr.action = Intent.ACTION_SEND
                intentStr.putExtra("Kdescription", msg)
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intentStr.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val context = BaseApp.instance().applicationContext
                    val packageName = context.packageName
                    uri = FileProvider.getUriForFile(
                        context,
                        packageName + ".AppFileProvider",
                        file
                    )
                } else {
                    uri = Uri.fromFile(file)
                }
                intentStr.type = "image/*"
                intentStr.putExtra(Intent.EXTRA_STREAM, uri)
                intentStr.component = momentsShareComponent()
                activity.startActivity(Intent.createChooser(intentStr, "分享"))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastHelper.show("未安装微信")
            }

        }

        fun shareToQq(activity: Activity?, file: File?) {
            launchShareIntent(activity, file, qqShareComponent())
        }

        fun shareToWechat(activity: Activity?, file: File?) {
            launchShareIntent(activity, file, wechatShareComponent())
        }

        /**
         * JvmStatic lets Java callers call this as a static method on the class without going
         * through Companion.
         */
        @JvmStatic
        fun shareWechatInvite(activity: Activity?, type: Int) {
            val dialog = createInstance()
            dialog.showForWechat(activity, type)
        }
    }

    /**
     * Returns null for null or empty content. Hints set UTF-8 text, the highest error-correction
     * level and a one-module quiet zone.
     */
    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? {
        //配置参数
        try {
            if (content == null || "" == content) {
                return null
            }
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"

            //容错级别
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

            //设置空白边距的宽度
            hints[EncodeHintType.MARGIN] = 1
            // 生成二维矩阵,编码时指定大小
            //图像数据转换，使用了矩阵转换
            val bitMatrix: BitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixels are stored row-major, with index y times width plus x. At width 270, the
            // point x=3, y=2 sits at index 543.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix[x, y]) {
                        pixels[y * width + x] = Color.BLACK
                    } else {
                        pixels[y * width + x] = Color.WHITE
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width, matching the row-major index used to fill the array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }
}

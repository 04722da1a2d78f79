/*
 * Tracks listeners waiting for an app to be installed. When the system reports that a package was
 * added or replaced, it calls onInstalled on the first listener whose packageName equals that
 * package, then drops that listener from the list. register must be called with a context before
 * any event can arrive. The pending list lives in the companion, so every registered receiver
 * instance reads and edits the same list.
 */
package com.teltavio.kgxhd.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.android.base.helper.DebugLog
import com.android.base.util.CollectionUtils
import com.android.base.util.TextUtil
import com.meltezo.adsdkgroup.install.InstallListener
import kotlin.jvm.JvmStatic

/**
 * 监听应用安装或替换的广播，按包名匹配待确认的下载，
 * 匹配成功则回调安装完成并从待确认列表移除。
 */
class AppInstallReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Shared by all receiver instances and matched in insertion order. With two listeners for
         * one package, only the earlier one fires on a broadcast; the other waits for a later
         * event.
         */
        private val pendingInstalls = mutableListOf<InstallListener>()

        @JvmStatic
        fun clearPending() {
            pendingInstalls.clear()
        }

        /**
         * 移除处理完成的转化广告数据，即已上报的
         */
        fun removeInstall(iDown: InstallListener): Boolean {
            // Removes by listener equality. Returns false when the listener is not in the list,
            // for example after onReceive has already removed it.
            val succ = pendingInstalls.remove(iDown)
            DebugLog.log("##== removeIDown ", iDown, " ", pendingInstalls.size)
            return succ
        }

        /** Registers in code: since Android 8 a manifest receiver no longer gets these broadcasts. */
        @JvmStatic
        fun register(context: Context) {
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
            // The package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("package")
            // Each call registers a new receiver instance. Every registered instance handles the
            // broadcast, but they all edit the same shared list.
            ContextCompat.registerReceiver(context, AppInstallReceiver(), filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }

    /**
     * 查找监听到的安装事件是否转化成功
     */
    private fun findInstall(pkgName: String): InstallListener? {
        if (CollectionUtils.isEmpty(pendingInstalls)) return null
        for (iDown in pendingInstalls) {
            if (TextUtil.equals(iDown.packageName(), pkgName)) return iDown
        }
        return null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_PACKAGE_ADDED == action
            || Intent.ACTION_PACKAGE_REPLACED == action
        ) {
            // For data package:com.example.app the scheme-specific part is com.example.app. An
            // intent with no data URI is ignored.
            val pkgName = intent.data?.schemeSpecificPart
            if (pkgName != null) {
                DebugLog.log("##== ReceiverApps ", pkgName, " ", this)
                val iDown = findInstall(pkgName)
                DebugLog.log("##== chooseIDown ", iDown, " ", pendingInstalls.size)
                if (iDown != null) {
                    DebugLog.log("##== 有包名 安装或替换 包名匹配成功：", pkgName)
                    // The callback runs before removal, so the listener is still in
                    // pendingInstalls while onInstalled executes.
                    iDown.onInstalled()
                    removeInstall(iDown)
                }
            }
        }
    }
}

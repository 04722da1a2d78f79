/*
 * Opens a URI made from a decoded prefix plus the given string. The result is true only when an
 * activity was started.
 */
package com.teltavio.kgxhd.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.ToastHelper as ToastUtil
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.AppStrings
import com.teltavio.kgxhd.remote.model.VmConf

object IntentLauncher {
    @JvmStatic
    fun openUri(context: Context, uri: String): Boolean {
        // For an empty input, no intent is sent. Instead the qq value from VmConf is copied to the
        // clipboard and a toast is shown.
        if (TextUtil.isEmpty(uri)) {
            ClipboardHelper.copy(VmConf.getInstance().qq)
            ToastUtil.show(AppStrings.decode(""))
            return false
        }
        val intent = Intent()
        intent.data = Uri.parse(AppStrings.decode("") + uri)
        // Any exception thrown by startActivity, such as no activity matching the intent, returns
        // false instead of crashing.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}

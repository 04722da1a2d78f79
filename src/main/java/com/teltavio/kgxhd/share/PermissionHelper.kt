/*
 * Runs Android runtime-permission flows for the splash screen and for single permissions. Request
 * code 3000 covers the startup group of phone state, fine location and storage; 3001 to 3004 map
 * to contacts, calendar, camera and fine location. For the startup group, requestRequired asks for
 * whatever is missing, onRequestPermissionsResult either asks again or sends the user to the
 * settings page, and on return onActivityResult checks again, until everything is granted and
 * SplashActivity.afterPermissionGranted runs. Single-permission callbacks are stored by request
 * code in openAppSettings and removed when their result arrives, so each fires at most once.
 */
package com.teltavio.kgxhd.share

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.base.helper.ToastHelper
import com.android.base.permission.PermissionCallback
import com.android.base.callback.Callback
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.about_cocos.base.BaseAdaptActivity
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.util.ExceptionReporter

object PermissionHelper {

    /**
     * Counts code-3000 results that come back with an empty grantResults: the first three ask
     * again, and the fourth opens the settings page and reports an exception.
     */
    private var requestTimes = 0
    private var pendingCallback: Callback<String>? = null

    private val pendingCallbacks = SparseArray<PermissionCallback>()

    /**
     * The callback is deleted as it is read, so a second result for the same code finds nothing.
     */
    private fun takeCallback(requestCode: Int): PermissionCallback? {
        val callback = pendingCallbacks.get(requestCode)
        pendingCallbacks.delete(requestCode)
        return callback
    }

    /**
     * Used after the settings page closes: it checks the real grant state, because that page
     * returns no grant results. onDenied gets true here and false in handleResult.
     */
    private fun onSingleResult(activity: BaseAdaptActivity, requestCode: Int, permission: String) {
        val callback = takeCallback(requestCode) ?: return
        if (hasPermissions(activity, permission)) {
            callback.onGranted()
        } else {
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            callback.onDenied(showRationale, true)
        }
    }

    private fun handleResult(requestCode: Int, grantResults: IntArray, showRationale: Boolean) {
        val callback = takeCallback(requestCode)
        // Only the first entry is checked, which suits codes that request one permission; an empty
        // array counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback?.onGranted()
        } else {
            callback?.onDenied(showRationale, false)
        }
    }
    /**
     * 检查是否有所需权限
     * @param activity      宿主Activity
     * @param permissions   想要检查的权限
     */
    fun hasPermissions(activity: BaseAdaptActivity?, vararg permissions: String?): Boolean {
        // A null activity gives false; permissions that TextUtil.isRuntimePermission rejects are
        // skipped, so an empty list gives true.
        activity ?: return false
        for (permission in permissions) {
            if (TextUtil.isRuntimePermission(permission)) {
                if (ContextCompat.checkSelfPermission(activity, permission!!) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 检查所需权限，如果没有则请求所需权限
     * @param notifyResult 权限申请结果是否通知回调
     */
    fun requestRequired(activity: SplashActivity, notifyResult: Boolean = false) {
        // Below Android M, permissions are granted at install time, so the flow goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val requiredPermissions = arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionsToRequest = ArrayList<String>()
            for (permission in requiredPermissions) {
                if (!hasPermissions(activity, permission)) {
                    permissionsToRequest.add(permission)
                }
            }
            // notifyResult is true only on the return from the settings page, which is when
            // pendingCallback is told "成功".
            if (permissionsToRequest.isEmpty()) {
                if (notifyResult) {
                    pendingCallback?.back("成功")
                }
                pendingCallback = null
                activity.afterPermissionGranted()
            } else {
                // 3000 为启动所需权限组的请求码
                ActivityCompat.requestPermissions(
                    activity,
                    permissionsToRequest.toTypedArray(),
                    3000)
            }
        } else {
            activity.afterPermissionGranted()
            pendingCallback = null
        }
    }

    fun onActivityResult(activity: SplashActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Coming back from settings for the startup group re-runs the check with notifyResult
            // true and asks again for anything still missing.
            3000 -> requestRequired(activity, true)
            3001 -> onSingleResult(activity, requestCode, Manifest.permission.READ_CONTACTS)
            3002 -> onSingleResult(activity, requestCode, Manifest.permission.WRITE_CALENDAR)
            3003 -> onSingleResult(activity, requestCode, Manifest.permission.CAMERA)
            3004 -> onSingleResult(activity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    fun onRequestPermissionsResult(activity: SplashActivity, requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        when (requestCode) {
            3000 -> {
                var granted = true
                if (grantResults.isNotEmpty()) {
                    // The loop stops at the first denied permission. If a rationale can still be
                    // shown, the group is requested again; otherwise the system will not ask
                    // again, so the settings page is opened with code 3000 and its return comes
                    // back through onActivityResult.
                    for (idx in grantResults.indices) {
                        if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                            granted = false
                            val permission = permissions[idx]!!
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                requestRequired(activity)
                            } else {
                                openAppSettings(activity, requestCode)
                                ToastHelper.show("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限")
                                pendingCallback?.back("设置")
                            }
                            break
                        }
                    }
                    // When the loop broke on a denial, pendingCallback also gets "失败", so on the
                    // settings path it hears "设置" and then "失败".
                    if (granted) {
                        pendingCallback?.back("成功")
                        pendingCallback = null
                        activity.afterPermissionGranted()
                    } else {
                        pendingCallback?.back("失败")
                    }
                } else if (++requestTimes > 3) {
                    // 结果多次为空时改为引导用户去设置页开启权限
                    openAppSettings(activity, 3000)
                    ToastHelper.show("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限")
                    ExceptionReporter.reportException(Exception("permission resultToRequestTimes > 3"))
                } else {
                    requestRequired(activity)
                }
            }
            // The rationale flag is read when the result arrives and handed to onDenied.
            3001 -> handleResult(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))
            3002 -> handleResult(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR))
            3003 -> {
                handleResult(
                    requestCode,
                    grantResults,
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
            }
            3004 -> handleResult(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }
    /**
     * 主动打开应用权限面板
     * @param activity Activity
     */
    fun openAppSettings(activity: BaseAdaptActivity?, requestCode: Int, callback: PermissionCallback? = null) {
        // With a null activity, nothing is registered or opened.
        activity ?: return
        if (null != callback) {
            // Replaces any earlier callback for the same code. Codes 3001 to 3004 take it back in
            // onSingleResult, but code 3000 returns through requestRequired, so a callback stored
            // under 3000 stays until clearPending.
            pendingCallbacks.put(requestCode, callback)
        }
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        // The package URI opens this app's details page, and its result is handled by
        // onActivityResult with the same requestCode when the host activity passes it on.
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun clearPending(){
        // Drops every stored single-permission callback without calling it.
        pendingCallbacks.clear()
    }
}

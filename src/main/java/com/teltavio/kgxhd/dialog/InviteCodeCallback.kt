/*
 * Handles the result of an invite-code lookup. A usable inviter opens the confirmation popup with
 * the same code, popup and callback. An unusable result only shows a toast.
 */
package com.teltavio.kgxhd.dialog

import android.app.Activity
import com.android.base.helper.ToastHelper
import com.android.base.util.ClickCallback
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmMasterInfo
import com.teltavio.kgxhd.popup.PopupFragment
import io.reactivex.disposables.CompositeDisposable

class InviteCodeCallback(
    private val activity: Activity,
    private val code: String,
    private val popup: PopupFragment,
    private val call: ClickCallback,
    disposable: CompositeDisposable
) : BaseObserver<VmMasterInfo>(disposable) {
    /**
     * Because && binds tighter than ||, the test reads as null OR (no nickname AND no photo). A
     * result with only a photo URL therefore still counts as valid.
     */
    override fun onSuccess(vmMasterInfo: VmMasterInfo?) {
        // A master is only valid when it has a nickname or a photo
        if (vmMasterInfo == null || TextUtil.isEmpty(vmMasterInfo.nickName) && TextUtil.isEmpty(
                vmMasterInfo.photoUrl
            )
        ) {
            ToastHelper.show("请输入有效的邀请码~")
            return
        }
        PopupDialogs.showBindMasterPopup(activity, vmMasterInfo, code, popup, call)
    }
}

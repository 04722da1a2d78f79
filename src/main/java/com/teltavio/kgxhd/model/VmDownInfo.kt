/*
 * Describes a downloadable app tied to a reward task and listens for its install. When onInstalled
 * fires and taskId is set, it claims the task reward through TaskRepository. On success it
 * notifies the attached UiChangeListener so the screen can refresh.
 */
package com.teltavio.kgxhd.model

import com.android.base.util.TextUtil
import com.android.base.helper.DebugLog
import com.meltezo.adsdkgroup.install.InstallListener
import com.meltezo.adsdkgroup.install.UiChangeListener
import com.google.gson.annotations.SerializedName
import com.teltavio.kgxhd.api.TaskRepository
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.ResultHolder

class VmDownInfo : BaseVm(), InstallListener {

    @JvmField
    var productName: String? = null
    /**
     * JSON key productBagName fills pkgName, which packageName() reports.
     */
    @SerializedName("productBagName")
    @JvmField
    var pkgName: String? = null
    @JvmField
    var logoPic: String? = null
    @JvmField
    var download: String? = null
    @JvmField
    var taskId: String? = null

    @Transient
    var iUiChange: UiChangeListener? = null

    override fun onInstalled() {
        if (TextUtil.isNotEmpty(taskId)) {
            try {
                // taskId must parse as an integer; a non-numeric value throws before any request
                // is made and is caught below, so no reward is claimed.
                TaskRepository.claimReward(Integer.parseInt(taskId!!)).subscribe(object : BaseObserver<ResultHolder>(null) {
                    override fun onSuccess(result: ResultHolder?) {
                        DebugLog.log("##== 任务完成", packageName())
                        if (iUiChange != null) {
                            iUiChange!!.onChange()
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()

            }

        }
    }

    override fun packageName(): String? {
        return pkgName
    }

}

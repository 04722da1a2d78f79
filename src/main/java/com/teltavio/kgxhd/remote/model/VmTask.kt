/*
 * Holds one saved home task: its id and its gold amount.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

//首页保存任务
class VmTask : BaseVm() {
    private var taskId: String? = null
    private var gold = 0
}

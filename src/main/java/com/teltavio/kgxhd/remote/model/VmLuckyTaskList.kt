/*
 * Holds a list of VmLuckyTask entries and a nested config that carries a position.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmLuckyTaskList : BaseVm() {
    private var list: MutableList<VmLuckyTask>? = null
    private var taskConf:VmTaskConf? = null
    class VmTaskConf : BaseVm() {
        private var position = 0
    }
}

/*
 * Holds permission and review flags, with isMustApply mirroring mustApply.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmMj : BaseVm() {
    var mustApply = false
    val isMustApply: Boolean get() = mustApply
    private var delayApplyPermission:Int = 0
    var isAndroidPass = false
    private var copyWrite:CopyWrite? = null

    /**
     * Declared inner, so each CopyWrite needs a VmMj instance to be built.
     */
    inner class CopyWrite : BaseVm() {
        private var failed = false
        private var pass = false
    }
}

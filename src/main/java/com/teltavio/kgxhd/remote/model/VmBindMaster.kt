/*
 * Holds a bind result; Java callers use successOf and amountOf, which are renamed to avoid
 * clashing with the property getters.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

/**
 * 绑定师父
 */
class VmBindMaster :BaseVm() {
    var success = false
    var amount = 0
    val isSuccess: Boolean get() = success
    @JvmName("successOf") fun isSuccess(): Boolean = success
    @JvmName("amountOf") fun getAmount(): Int = amount
}

/*
 * Holds a help result flag, mirrored by isSuccess, and an optional message.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

/**
 * 助力：刮卡
 */
class VmPushCardResult : BaseVm() {
    var success:Boolean = false
    val isSuccess: Boolean get() = success
    var message: String? = null
}

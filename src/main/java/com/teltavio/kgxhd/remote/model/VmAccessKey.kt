/*
 * Holds a registration flag and an access key; Java callers read the key through accessKeyOf.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmAccessKey :BaseVm() {
    var isRegistered = false
    var accessKey: String? = null
    @JvmName("accessKeyOf") fun getAccessKey(): String? = accessKey
}

/*
 * Holds three app ids, kept by VmConf as androidAdIds.
 */
package com.teltavio.kgxhd.remote.model

import android.text.TextUtils
import com.teltavio.kgxhd.model.BaseVm

class VmAdId : BaseVm() {
    var ttAppId: String? = null
    var gdtAppId: String? = null
    var ksAppId: String? = null
    /**
     * True when any id is null or zero-length, since TextUtils.isEmpty covers both cases.
     */
    val isAnyIdEmpty: Boolean
        get() = TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(gdtAppId) || TextUtils.isEmpty(ksAppId)
}

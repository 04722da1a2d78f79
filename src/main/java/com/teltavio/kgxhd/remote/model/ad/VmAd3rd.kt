/*
 * Holds a return code and a nullable list of ad entries.
 */
package com.teltavio.kgxhd.remote.model.ad

import com.teltavio.kgxhd.model.BaseVm

class VmAd3rd : BaseVm() {
    private var ret = 0
    private var adInfo: List<ADInfo>? = null
}

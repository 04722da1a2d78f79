/*
 * Holds an area check result: a region limit, the ocpc flag, city and province.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmCity : BaseVm() {
    /**
     * 是否开启省市限制
     */
    private var limitArea: Boolean = false

    /**
     * 是否enable 投放广告
     */
    var ocpc: Boolean = false
    /**
     * Mirrors ocpc for callers that read isOcpc.
     */
    val isOcpc: Boolean get() = ocpc


    var city: String = ""
    var province: String = ""
}

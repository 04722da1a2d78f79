/*
 * Wraps one ad entry whose ext holds its details, with integer type codes.
 */
package com.teltavio.kgxhd.remote.model.ad

import com.teltavio.kgxhd.model.BaseVm

class ADInfo : BaseVm() {
    companion object {
        /**
         * Plain integer codes declared next to apiType and type.
         */
        const val API = 6
        const val API_CPC = 1
        const val API_CPD = 2
    }

    private var adId: String? = null
    private var apiType = 0
    private var ext: ADExt? = null
    private var id: String? = null
    /**
     * type is readable from outside but can only be set inside this class.
     */
    var type = 0
        private set
}

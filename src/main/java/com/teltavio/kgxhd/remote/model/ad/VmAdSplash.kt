/*
 * Holds one splash ad's image, identifier, click link and countdown settings.
 */
package com.teltavio.kgxhd.remote.model.ad

import com.teltavio.kgxhd.model.BaseVm

class VmAdSplash : BaseVm() {
    private var imgUrl: String? = null
    private var adId: String? = null
    /**
     * countdownTime is a Long that defaults to zero.
     */
    private var countdownTime: Long = 0
    private var showJump: Boolean = false
    private var clkUrl: String? = null
}

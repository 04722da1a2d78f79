/*
 * Holds a public share URL and a second, private one.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmShareUrl:BaseVm() {
    var shareUrl: String? = null
    private var shareUrl2:String?=null
}

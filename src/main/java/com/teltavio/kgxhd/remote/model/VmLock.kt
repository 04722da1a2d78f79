/*
 * Holds lock state and a key, along with two fields typed as Any.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmLock : BaseVm() {

    private var installedPkgList: Any? = null
    private var locked: Boolean = false
    private var gdIpRsp: Any? = null
    private var lockKey: String? = null

}

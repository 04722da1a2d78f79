/*
 * Holds a master's nickname and photo, both non-null by default.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmMasterInfo :BaseVm() {
    var nickName = ""
    var photoUrl = ""
}

/*
 * Holds a nullable mutable list of VmAdInfo entries, and each entry may itself be null.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    var result: MutableList<VmAdInfo?>? = null

    companion object{

    }
}

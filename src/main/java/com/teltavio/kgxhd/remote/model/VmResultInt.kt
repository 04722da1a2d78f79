/*
 * Wraps a single Int result, which is 0 until set.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmResultInt :BaseVm() {
    var result = 0
}

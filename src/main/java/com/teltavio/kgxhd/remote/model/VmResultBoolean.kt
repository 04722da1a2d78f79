/*
 * Wraps a single boolean result, which is false until set.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmResultBoolean :BaseVm() {
    var result = false
}

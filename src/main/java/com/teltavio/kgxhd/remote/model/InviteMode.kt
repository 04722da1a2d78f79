/*
 * Wraps a nullable list of Share entries in one private field.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class InviteMode :BaseVm() {
    private var invite:List<Share>?=null
}

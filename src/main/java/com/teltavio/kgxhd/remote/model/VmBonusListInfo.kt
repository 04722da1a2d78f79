/*
 * Holds one bonus list row: picture, name and a float amount.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmBonusListInfo :BaseVm() {
    private var picture:String?=null
    private var name:String?=null
    private var money = 0f
}

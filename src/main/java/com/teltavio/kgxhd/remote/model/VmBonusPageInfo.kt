/*
 * Holds bonus page figures; dragonVo reuses VmAccount.BonusDragonVo, so changing that class alters
 * both models.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmBonusPageInfo :BaseVm() {

    private var singleIncome:Float=0f
    private var count:Int=0
    private var user:String?=null
    private var time:String?=null
    private var bonusNum = 0
    private var dragonVo: VmAccount.BonusDragonVo? = null
}

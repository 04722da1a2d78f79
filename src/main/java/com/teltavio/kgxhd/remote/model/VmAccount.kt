/*
 * Holds account balances and profile fields, with a nested BonusDragonVo that VmBonusPageInfo also
 * reuses as the type of its dragonVo.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmAccount :BaseVm() {
    private var amount3: Long = 0
    var photoUrl: String? = null
    private var goldAmount: Long = 0
    private var userId: String? = null
    var nickName: String? = null
    private var todayAmount: Long = 0
    private var hashRate: Long = 0
    private var dec: Long = 0
    private var bonusDragonVo: BonusDragonVo? = null

    class BonusDragonVo:BaseVm() {
        private var schedule = 0f
    }

}

/*
 * Holds one friend entry for VmIncome.friendList: name, money, image, grade, status and creation
 * time.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmApprenticeIndex : BaseVm() {
    private var prenticeName: String? = null
    private var prenticeMoney: Long = 0
    var prenticeImg: String? = null
    private var currentGrade = 0
    private var status = 0
    private var createTime: Long = 0

}

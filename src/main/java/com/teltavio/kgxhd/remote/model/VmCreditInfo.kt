/*
 * One credit record, listed by both VmDecInfo and VmRateInfo.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmCreditInfo:BaseVm() {
    private var amount:Long=0
    private var createTime:Long=0
    private var description:String?=null
    private var userId:String?=null

    companion object {

    }
}

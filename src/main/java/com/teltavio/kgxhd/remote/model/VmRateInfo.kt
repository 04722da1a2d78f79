/*
 * Pairs a rate total with its list of VmCreditInfo records.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmRateInfo :BaseVm() {
    private var rateCount:Long=0
    private var rateList:List<VmCreditInfo>?=null
}

/*
 * Pairs a dec total with its list of VmCreditInfo records.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmDecInfo :BaseVm() {
    private var decCount:Long=0
    private var decList:List<VmCreditInfo>?=null
}

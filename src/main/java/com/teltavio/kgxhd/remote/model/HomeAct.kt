/*
 * Holds one home activity entry as private nullable strings and a needLogin flag.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class HomeAct:BaseVm() {
    private var content:String?=null
    private var needLogin:Boolean=false
    private var desc:String?=null
    private var icon:String?=null
    private var url:String?=null
}

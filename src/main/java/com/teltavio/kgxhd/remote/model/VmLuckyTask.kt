/*
 * Holds one task with its reward, state, texts and a raw extra string; extraModel is transient, so
 * serializers that honor the modifier skip it.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmLuckyTask : BaseVm() {
    @Transient
    private var extraModel:Extra?=null

    private var taskId = 0
    private var gold = 0
    private var state = 0

    var type = 0
    private var title: String? = null
    private var desc: String? = null
    private var h5Icon: String? = null
    private var h5Jump: String? = null
    private var extra: String? = null

    class Extra : BaseVm() {
        var time = 0
    }
}

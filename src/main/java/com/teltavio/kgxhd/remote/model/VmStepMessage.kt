/*
 * Holds one step record: reward, user id, steps, calorie, distance and step time, all of them Ints
 * except the user id.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmStepMessage : BaseVm() {
    private var stepReward = 0 // 阶段性奖励金额
    private var userId:String?=null
    private var stepCount = 0
    private var calorie:kotlin.Int  = 0
    private var distance = 0
    private var stepTime = 0
}

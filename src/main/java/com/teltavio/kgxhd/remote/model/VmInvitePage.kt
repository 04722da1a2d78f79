/*
 * Holds invite page counts and rates, plus the user's master as a Master object.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmInvitePage : BaseVm() {
    /**
     * 师父徒弟贡献
     */
    private var discipleRate:Long = 0
    private var prenticeRate:Long =0

    /**
     * 好友数
     */
    private var friendCount = 0

    /**
     * 自己贡献
     */
    private var userRate:Long =0

    /**
     * 好友贡献，有效好友数
     */
    private var validDiscipleNum = 0

    /**
     * 有效徒弟数
     */
    private var validPrenticeNum = 0

    /**
     * 我的师父
     */
    private var myMaster:Master? = null

    /**
     * Declared inner, so each Master holds a VmInvitePage reference and needs one to be built,
     * which any reflective deserializer must supply.
     */
    inner class Master : BaseVm() {
        var masterName:String?=null
        var masterImg:String? = null
        var currentGrade = 0
        private var yesterdayGold = 0
    }
}

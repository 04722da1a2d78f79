/*
 * Holds the friend income page: daily and cumulative totals in the nested Today and CountDay
 * objects, a friend list of VmApprenticeIndex, counts of valid friends, and the master as a
 * VmAccount. CountDay serves both countDay and masterCount.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmIncome : BaseVm() {
    private var fixedAmount: List<Int?>? = null
    private var today: Today? = null
    private var countDay: CountDay? = null
    private var myContribute: Long = 0
    private var friendList: List<VmApprenticeIndex>? = null
    private var masterValidPrentice = 0
    private var validFriendNum = 0
    private var masterCount: CountDay? = null

    private var master: VmAccount? = null

    /**
     * Today and CountDay are nested rather than inner, so each can be built without a VmIncome
     * instance.
     */
    class Today : BaseVm() {
        private var total = 0

        /**
         * 师傅贡献总数
         */
        private var prenticeMoney = 0

        /**
         * 徒弟贡献总数
         */
        private var discipleMoney = 0
    }

    class CountDay() : BaseVm() {
        private var total = 0

        /**
         * 自己贡献总数
         */
        private var prenticeCount = 0

        /**
         * 人脉贡献总数
         */
        private var discipleCount = 0
    }

    private var yearIncome: Long = 0


    class Friend : BaseVm() {

        private var prenticeId:Int=0
        private var masterId:Int=0
        private var yesterdayGold = 0
        var status=0
        private var currentGrade = 0
        private var createTime: Long = 0
        private var updateTime: Long = 0
    }


}

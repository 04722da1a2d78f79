/*
 * Holds the scratch card page: a feed of VmLucky cards, ad slots, usage and a countdown.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmLuckyIndex : BaseVm() {
    private var feed: MutableList<VmLucky>? = null
    private var scrapingCardNum = 0
    private var adArr: MutableList<Int>? = null
    private var used = 0
    private var amount = 0
    private var countDown: Long = 0

    class VmLucky : BaseVm() {
        private var num = 0
        /**
         * Transient, so Java serialization and JSON mappers that honor the modifier skip this
         * click flag.
         */
        @Transient
        private var isClickVideoBtn = false

        /*** 是否解锁 0 ==》 1未解锁，需要看视频解锁、好友助力解锁 */
        private var isUnlock = 0

        /*** 限制 刮卡次数  */
        private var limitNum = 0

        /*** 1 锁卡  0 普通卡 */
        var type = 0
        private var url: String? = null
        private var index = 0

    }


    companion object {
        /**
         * The values 0 and 1 match the comment on VmLucky.type, and 2 adds a task card.
         */
        const val TYPE_NORMAL_CARD = 0 // 普通卡
        const val TYPE_LOCK_CARD = 1 // 锁卡
        const val TYPE_TASK_CARD = 2 // 新人任务卡
    }
}

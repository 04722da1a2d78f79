/*
 * Carries reading-time and reward counters in private fields that BaseVm's toString renders as
 * JSON; the companion flag hasShowTip is one value shared by every instance.
 */
package com.teltavio.kgxhd.model

class VmReadNews : BaseVm() {
    private var videoTime=0            //总时长
    private var smallVideoTime=0       //已沉浸式
    private var readTime=0             //已读新闻

    private var amount=0               //当前奖励
    private var totalTimes=0
    private var totalTimesGot=0        //今日奖励(已获取)
    private var availExhausted: Boolean=false // 可领取的总金额已经达到最大额度上限

    private var totalTimesLeft=0

    private var timeCountDown:Long=0
    companion object{
        @Transient
        private var hasShowTip = false
    }
}

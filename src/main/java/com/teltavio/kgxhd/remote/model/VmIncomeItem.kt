package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

/**
 * Daily entry keyed by createTime; the other fields split that day's total by source.
 */
class VmIncomeItem : BaseVm() {
    var createTime:Long = 0
    private var total = 0

    /**
     * 我的贡献
     */
    private var prenticeMoney = 0

    /**
     * 福利、分红  科技树贡献
     */
    private var discipleMoney = 0

    /**
     * 好友宝箱
     */
    private var friendBound = 0

    /**
     * 好友视频
     */
    private var friendVideo = 0
}

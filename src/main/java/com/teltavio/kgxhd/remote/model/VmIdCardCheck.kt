package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

/**
 * 实名检测结果
 */
class VmIdCardCheck :BaseVm() {
    /**
     * 是否显示实名
     */
    var isShow = false

}

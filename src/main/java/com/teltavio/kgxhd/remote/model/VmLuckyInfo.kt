/*
 * Holds a scratch result: an amount and a lucky flag.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

/**
 * 刮卡 返回信息
 */
class VmLuckyInfo : BaseVm() {
    private var amount = 0
    private var lucky = false

}

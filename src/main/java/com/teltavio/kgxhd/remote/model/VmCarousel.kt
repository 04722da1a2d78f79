/*
 * Holds one carousel entry: nickname, money as text, id, photo and friend count.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmCarousel : BaseVm() {
    private var nickName: String? = null
    private var money: String? = null
    private var id: String? = null
    private var photoUrl: String? =null
    private var friendNum = 0
}

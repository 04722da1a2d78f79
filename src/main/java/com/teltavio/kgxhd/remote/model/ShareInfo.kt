/*
 * Holds a user's invite details as nullable strings and renders all of them, including the private
 * shareQrCode, through toString.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

/**
 * 用户邀请信息
 */
class ShareInfo : BaseVm() {
     var userId: String? = null
     var nickName: String? = null
     var userHeadImg: String? = null
     private var shareQrCode: String? = null
     var shareH5: String? = null
     var bgimage: String? = null

    /**
     * Null fields print as the text null inside the quotes, so a null userId gives userId='null'.
     */
    override fun toString(): String {
        return "ShareInfo{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userHeadImg='" + userHeadImg + '\'' +
                ", shareQrCode='" + shareQrCode + '\'' +
                ", shareH5='" + shareH5 + '\'' +
                ", bgimage='" + bgimage + '\'' +
                '}'
    }
}

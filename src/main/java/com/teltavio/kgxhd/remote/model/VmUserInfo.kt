/*
 * Holds the user profile: anonymity and restriction flags, mobile, photo, nickname and creation
 * time.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmUserInfo : BaseVm() {
    private var isAnonymous = false
    var isRestricted = false
    var mobile:String?=null
    var photoUrl:String? =null
    var nickName: String? = null
    var createTime:Long = 0
}

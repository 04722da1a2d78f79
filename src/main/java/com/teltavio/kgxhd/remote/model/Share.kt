/*
 * Carries one share target: a channel name plus two nullable URLs.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class Share:BaseVm() {
    private var channel: String? = null
    private var shareUrl: String? = null
    private var imgurl: String? = null
}

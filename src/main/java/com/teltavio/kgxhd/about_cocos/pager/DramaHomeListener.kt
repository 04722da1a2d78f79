/*
 * Handles item clicks from the drama home widget: each click goes to the base handler, then a null
 * drama returns early.
 */
package com.teltavio.kgxhd.about_cocos.pager

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama

class DramaHomeListener : IDJXDramaHomeListener() {

    override fun onItemClick(drama: DJXDrama?, extra: Map<String, Any>?) {
        super.onItemClick(drama, extra)
        drama ?: return

    }
}

/*
 * Shows up to three avatar images, taken from the first three entries of a list, inside a
 * FrameLayout built from an inflated layout. setDatas maps list index 0, 1 and 2 to three fixed
 * image views, loads each entry's prenticeImg with Glide and falls back to the launcher icon on
 * error. Slots are only ever shown and loaded, never hidden or cleared here. So a later call with
 * fewer entries leaves earlier images in place.
 */
package com.teltavio.kgxhd.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.base.glide.GlideApp
import com.android.base.helper.ViewUtils
import com.android.base.util.CollectionUtils
import com.android.base.view.RadiusImageView
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.remote.model.VmApprenticeIndex

class IncomeFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var root : View

    private var avatar1: RadiusImageView

    private var avatar2: RadiusImageView

    private var avatar3: RadiusImageView

    init {
        // The layout is inflated into this view, and the three image views are looked up once and
        // kept.
        root = ViewUtils.inflate(R.layout.layout_income_avatars, this)
        avatar1 = root.findViewById<RadiusImageView>(R.id.ri_img_1)
        avatar2 = root.findViewById<RadiusImageView>(R.id.ri_img_2)
        avatar3 = root.findViewById<RadiusImageView>(R.id.ri_img_3)
    }


    /**
     * Slots follow list positions and are not compacted. If entry 0 has no image, slot 0 is left
     * untouched and entry 1 still goes to slot 1. An empty list changes nothing.
     */
    fun setDatas(prenticeList: List<VmApprenticeIndex>) {
        if (CollectionUtils.isNotEmpty(prenticeList)) {
            for (i in 0 .. prenticeList.size - 1) {
                // Entries after index 2 are ignored because there are only three image views.
                if (i > 2) { //最多显示3个头像
                    break
                }
                var friend = prenticeList[i]?: continue
                //徒弟头像
                if (friend.prenticeImg == null) {
                    // With no image URL the slot keeps whatever visibility and image it had
                    // before.
                    continue
                }
                when(i) {
                    0 -> {
                        ViewUtils.show(avatar1)
                        GlideApp.with(context).load(friend.prenticeImg).error(R.mipmap.ic_launcher).into(avatar1)
                    }
                    1 -> {
                        ViewUtils.show(avatar2)
                        GlideApp.with(context).load(friend.prenticeImg).error(R.mipmap.ic_launcher).into(avatar2)
                    }
                    2 -> {
                        ViewUtils.show(avatar3)
                        GlideApp.with(context).load(friend.prenticeImg).error(R.mipmap.ic_launcher).into(avatar3)
                    }
                }
            }
        }
    }


}

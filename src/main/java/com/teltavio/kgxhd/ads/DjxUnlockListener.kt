/*
 * Unlock listener for Djx dramas. It confirms each unlock request as an ad unlock of unlockNumber
 * episodes. It answers custom-ad requests by reporting the ad as shown and rewarded, and forwards
 * flow start and end events to an optional delegate.
 */
package com.teltavio.kgxhd.ads

import com.android.base.helper.DebugLog
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

class DjxUnlockListener constructor(
    private val unlockNumber: Int,
    private val delegate: IDJXDramaUnlockListener?
) : IDJXDramaUnlockListener {

    override fun showCustomAd(
        drama: DJXDrama,
        cb: IDJXDramaUnlockListener.CustomAdCallback
    ) {
        super.showCustomAd(drama, cb)
        cb.onShow("")
        cb.onRewardVerify(DJXRewardAdResult(true))
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        status: IDJXDramaUnlockListener.UnlockErrorStatus?,
        map: Map<String, Any>?
    ) {
        DebugLog.debug("unlockFlowEnd: $drama")
        delegate?.unlockFlowEnd(drama, status, map)
    }

    override fun unlockFlowStart(
        drama: DJXDrama, cb: IDJXDramaUnlockListener.UnlockCallback, map: Map<String, Any>?
    ) {
        // Confirmation happens before the delegate is told, so the delegate sees a flow that is
        // already confirmed for this drama.
        cb.onConfirm(
            DJXDramaUnlockInfo(
                drama.id,
                unlockNumber,
                DJXDramaUnlockMethod.METHOD_AD,
                false
            )
        )


        DebugLog.debug("unlockFlowStart: $drama")
        delegate?.unlockFlowStart(drama, cb, map)
    }
}

/*
 * Carries a step payload: ladder entries, bubble entries, a step message, a ladder index and a
 * step count. The nested types also extend BaseVm.
 */
package com.teltavio.kgxhd.remote.model

import com.teltavio.kgxhd.model.BaseVm

class VmWalkStep : BaseVm() {
    /**
     * All fields here are private, and neither this class nor its nested types declare accessors.
     */
    class VmStepLadder : BaseVm() {
        private var id = 0
        private var step = 0
        private var amount = 0
    }

    class VmBubble : BaseVm() {
        private var amount = 0
        private var state = 0
    }

    private var stepLadder: List<VmStepLadder>? = null
    private var stepMessage: VmStepMessage? = null
    private var bubbleList: List<VmBubble>? = null
    private var ladderIndex = 0
    private var stepCount = 0
}

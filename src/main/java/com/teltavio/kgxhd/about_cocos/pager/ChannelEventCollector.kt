package com.teltavio.kgxhd.about_cocos.pager

import com.teltavio.kgxhd.ads.DPInitState
import com.teltavio.kgxhd.utils.channel.ChannelEvents
import kotlinx.coroutines.CoroutineScope

class ChannelEventCollector(
    val tags: Array<String> = emptyArray(),
    val block: suspend CoroutineScope.(value: DPInitState) -> Unit
) {
    /**
     * Only DPInitState values are passed to block; with an empty tags array every tag matches,
     * otherwise only listed tags.
     */
    suspend fun collect(scope: CoroutineScope) {
        for (entry in ChannelEvents.events) {
            val value = entry.value

            if (value is DPInitState) {
                if (tags.isEmpty() || tags.contains(entry.tag)) block(
                    scope,
                    value
                )
            }
        }
    }
}

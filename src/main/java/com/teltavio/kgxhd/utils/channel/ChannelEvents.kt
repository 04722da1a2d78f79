package com.teltavio.kgxhd.utils.channel

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object ChannelEvents {
val events = Channel<TaggedEvent<Any>>(102400) // Capacity

// Sends the event with an optional tag to the shared channel from a new scope.
fun postEvent(event: Any, tag: String? = null): Job = ChannelScope().launch {
    events.send(TaggedEvent(event, tag))
}
}

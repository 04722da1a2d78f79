package com.teltavio.kgxhd.utils.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Main-thread scope; when built with an owner it is cancelled once the owner reaches the given lifecycle event.
 */
open class ChannelScope() : CoroutineScope {
    private val context: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = context

    constructor(owner: LifecycleOwner, event: Lifecycle.Event) : this() {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, lifecycleEvent ->
            if (event == lifecycleEvent) {
                cancel()
            }
        })
    }
}

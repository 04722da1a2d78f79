package com.teltavio.kgxhd

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Waits, a bounded number of times, for work on real threads (network, Rx) while the main looper
 * runs; with a [step] the looper's clock also moves on by that much each time.
 */
fun waitFor(tries: Int = 300, step: Duration = Duration.ZERO, cond: () -> Boolean): Boolean {
    repeat(tries) {
        if (step.isZero) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        if (cond()) return true
        Thread.sleep(20)
    }
    return false
}

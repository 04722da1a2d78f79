/*
 * Turns the system close-dialogs broadcast into home-key callbacks. Once register has been called,
 * each broadcast whose reason extra is homekey calls onHomeKey on every listener in the shared
 * set. The other reasons handled here do nothing.
 */
package com.teltavio.kgxhd.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.android.base.util.TextUtil
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 监听home键，按下时通知已注册的监听者。
 * android.intent.action.CLOSE_SYSTEM_DIALOGS
 */
class ReceiverHomeWatcher : BroadcastReceiver() {
    companion object {
        /**
         * A copy-on-write set lets listeners add or remove themselves during dispatch without
         * disturbing the loop. An equal listener is stored only once, and null entries are allowed
         * but skipped.
         */
        val listeners = CopyOnWriteArraySet<HomeKeyListener?>()

        /** Registers in code: a manifest receiver does not get CLOSE_SYSTEM_DIALOGS. */
        @JvmStatic
        fun register(context: Context) {
            ContextCompat.registerReceiver(
                context, ReceiverHomeWatcher(), IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ContextCompat.RECEIVER_EXPORTED
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
            val reason = intent.getStringExtra("reason")
            // A missing or empty reason ends handling. Any reason other than the listed ones falls
            // through the when with no effect.
            if (TextUtil.isEmpty(reason)) return
            reason?.let {
                when (reason) {
                    "homekey" -> for (listener in listeners) {
                        listener?.onHomeKey()
                    }
                    "recentapps" -> {

                    }
                    "assist" -> {

                    }
                    "lock" -> {

                    }
                }
            }
        }
    }

    interface HomeKeyListener {
        fun onHomeKey()
    }
}

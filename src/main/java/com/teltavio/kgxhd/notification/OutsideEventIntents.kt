/*
 * Builds the intent that opens OutsideDispatcherActivity with a NotificationEvent under
 * "__outside_event_key", the key OutsideEventReader reads back.
 */
package com.teltavio.kgxhd.notification

import android.content.Context
import android.content.Intent

internal object OutsideEventIntents {
    fun createIntent(context: Context, event: NotificationEvent): Intent {
        return Intent(context, OutsideDispatcherActivity::class.java).apply {
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.putExtra("__outside_event_key", event)
        }
    }
}

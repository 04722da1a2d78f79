/*
 * Reads the NotificationEvent stored by OutsideEventIntents, and a null intent, a missing extra or
 * a value of another type all give null.
 */
package com.teltavio.kgxhd.notification

import android.content.Intent

object OutsideEventReader {
    fun readEvent(intent: Intent?): NotificationEvent? {
        return intent.parseEvent()
    }

    private fun Intent?.parseEvent(): NotificationEvent? {
        if (this == null) {
            return null
        }
        return this.getSerializableExtra("__outside_event_key") as? NotificationEvent
    }
}

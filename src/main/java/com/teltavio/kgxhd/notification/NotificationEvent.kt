/*
 * Events a notification tap passes to OutsideDispatcherActivity as a Serializable intent extra.
 */
package com.teltavio.kgxhd.notification

enum class NotificationEvent {
    PermanentNotificationDefault
}

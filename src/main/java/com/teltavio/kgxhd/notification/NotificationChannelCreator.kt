/*
 * Ensures the low-importance, non-vibrating channel "MainNotificationID" exists and returns that
 * id for NotificationCompat.Builder. Below API 26 channels do not exist, so the id is returned
 * without creating anything. From 26 on, the first call creates the channel, and later calls find
 * it and return.
 */
package com.teltavio.kgxhd.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.android.base.application.BaseApp

object NotificationChannelCreator {
    /**
     * Looked up once, when the object is first used.
     */
    private val notificationManager =
        BaseApp.instance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createChannel(
        channelId: String,
        channelName: String,
        importance: Int,
        vibrate: Boolean
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // An existing channel is left as it is, so changes to the arguments here do not reach
        // installs that already have it.
        if (notificationManager.getNotificationChannel(channelId) != null) {
            return
        }
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        notificationChannel.enableVibration(vibrate)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun createPermanentTools(): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "MainNotificationID"
        }
        createChannel(
            "MainNotificationID",
            "tools",
            NotificationManager.IMPORTANCE_LOW,
            false
        )
        return "MainNotificationID"
    }
}

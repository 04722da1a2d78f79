/*
 * Runs as a started service that shows an ongoing notification with a custom layout, and tapping
 * it opens OutsideDispatcherActivity. onStartCommand reads an Opportunity and fills the single
 * shared NotificationInfo off the main thread. Back on the main-thread scope, it builds the
 * notification and promotes the service with startForeground. The RemoteViews and the tap
 * PendingIntent belong to the service instance and are reused by each build, while the channel id
 * comes from NotificationChannelCreator.
 */
package com.teltavio.kgxhd.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.teltavio.kgxhd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MainNotificationServices : Service() {

    override fun onBind(intent: Intent?): Binder? = null

    companion object {
        private const val TAG = "MainNotificationServices"
        private val scope = MainScope()

        /**
         * Fixed id, so each startForeground call replaces the same notification instead of adding
         * another one.
         */
        val notificationId: Int = 20000
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
     */
    val pendingFlags by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Built when the service object is constructed, using the application context rather than the
     * service's own context.
     */
    private val pendingIntent: PendingIntent =
        PendingIntent.getActivity(
            BaseApp.instance(),
            10001,
            OutsideEventIntents.createIntent(
                BaseApp.instance(),
                NotificationEvent.PermanentNotificationDefault,
            ),
            pendingFlags,
        )

    private val remoteViews: RemoteViews by lazy {
        RemoteViews(BaseApp.instance().packageName, R.layout.item_notification_normal)
    }

    fun buildNotification(
        notificationInfo: NotificationInfo
    ): Notification {

        val builder =
            NotificationCompat.Builder(
            BaseApp.instance(),
            NotificationChannelCreator.createPermanentTools()
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)

        // Texts and the click target are written into the shared RemoteViews before build(), so
        // the built notification carries the latest values.
        remoteViews.setTextViewText(R.id.title, notificationInfo.title)
        remoteViews.setTextViewText(R.id.sudTitle, notificationInfo.subTitle)
        remoteViews.setOnClickPendingIntent(R.id.container, pendingIntent)

        return builder.build()
    }

    fun createInfo(opportunity: Opportunity): NotificationInfo {
        return NotificationInfo.shared.apply {
            this.title = BaseApp.instance().getString(R.string.app_name)
            this.subTitle = BaseApp.instance().getString(R.string.notification_sub_title)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugLog.logArgs(TAG, "onStartCommand() called with: intent = $intent, flags = $flags, startId = $startId")
        // A missing extra or a value of another type makes the safe cast yield null, falling back
        // to Init.
        val opportunity = (intent?.getSerializableExtra("o") as? Opportunity) ?: Opportunity.Init
        // The launch returns at once, so the log below and the return run before startForeground,
        // and runCatching keeps any failure from escaping the coroutine.
        scope.launch {
            runCatching {
                val info = withContext(Dispatchers.Default) {
                    createInfo(opportunity)
                }
                startForeground(notificationId, buildNotification(info))
            }
        }
        DebugLog.log(TAG, "start commend,opportunity:$opportunity")
        return START_NOT_STICKY
    }

}

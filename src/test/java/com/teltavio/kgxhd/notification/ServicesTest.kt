/*
 * Robolectric tests of the app's background parts: the resident notification service and what its
 * tap opens, the start of the init service with its job fallback, and the broadcast receivers that
 * App registers. Each test drives the real App instance, then reads the results through
 * Robolectric shadows: the next started service or activity, posted notifications and pending
 * jobs. The waitFor helper idles the main looper between checks, so work posted there runs first.
 * The receiver test adds entries to static collections and removes them in finally, so later tests
 * do not inherit them.
 */
package com.teltavio.kgxhd.notification

import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.meltezo.adsdkgroup.install.InstallListener
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.common.config.JobConfig
import com.teltavio.kgxhd.component.broadcast.AppInstallReceiver
import com.teltavio.kgxhd.component.broadcast.ReceiverHomeWatcher
import com.teltavio.kgxhd.component.service.InitializeJobService
import com.teltavio.kgxhd.component.service.InitializeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * The cast to App gives access to its own methods, such as startMainServices, and fails at
     * once if the test application is some other class.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Polls f for up to 5 seconds. Each round idles the main looper so posted work runs, and
     * returns the first non-null result. Past the deadline, check throws IllegalStateException.
     * Rounds sleep 30 ms, so a value that appears in the third round comes back after about 60 ms.
     */
    private fun <T> waitFor(f: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            f()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(30)
        }
    }

    /**
     * Replays a notification tap: creating the dispatcher with the tap intent lets it choose a
     * screen. The return value is the next activity recorded on the app, or null if none was
     * started.
     */
    private fun dispatch(tap: Intent): Intent? {
        Robolectric.buildActivity(OutsideDispatcherActivity::class.java, tap).create()
        return shadowOf(app).nextStartedActivity
    }

    /** A3: the resident notification shows the app's title; its tap opens Splash, or brings the top screen back. */
    @Test
    fun mainServicesPostNotificationWhoseTapBringsTheAppBack() {
        // Under Robolectric the service is only recorded, not created, so the test builds it from
        // the recorded intent.
        app.startMainServices()
        val started = shadowOf(app).nextStartedService
        assertEquals(MainNotificationServices::class.java.name, started.component?.className)
        // create and then startCommand (flags 0, startId 1) run the lifecycle in the order the
        // system uses.
        Robolectric.buildService(MainNotificationServices::class.java, started).create().startCommand(0, 1)

        val nm = app.getSystemService(NotificationManager::class.java)
        // The notification may be posted after startCommand returns, so it is polled by its id.
        val notification = waitFor { shadowOf(nm).getNotification(MainNotificationServices.notificationId) }
        // contentView is a RemoteViews; applying it inflates real views into a parent, so their
        // text and click handlers can be checked.
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.app_name), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(app.getString(R.string.notification_sub_title), view.findViewById<TextView>(R.id.sudTitle).text.toString())

        // The click fires the container's PendingIntent, which Robolectric records as a started
        // activity.
        view.findViewById<View>(R.id.container).performClick()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(OutsideDispatcherActivity::class.java.name, tap.component?.className)

        // No screen of the app yet: Splash opens.
        assertEquals(SplashActivity::class.java.name, dispatch(tap)?.component?.className)

        // A screen is open: that screen is brought back.
        Robolectric.buildActivity(Activity::class.java).setup()
        // Once any Activity is set up, the same tap brings that activity back instead of opening
        // Splash.
        assertEquals(Activity::class.java.name, dispatch(tap)?.component?.className)
    }

    /** A4: the init service is started with its action; when it cannot start, the job is scheduled. */
    @Test
    fun initializeServiceStartsOrFallsBackToTheJob() {
        InitializeService.start(app)
        val intent = shadowOf(app).nextStartedService
        assertEquals(InitializeService::class.java.name, intent.component?.className)
        assertEquals("com.ch.dragon.component.service.action.INIT", intent.action)

        // startService throws IllegalStateException, as Android does when it refuses a background
        // start, so start has to take its job fallback.
        val refusing = object : ContextWrapper(app) {
            override fun startService(service: Intent?): ComponentName? =
                throw IllegalStateException("app is in background")
        }
        InitializeService.start(refusing)
        // single fails on zero jobs or more than one, so the fallback must schedule exactly one.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(JobConfig.jobId(), job.id)
        assertEquals(InitializeJobService::class.java.name, job.service.className)
        // A periodic, persisted job recurs and is kept across reboots.
        assertTrue(job.isPeriodic && job.isPersisted)
    }

    /**
     * Reads a static field by reflection; get(null) works only for static fields, and a wrong name
     * throws NoSuchFieldException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> registry(owner: Class<*>, name: String): MutableCollection<T> =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableCollection<T>

    /** A5: the receivers App registers get a package-added and a home-key broadcast. */
    @Test
    fun registeredReceiversReactToInstallAndHomeKey() {
        val events = ArrayList<String>()
        // The listener is put into the receiver's pending collection, so a package-added broadcast
        // for its package name can find it.
        val pending = registry<InstallListener>(AppInstallReceiver::class.java, "pendingInstalls")
        pending.add(object : InstallListener {
            override fun packageName() = "com.example.game"
            override fun onInstalled() { events += "installed" }
        })
        val homeListener = object : ReceiverHomeWatcher.HomeKeyListener {
            override fun onHomeKey() { events += "home" }
        }
        val listeners = ReceiverHomeWatcher.listeners
        listeners.add(homeListener)
        try {
            // Another package's install must not match the listener.
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")))
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
            // A replace after the match must add nothing, because the listener has already been
            // removed.
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.game")))
            // The reason is not the home key, so the home listener must stay silent.
            app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"))
            app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
            // Idling runs the receivers for all five broadcasts before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            // Matched once, then removed from the pending list; only the home key is told.
            assertEquals(listOf("installed", "home"), events)
            assertTrue(pending.isEmpty())
        } finally {
            // This runs even when an assertion fails, so the shared static collections are always
            // restored.
            pending.clear()
            listeners.remove(homeListener)
        }
    }
}

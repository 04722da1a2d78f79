/*
 * Sets up the application on creation, first the screen watcher and then the install and home-key
 * receivers. Its companion gives Java and Kotlin callers static access to the current user, the
 * remembered config and the debug log switch. Every user accessor goes through user(), so each one
 * reads User.current again on every call and none of them keeps a user of its own.
 */
package com.teltavio.kgxhd.application

import android.content.Intent
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.component.broadcast.AppInstallReceiver
import com.teltavio.kgxhd.component.broadcast.ReceiverHomeWatcher
import com.teltavio.kgxhd.data.AppConfigRemb
import com.teltavio.kgxhd.notification.MainNotificationServices
import com.teltavio.kgxhd.oaid.OaidInitializer

/**
 * The application: base config through BaseApp, and the LiftManager that watches the screens.
 */
class App : BaseApp() {

    /**
     * Assigned only in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException; the public getter with a private setter keeps other
     * classes from replacing it.
     */
    lateinit var liftManager: LiftManager
        private set

    override fun onCreate() {
        super.onCreate()
        // Assigned straight after super.onCreate, so code that later reaches it through
        // BaseApp.instance(), as the logout popup does, finds it set.
        liftManager = LiftManager(this)
        AppInstallReceiver.register(this)
        ReceiverHomeWatcher.register(this)
    }

    /** Starts the resident notification. */
    fun startMainServices() {
        ContextCompat.startForegroundService(this, Intent(this, MainNotificationServices::class.java))
    }

    /** Starts the OAID service. */
    fun initMidService() {
        OaidInitializer.init()
    }

    companion object {
        @JvmStatic
        fun configRemb(): AppConfigRemb = AppConfigRemb.load()

        @JvmStatic
        fun user(): User = User.current

        /**
         * Property form for callers that read App.user; it calls user() on each read and caches
         * nothing.
         */
        val user: User?
            get() = user()

        /**
         * A user with no userId gives the empty string rather than null.
         */
        @JvmStatic
        fun userId(): String = user().userId ?: ""

        /** A visitor: registered by the device, not signed in with WeChat. */
        @JvmStatic
        fun isAnonymous(): Boolean = TextUtil.isEmpty(user().wxCode)

        @JvmStatic
        fun isRestrict(): Boolean = user().isRestricted

        @JvmStatic
        fun logout() {
            user().logout()
        }

        @JvmStatic
        fun setShowLog(show: Boolean) {
            DebugLog.setShowLog(show)
        }
    }
}

/*
 * Runs one-time initialization on an IntentService worker thread, keyed by a fixed action string
 * that start sets and onHandleIntent checks. If startService throws, start falls back to the
 * JobScheduler path when JobConfig enables it, and otherwise only reports the exception.
 */
package com.teltavio.kgxhd.component.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.teltavio.kgxhd.common.config.JobConfig
import com.teltavio.kgxhd.util.ExceptionReporter

class InitializeService : IntentService("InitializeService") {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InitializeService::class.java)
            try {
                intent.action = "com.ch.dragon.component.service.action.INIT"
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is passed on so InitializeJobService can report it if scheduling
                // fails as well.
                if (JobConfig.useJobScheduler()) {
                    InitializeJobService.schedule(context, e)
                } else {
                    ExceptionReporter.reportException(e)
                }
            }

        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent is dropped, and so is any intent whose action differs from the one start
        // sets.
        if (intent == null) return
        val action = intent.action
        if ("com.ch.dragon.component.service.action.INIT" == action) {
            initialize()
        }
    }

    private fun initialize() {
    }
}

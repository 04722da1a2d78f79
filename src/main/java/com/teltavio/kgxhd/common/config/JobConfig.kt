package com.teltavio.kgxhd.common.config

import android.os.Build

/**
 * Background start-up job settings: the job scheduler is used where background services may not
 * be started (Android 8 and later).
 */
object JobConfig {

    @JvmStatic
    fun useJobScheduler(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun jobId(): Int = 1001
}

package com.teltavio.kgxhd.util.screen

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Keeps the screens at their designed text size whatever font scale the system is set to.
 */
object ScreenCompat {
    @JvmStatic
    fun getResources(resources: Resources): Resources {
        if (needsRefresh(resources.configuration)) {
            val config = Configuration(resources.configuration)
            config.fontScale = 1f
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    /**
     * True when the configuration carries a font scale other than the designed one.
     */
    @JvmStatic
    fun needsRefresh(config: Configuration): Boolean {
        return config.fontScale != 1f
    }
}

package com.teltavio.kgxhd.share

import com.android.base.application.BaseApp
import java.io.File

/**
 * Clears the app's cache folders.
 */
object CacheManager {
    /**
     * Empties the internal cache folder.
     */
    fun clearCacheFiles() {
        clearDir(BaseApp.instance().cacheDir)
    }

    /**
     * Empties the external cache folder.
     */
    fun clearCacheData() {
        clearDir(BaseApp.instance().externalCacheDir)
    }

    private fun clearDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}

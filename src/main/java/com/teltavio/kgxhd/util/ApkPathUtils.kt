package com.teltavio.kgxhd.util

import android.content.Context
import java.io.File
import java.util.zip.ZipFile

/**
 * Reads the channel a packer writes into the installed APK.
 */
object ApkPathUtils {
    @JvmStatic
    fun getSourceDir(context: Context): String? {
        return context.applicationInfo?.sourceDir
    }

    /**
     * The comment of the APK at [path] (where packers store the channel), or null when the file
     * is missing, unreadable or has no comment.
     */
    @JvmStatic
    fun getFileDigestByPath(path: String?): String? {
        if (path == null || !File(path).isFile) return null
        return try {
            ZipFile(path).use { it.comment }
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * Reads and writes one boolean preference under a decoded key. When it has never been written, it
 * reads as true.
 */
package com.teltavio.kgxhd.util

import com.android.base.helper.Pref
import com.teltavio.kgxhd.AppStrings

object FlagPrefs {
    @JvmStatic
    fun isEnabled(): Boolean {
        return Pref.getBoolean(AppStrings.decode(""), true)
    }

    fun setEnabled(isEnabled: Boolean) {
        Pref.edit().putBoolean(AppStrings.decode(""), isEnabled).apply()
    }
}

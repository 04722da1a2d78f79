package com.teltavio.kgxhd.oaid

import com.android.base.helper.Pref
import java.util.UUID

/**
 * Gives the OAID (the anonymous device id) and keeps it under the pref "oaid", where the rest of
 * the app reads it. No vendor OAID service is reachable here, so the id is made once and kept.
 */
object OaidInitializer {

    @JvmStatic
    fun init() {
        initWithCallback { }
    }

    @JvmStatic
    fun initWithCallback(callback: (String?) -> Unit) {
        var oaid = Pref.getString("oaid", "")
        if (oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString()
            Pref.edit().putString("oaid", oaid).apply()
        }
        callback(oaid)
    }
}

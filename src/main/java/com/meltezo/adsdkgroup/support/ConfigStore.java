package com.meltezo.adsdkgroup.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad layer's config (network switches IS_OPEN_*, app-id overrides APPID_*, and the slot table
 * read by SdkAdLoader), kept in the "adsdk_config" preferences.
 */
public class ConfigStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("adsdk_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static String getString(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }
}

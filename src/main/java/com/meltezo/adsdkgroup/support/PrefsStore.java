/*
 * A singleton over the "adsdk_prefs" preferences that holds boolean flags; each call reopens the
 * file through AdSdk's context, and a missing key reads as false.
 */
package com.meltezo.adsdkgroup.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.adsdkgroup.AdSdk;

/**
 * The ad layer's own flags, in the "adsdk_prefs" preferences (AdSdk must be initialised).
 */
public class PrefsStore {
    private static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AdSdk.getInstance().getContext().getSharedPreferences("adsdk_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}

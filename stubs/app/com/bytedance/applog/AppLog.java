// Stand-in for ByteDance AppLog (not served here): only the members this app calls. init keeps the
// config; the device and install ids are made once on this device and kept in the app's
// preferences ("applog"), and each observer gets them on the main thread once they are loaded.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AppLog {
    private static InitConfig config;
    private static String deviceId = "";
    private static String installId = "";

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences prefs = context.getSharedPreferences("applog", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", newId());
        installId = prefs.getString("install_id", newId());
        prefs.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
    }

    public static void addDataObserver(IDataObserver observer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config != null) observer.onIdLoaded(deviceId, installId, "");
        });
    }

    private static String newId() {
        return String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
    }
}

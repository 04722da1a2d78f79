package com.android.base.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Values of the running install: version name and device ids, filled by {@link BaseApp} at start.
 */
public class AppEnv {

    private static final AppEnv INSTANCE = new AppEnv();

    public static String versionName = "";
    public static String androidId = "";
    /** The Android ID, as DeviceInfo uses it for the device id on Android 10 and later. */
    public static String deviceId = "";

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    static void init(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId;
    }

    /** Channels are named by the app's English name followed by the store, e.g. "<name>oppo". */
    public String getChannelPrefix() {
        return AppStrategy.strategy().appEngName();
    }
}

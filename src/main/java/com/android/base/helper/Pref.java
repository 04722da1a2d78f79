package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;
import com.google.gson.Gson;

/**
 * The app's SharedPreferences. Besides plain values, an object ({@link Rememberable}) is kept as
 * JSON under its key, the class name by default: {@link #remember} stores it, {@link #recall} /
 * {@link #load} read it back by class and {@link #forget} removes it.
 */
public class Pref {

    private static final String NAME = "app_pref";
    private static final Gson GSON = new Gson();

    /** An object kept by Pref under {@link #getKey()}. */
    public interface Rememberable {

        default String getRememberKey() {
            return getClass().getName();
        }

        default String getKey() {
            return getRememberKey();
        }

        default Rememberable remember() {
            return Pref.remember(this);
        }
    }

    private final SharedPreferences preferences;

    private Pref(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Pref getInstance(Context context) {
        return new Pref(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    private static SharedPreferences prefs() {
        return BaseApp.instance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public static SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /** The hidden keys are all empty, so one key can hold a value of another type: that reads as absent (getBoolean too). */
    public static String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = prefs().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public static <T extends Rememberable> T remember(T obj) {
        prefs().edit().putString(obj.getKey(), GSON.toJson(obj)).apply();
        return obj;
    }

    public static <T> T recall(Class<T> clazz) {
        String json = prefs().getString(clazz.getName(), null);
        if (json == null) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            DebugLog.log("Pref recall", clazz.getName(), e);
            return null;
        }
    }

    public static <T> T load(Class<T> clazz) {
        return recall(clazz);
    }

    public static void forget(Rememberable obj) {
        prefs().edit().remove(obj.getKey()).apply();
    }

    // Device flags read by DeviceInfo.loadPreferences.

    public boolean isTrustedDevice() {
        return preferences.getBoolean("trusted_device", true);
    }

    public String getChannel() {
        return preferences.getString("channel", "");
    }

    public boolean isFirstRun() {
        return preferences.getBoolean("first_run", true);
    }
}

/*
 * Every public method goes through print, which checks the switch, joins the arguments and writes
 * them through Log.println at a fixed priority. Most methods use the shared tag, and logWithTag
 * uses the caller's tag.
 */
package com.android.base.helper;

import android.util.Log;

/**
 * Logcat output, written only while the app log switch is on ({@link #setShowLog}). The arguments
 * of a call are joined with spaces into one line.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";
    /**
     * volatile so a change made on one thread is seen by logging on other threads. The switch is
     * off by default, so nothing prints until setShowLog(true).
     */
    private static volatile boolean showLog = false;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void log(Object... args) {
        print(Log.DEBUG, TAG, args);
    }

    public static void logArgs(Object... args) {
        print(Log.DEBUG, TAG, args);
    }

    public static void logWithTag(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void debug(Object... args) {
        print(Log.DEBUG, TAG, args);
    }

    public static void info(Object... args) {
        print(Log.INFO, TAG, args);
    }

    public static void e(Object... args) {
        print(Log.ERROR, TAG, args);
    }

    public static void error(Object... args) {
        print(Log.ERROR, TAG, args);
    }

    private static void print(int priority, String tag, Object... args) {
        // Returns before building the line, so the arguments' toString calls are skipped while
        // logging is off.
        if (!showLog) return;
        StringBuilder sb = new StringBuilder();
        // A null array, as from log((Object[]) null), prints an empty line.
        if (args != null) {
            for (Object arg : args) {
                // A space is added only after non-empty output, so ("a", 1, null) gives "a 1
                // null", and a leading empty string adds no space.
                if (sb.length() > 0) sb.append(' ');
                sb.append(arg);
            }
        }
        Log.println(priority, tag, sb.toString());
    }
}

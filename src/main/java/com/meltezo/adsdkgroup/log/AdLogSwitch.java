package com.meltezo.adsdkgroup.log;

import android.util.Log;

/**
 * The ad SDK's log switch (the debug screen and the debug build turn it on).
 */
public class AdLogSwitch {
    public static boolean showLog = false;

    public static void log(String msg) {
        if (showLog) {
            Log.d("adSdk", msg);
        }
    }
}

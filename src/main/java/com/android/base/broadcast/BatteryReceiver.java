/*
 * Registers one receiver for battery-change broadcasts and copies the charging flag and the level
 * percent from each broadcast into static fields that any code can read.
 */
package com.android.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Keeps the last battery state the system broadcast. */
public class BatteryReceiver extends BroadcastReceiver {

    public static boolean isCharging;
    /** Percent, or -1 until known. */
    public static int batteryLevel = -1;

    public static void register(Context context) {
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at
        // once, and reading it fills the fields before any new broadcast arrives.
        Intent sticky = context.registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            update(sticky);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(intent);
    }

    private static void update(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too, and any other or missing status gives false.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level is scaled to a percent with integer division, e.g. level 45 of scale 50 gives 90.
        // A missing level or a non-positive scale gives -1.
        batteryLevel = level >= 0 && scale > 0 ? level * 100 / scale : -1;
    }
}

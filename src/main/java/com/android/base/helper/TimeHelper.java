package com.android.base.helper;

import java.util.TimeZone;

public class TimeHelper {

    private static final TimeHelper INSTANCE = new TimeHelper();

    public static TimeHelper instance() {
        return INSTANCE;
    }

    /** Number of the current local day, counted from 1970-01-01. */
    public long currentDay() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86_400_000L;
    }

    /** Seconds left of a countdown, e.g. 15400 ms gives "15s". */
    public static String formatCountdown(long millisUntilFinished) {
        return (millisUntilFinished / 1000) + "s";
    }
}

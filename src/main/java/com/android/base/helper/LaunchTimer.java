package com.android.base.helper;

public class LaunchTimer {

    /** When the app launch started, in ms. */
    public static long startTime;
}

/*
 * Each call reads the application resources' current display metrics.
 */
package com.android.base.helper;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.base.application.BaseApp;

/**
 * dp to pixels and the screen size, from the app's display metrics.
 */
public class DimensionHelper {

    private static DisplayMetrics metrics() {
        return BaseApp.instance().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5 and gives 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int screenWidth() {
        // The width in pixels as the app's resources report it.
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }
}

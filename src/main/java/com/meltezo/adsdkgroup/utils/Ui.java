package com.meltezo.adsdkgroup.utils;

import com.meltezo.adsdkgroup.AdSdk;

/**
 * Screen size in pixels, from the context AdSdk was initialised with.
 */
public class Ui {
    public static int getScreenWidth() {
        return AdSdk.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AdSdk.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }
}

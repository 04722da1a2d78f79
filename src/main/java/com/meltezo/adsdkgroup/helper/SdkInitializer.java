package com.meltezo.adsdkgroup.helper;

import android.app.Application;

import com.meltezo.adsdkgroup.support.ConfigStore;

/**
 * Early start of the ad layer, at app start: its config store becomes readable before AdSdk is
 * initialised.
 */
public class SdkInitializer {
    public static void init(Application application, String product) {
        ConfigStore.init(application);
    }
}

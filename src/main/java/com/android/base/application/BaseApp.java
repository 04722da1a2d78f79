package com.android.base.application;

import android.app.Application;

import com.android.base.broadcast.BatteryReceiver;

/**
 * Application base: keeps the running instance for {@link #instance()}, fills {@link AppEnv} and
 * starts the battery watch.
 */
public class BaseApp extends Application {

    private static BaseApp sInstance;

    public BaseApp() {
        sInstance = this;
    }

    public static BaseApp instance() {
        return sInstance;
    }

    /** The instance as the caller's type, e.g. Kotlin {@code BaseApp.instance<App>()}. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseApp> T instance(Void... none) {
        return (T) sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.init(this);
        BatteryReceiver.register(this);
    }
}

package com.meltezo.adsdkgroup.loader.bid;

import com.android.base.net.ApiManager;

/**
 * The ad server's services. They all pass absolute URLs, so they share the app's Retrofit
 * (ApiManager), and the app's host setting (HostConfig) applies to them too.
 */
public class BADApiServiceManager {
    private static final BADApiServiceManager instance = new BADApiServiceManager();

    public static BADApiServiceManager instance() {
        return instance;
    }

    public <T> T getApiService(Class<T> service) {
        return ApiManager.instance().getApiService(service);
    }
}

package com.android.base.net;

/**
 * The API base URL and environment name, as pages and links built outside Retrofit need them.
 */
public class ApiConfig {
    public static String getBaseUrl() {
        return HostConfig.apiHost();
    }

    public static String getEnv() {
        return ApiEnv.current();
    }
}

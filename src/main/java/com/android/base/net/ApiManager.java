/*
 * Builds one Retrofit lazily with double-checked locking. It runs on an OkHttp client that has the
 * host redirect interceptor and 15-second connect and read timeouts. It hands out services that
 * follow the current API base URL.
 */
package com.android.base.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Owns the app's Retrofit: base URL HostConfig.apiHost(), JSON through Gson, calls as RxJava2
 * Observables.
 */
public class ApiManager {
    /**
     * volatile so that a thread which sees a non-null instance also sees its fully built Retrofit.
     */
    private static volatile ApiManager instance;
    private Retrofit retrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HostConfig.REDIRECT)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(HostConfig.apiHost())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiManager instance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * A service on the current base URL (it follows an environment switch).
     */
    public synchronized <T> T getApiService(Class<T> service) {
        // Rebuilds only when the base URL has changed, e.g. after an environment switch;
        // newBuilder keeps the client and both factories, and synchronized keeps this compare and
        // replace atomic.
        if (!retrofit.baseUrl().toString().equals(HostConfig.apiHost())) {
            retrofit = retrofit.newBuilder().baseUrl(HostConfig.apiHost()).build();
        }
        return retrofit.create(service);
    }
}

package com.meltezo.adsdkgroup.loader.bid;

import com.android.base.net.HostConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the ad server's calls. They all pass absolute URLs, so the base URL is only a
 * required placeholder; the app's host setting (HostConfig) applies to them too.
 */
public class BADApiServiceManager {
    private static volatile BADApiServiceManager instance;
    private final Retrofit retrofit;

    private BADApiServiceManager() {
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

    public static BADApiServiceManager instance() {
        if (instance == null) {
            synchronized (BADApiServiceManager.class) {
                if (instance == null) {
                    instance = new BADApiServiceManager();
                }
            }
        }
        return instance;
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }
}

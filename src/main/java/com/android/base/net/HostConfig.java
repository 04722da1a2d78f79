package com.android.base.net;

import com.android.base.AppInfo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The hosts of the current environment (ApiEnv). Each ends with "/".
 * <p>
 * The system property {@value #HOST_PROPERTY} (e.g. "http://127.0.0.1:8080/") points every host
 * the app names at one address: the hosts given here, and through {@link #REDIRECT} (installed on
 * every OkHttp client of the app) the absolute URLs written elsewhere. Without it the code's own
 * hosts stay.
 */
public class HostConfig {
    public static final String HOST_PROPERTY = "api.host";

    /**
     * The address set by {@value #HOST_PROPERTY}, or null.
     */
    public static HttpUrl hostOverride() {
        String host = System.getProperty(HOST_PROPERTY);
        return host == null || host.isEmpty() ? null : HttpUrl.get(host);
    }

    private static String host(String envHost) {
        HttpUrl override = hostOverride();
        return override == null ? envHost : override.toString();
    }

    /**
     * The API host plus this app's path, e.g. "https://api.backend.example/g10-kgxhd/".
     */
    public static String apiHost() {
        return host(ApiEnv.env().apiHost) + new AppInfo().getBaseUrl();
    }

    public static String h5Host() {
        return host(ApiEnv.env().h5Host);
    }

    public static String staticHost() {
        return host(ApiEnv.env().staticHost);
    }

    /**
     * Sends a request to the {@value #HOST_PROPERTY} address (same path and query) when that is
     * set; otherwise leaves it alone.
     */
    public static final Interceptor REDIRECT = new Interceptor() {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl override = hostOverride();
            if (override != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(override.scheme()).host(override.host()).port(override.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };
}

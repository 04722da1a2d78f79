package com.android.base.net;

import com.android.base.helper.Pref;

/**
 * The server environments. The debug screen stores the chosen name under the pref "apiEnv";
 * without one the app talks to production.
 */
public enum ApiEnv {
    production("https://api.backend.example/", "https://h5.backend.example/", "https://static.backend.example/"),
    staging("https://api-staging.backend.example/", "https://h5-staging.backend.example/", "https://static-staging.backend.example/"),
    test("https://api-test.backend.example/", "https://h5-test.backend.example/", "https://static-test.backend.example/"),
    dev("https://api-dev.backend.example/", "https://h5-dev.backend.example/", "https://static-dev.backend.example/");

    final String apiHost;
    final String h5Host;
    final String staticHost;

    ApiEnv(String apiHost, String h5Host, String staticHost) {
        this.apiHost = apiHost;
        this.h5Host = h5Host;
        this.staticHost = staticHost;
    }

    /**
     * The stored environment name ("production" when none is stored).
     */
    public static String current() {
        return Pref.getString("apiEnv", production.name());
    }

    public static String getEnv() {
        return current();
    }

    /**
     * The environment in force; an unknown stored name means production.
     */
    static ApiEnv env() {
        for (ApiEnv env : values()) {
            if (env.name().equals(current())) {
                return env;
            }
        }
        return production;
    }

    /**
     * Where the analytics SDK sends events: production data goes to its own project.
     */
    public static String sensorsServerUrl() {
        return "http://analytics.example/data/v1?project=" + (env() == production ? "production" : "default");
    }
}

package com.android.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query / form parameters of one request. The map from params() stays mutable.
 */
public class Params {
    private final Map<String, Object> params = new HashMap<>();

    public static Params instance() {
        return new Params();
    }

    public Params put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> params() {
        return params;
    }
}

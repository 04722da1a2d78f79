/*
 * Sends one app error to analytics as an "AdData" hit.
 */
package com.meltezo.adsdkgroup;

import android.content.Context;

import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.MidErType;

/**
 * Error hits from the app (sign-in and registration failures).
 */
public class AdHitReporter {
    /**
     * The error type's enum name becomes ad_action, and the other string arguments fill the
     * generic fields extend1 to extend8 in the order they are given.
     */
    public static void reportError(Context context, MidErType type, String product, String accessKey, String userId,
                                   String wxCode, String appVersion, String osVersion, String channel, String message) {
        HitProperty.hit("AdData")
                .put("ad_action", type.name())
                .put("extend1", product)
                .put("extend2", accessKey)
                .put("extend3", userId)
                .put("extend4", wxCode)
                .put("extend5", appVersion)
                .put("extend6", osVersion)
                .put("extend7", channel)
                .put("extend8", message)
                .send();
    }
}

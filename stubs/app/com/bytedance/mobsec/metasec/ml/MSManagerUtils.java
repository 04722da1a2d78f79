// Stand-in for ByteDance MetaSec (not served here): only the members this app calls. One manager per
// app id, made by init from its config; get gives null for an app id that was never initialised.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSManagerUtils {
    private static final Map<String, MSManager> managers = new ConcurrentHashMap<>();

    public static void init(Context context, MSConfig config) {
        managers.put(config.appId, new MSManager(config.bdDeviceId, config.installId));
    }

    public static MSManager get(String appId) {
        return managers.get(appId);
    }
}

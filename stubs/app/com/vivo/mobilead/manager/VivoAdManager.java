// Stand-in for the Vivo ad SDK (not served here): only the members this app calls.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() { return INSTANCE; }

    /** Init reports success. */
    public void init(Application application, VAdConfig config, VInitCallback callback) {
        callback.suceess();
    }
}

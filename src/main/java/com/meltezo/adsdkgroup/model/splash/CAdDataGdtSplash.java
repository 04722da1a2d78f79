package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * GDT splash (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataGdtSplash extends CAdSplashData<Object> {
    public CAdDataGdtSplash(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, callback);
    }
}

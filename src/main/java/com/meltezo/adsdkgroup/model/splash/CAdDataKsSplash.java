package com.meltezo.adsdkgroup.model.splash;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * KS splash (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataKsSplash extends CAdSplashData<Object> {
    public CAdDataKsSplash(BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, callback);
    }
}

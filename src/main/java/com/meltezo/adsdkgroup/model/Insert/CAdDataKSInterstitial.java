package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * KS interstitial (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataKSInterstitial extends CAdData<Object> {
    public CAdDataKSInterstitial(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, RENDER_TEMPLATE, callback);
    }
}

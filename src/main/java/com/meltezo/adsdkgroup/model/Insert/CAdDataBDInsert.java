package com.meltezo.adsdkgroup.model.Insert;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * Baidu interstitial (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataBDInsert extends CAdData<Object> {
    public CAdDataBDInsert(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, RENDER_TEMPLATE, callback);
    }
}

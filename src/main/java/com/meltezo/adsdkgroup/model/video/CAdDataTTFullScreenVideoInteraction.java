package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * TT full-screen video (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataTTFullScreenVideoInteraction extends CAdVideoData<Object> {
    public CAdDataTTFullScreenVideoInteraction(Activity activity, BaseAdRequestConfig config, boolean reward, AdLoadCallback callback) {
        super(config, reward, callback);
    }
}

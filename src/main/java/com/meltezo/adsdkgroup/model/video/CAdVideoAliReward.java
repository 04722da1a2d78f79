package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * Ali reward video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoAliReward extends CAdVideoData<Object> {
    public CAdVideoAliReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

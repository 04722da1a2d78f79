package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * Oppo reward video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoOppoReward extends CAdVideoData<Object> {
    public CAdVideoOppoReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

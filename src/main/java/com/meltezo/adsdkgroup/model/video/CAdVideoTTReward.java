package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * TT reward video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoTTReward extends CAdVideoData<Object> {
    public CAdVideoTTReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

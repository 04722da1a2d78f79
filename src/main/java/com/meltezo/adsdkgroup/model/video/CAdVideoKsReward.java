package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * KS reward video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoKsReward extends CAdVideoData<Object> {
    public CAdVideoKsReward(BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

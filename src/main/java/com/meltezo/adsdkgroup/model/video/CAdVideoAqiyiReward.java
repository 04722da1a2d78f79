package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * Aqiyi reward video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoAqiyiReward extends CAdVideoData<Object> {
    public CAdVideoAqiyiReward(BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

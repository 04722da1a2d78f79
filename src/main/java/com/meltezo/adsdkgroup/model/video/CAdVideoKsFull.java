package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * KS full-screen video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoKsFull extends CAdVideoData<Object> {
    public CAdVideoKsFull(BaseAdRequestConfig config, boolean reward, AdLoadCallback callback) {
        super(config, reward, callback);
    }
}

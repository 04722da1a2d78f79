package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * KS draw video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoKsDraw extends CAdVideoData<Object> {
    public CAdVideoKsDraw(BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

package com.meltezo.adsdkgroup.model;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * KS draw (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataKsDraw extends CAdData<Object> {
    public CAdDataKsDraw(BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, RENDER_TEMPLATE, callback);
    }
}

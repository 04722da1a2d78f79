package com.meltezo.adsdkgroup.model.video;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

/**
 * A reward video built locally from the slot's ad extension (adExt); nothing is requested, the
 * caller hands it straight to onAdLoad.
 */
public class CAdVideoZK extends CAdVideoData<String> {
    public CAdVideoZK(String adExt, BaseAdRequestConfig config) {
        super(config, true, null);
    }
}

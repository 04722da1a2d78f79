package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * Baidu reward video (stand-in network): the shared placeholder base does the work.
 */
public class CAdVideoBaiduReward extends CAdVideoData<Object> {
    public CAdVideoBaiduReward(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, true, callback);
    }
}

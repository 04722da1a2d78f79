package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;

/**
 * GDT template (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataGdtTemplate extends CAdData<Object> {
    public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, RENDER_TEMPLATE, callback);
    }
}

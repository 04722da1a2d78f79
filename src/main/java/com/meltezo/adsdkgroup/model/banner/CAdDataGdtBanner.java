package com.meltezo.adsdkgroup.model.banner;

import android.app.Activity;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * GDT banner (stand-in network): the shared placeholder base does the work.
 */
public class CAdDataGdtBanner extends CAdData<Object> {
    public CAdDataGdtBanner(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, RENDER_TEMPLATE, callback);
        // A banner shows itself in the request's parent view, once its load is reported.
        if (config.getParentView() != null) {
            MAIN.post(() -> renderTemplate(config.getParentView()));
        }
    }
}

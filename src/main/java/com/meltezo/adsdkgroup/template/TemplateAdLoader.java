/*
 * A singleton whose load builds a CAdData with RENDER_TEMPLATE from the config and callback and
 * returns nothing, so the outcome depends on that model's use of the callback.
 */
package com.meltezo.adsdkgroup.template;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * Template ads: rendered by the ad itself into the container (renderTemplate).
 */
public class TemplateAdLoader {
    private static final TemplateAdLoader INSTANCE = new TemplateAdLoader();

    public static TemplateAdLoader getInstance() {
        return INSTANCE;
    }

    public void load(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        new CAdData<>(config, CAdData.RENDER_TEMPLATE, callback);
    }
}

package com.meltezo.adsdkgroup.draw;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * Draw (in-feed full-height) ads, rendered by the ad itself into the container.
 */
public class DrawAdLoader {
    private static final DrawAdLoader INSTANCE = new DrawAdLoader();

    public static DrawAdLoader getInstance() {
        return INSTANCE;
    }

    public void load(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        new CAdData<>(config, CAdData.RENDER_TEMPLATE, callback);
    }
}

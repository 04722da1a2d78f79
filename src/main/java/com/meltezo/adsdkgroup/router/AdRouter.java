/*
 * A single shared router whose load methods each construct an ad model from the request config and
 * callback and return nothing, so any result can only reach the caller through the callback given
 * to that model. The three video methods build a CAdVideoData with the reward flag true,
 * loadSplash builds a CAdSplashData, and the numbered ad types build a CAdData rendered natively
 * for 1002 and by template for 1005, 1014 and 1017.
 */
package com.meltezo.adsdkgroup.router;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

/**
 * The ad layer's own ad types (not tied to a network): each builds the placeholder ad of its kind.
 */
public class AdRouter {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AdRouter INSTANCE = new AdRouter();

    public static AdRouter getInstance() {
        return INSTANCE;
    }

    public void loadVideo(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        new CAdVideoData<>(config, true, callback);
    }

    public void loadVideoWithActivity(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        new CAdVideoData<>(config, true, callback);
    }

    public void loadSizedVideo(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        new CAdVideoData<>(config, true, callback);
    }

    public void loadSplash(BaseAdRequestConfig config, AdLoadCallback<CAdSplashData> callback) {
        new CAdSplashData<>(config, callback);
    }

    /**
     * Type 1002 is the only ad type here that asks for native rendering.
     */
    public void loadAdType1002(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        new CAdData<>(config, CAdData.RENDER_NATIVE, callback);
    }

    public void loadAdType1005(BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        new CAdData<>(config, CAdData.RENDER_TEMPLATE, callback);
    }

    public void loadAdType1014(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        new CAdData<>(config, CAdData.RENDER_TEMPLATE, callback);
    }

    public void loadAdType1017(Activity activity, BaseAdRequestConfig config, AdLoadCallback<CAdData> callback) {
        new CAdData<>(config, CAdData.RENDER_TEMPLATE, callback);
    }
}

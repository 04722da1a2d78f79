package com.meltezo.adsdkgroup.loader;

import android.app.Activity;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.support.ConfigStore;

import java.util.UUID;

/**
 * The app's entry to the ad layer. A request names the app's slot (requestPosId); the ad config
 * (ConfigStore key "ADPOS_" + slot, value "adType,adid") turns it into the ad type and ad id that
 * AdSdk dispatches on. A slot the config does not name gets the kind's default type, with the
 * slot as its ad id. Each request gets its own hid.
 */
@SuppressWarnings("unchecked")
public class SdkAdLoader {
    static final int DEFAULT_IMAGE = 1007;
    static final int DEFAULT_BANNER = 1067;
    static final int DEFAULT_INSERT = 1061;
    static final int DEFAULT_FULL_SCREEN = 1083;
    static final int DEFAULT_VIDEO = 1003;
    static final int DEFAULT_SPLASH = 1006;

    public static void loadImgAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        AdSdk.getInstance().loadAd(activity, resolve(config, DEFAULT_IMAGE), callback);
    }

    public static void loadBannerAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        AdSdk.getInstance().loadAd(activity, resolve(config, DEFAULT_BANNER), callback);
    }

    public static void loadInsertAd(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        AdSdk.getInstance().loadAd(activity, resolve(config, DEFAULT_INSERT), callback);
    }

    public static void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        AdSdk.getInstance().loadFullScreenVideo(activity, resolve(config, DEFAULT_FULL_SCREEN), callback);
    }

    public static void loadVideo(Activity activity, BaseAdRequestConfig config, AdLoadCallback callback) {
        AdSdk.getInstance().loadRewardVideo(activity, resolve(config, DEFAULT_VIDEO), callback);
    }

    public static void loadSplash(Activity activity, int requestPosId, boolean goldPosition, String adPage, int position,
                                  AdLoadCallback callback) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(requestPosId)
                .setGoldPosition(goldPosition)
                .setAdPage(adPage)
                .setPosition(position)
                .build();
        AdSdk.getInstance().loadSplash(activity, resolve(config, DEFAULT_SPLASH), callback);
    }

    static BaseAdRequestConfig resolve(BaseAdRequestConfig config, int defaultType) {
        String[] entry = ConfigStore.getString("ADPOS_" + config.getPosId()).split(",");
        try {
            config.setAdType(Integer.parseInt(entry[0].trim()));
            config.setAdid(entry.length > 1 ? Integer.parseInt(entry[1].trim()) : config.getPosId());
        } catch (NumberFormatException e) {
            config.setAdType(defaultType);
            config.setAdid(config.getPosId());
        }
        config.setHid(UUID.randomUUID().toString());
        return config;
    }
}

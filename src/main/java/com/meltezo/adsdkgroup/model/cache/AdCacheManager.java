package com.meltezo.adsdkgroup.model.cache;

/**
 * Reloads cached ads that have expired. The stand-in networks answer every request at once, so
 * no ad is cached ahead and none can expire.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void startExpToLoad(CacheEventType eventType) {
    }
}

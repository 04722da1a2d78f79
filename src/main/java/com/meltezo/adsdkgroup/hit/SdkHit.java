/*
 * Builds ad request and ad display hits, both sent as "AdData" events carrying the slot, ad id,
 * page and ad type.
 */
package com.meltezo.adsdkgroup.hit;

/**
 * Ad request hits ("AdData" events).
 */
public class SdkHit {
    /**
     * The short form for a request, without position or the cache, default and gold flags.
     */
    public static void hitReq(String action, int posId, int adid, String adPage, int adType) {
        HitProperty.hit("AdData")
                .put("ad_action", action)
                .put("pos_id", posId)
                .put("ad_id", adid)
                .put("ad_page", adPage)
                .put("ad_type", adType)
                .send();
    }

    /**
     * Adds ad_position and the is_cache, is_default and is_gold flags, each taken directly from
     * its argument.
     */
    public static void hit(String action, int posId, int adid, String adPage, int adPosition, boolean cached,
                           boolean isDefaultAd, boolean isGoldPosition, int adType) {
        HitProperty.hit("AdData")
                .put("ad_action", action)
                .put("pos_id", posId)
                .put("ad_id", adid)
                .put("ad_page", adPage)
                .put("ad_position", adPosition)
                .put("is_cache", cached)
                .put("is_default", isDefaultAd)
                .put("is_gold", isGoldPosition)
                .put("ad_type", adType)
                .send();
    }
}

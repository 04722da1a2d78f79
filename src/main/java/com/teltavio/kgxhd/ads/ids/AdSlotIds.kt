/*
 * Holds the ad slot IDs. Each ID is picked once, when the object loads, from one of two fixed
 * numbers, depending on AdSdkManager.isTestEnv(). SPLASH and HOT_SPLASH reuse slotId1 and slotId2.
 */
package com.teltavio.kgxhd.ads.ids

import com.teltavio.kgxhd.ads.AdSdkManager

/**
 * 广告位ID
 */
public object AdSlotIds {

    const val DEFAULT_ID = 0

    @JvmField
    public val slotId1: Int = if (AdSdkManager.isTestEnv()) 1002541 else 1004074

    @JvmField
    public val slotId2: Int = if (AdSdkManager.isTestEnv()) 1002542 else 1004075

    @JvmField
    public val slotId3: Int = if (AdSdkManager.isTestEnv()) 1002543 else 1004076

    @JvmField
    public val slotId4: Int = if (AdSdkManager.isTestEnv()) 1002544 else 1004077

    /**
     * Unlike the other slots, slotId5 is a var, so code can reassign it after the object loads.
     */
    @JvmField
    public var slotId5: Int = if (AdSdkManager.isTestEnv()) 1002545 else 1004078

    @JvmField
    public val slotId6: Int = if (AdSdkManager.isTestEnv()) 1002546 else 1004079

    // 开屏 / 热启动开屏
    @JvmField
    public val SPLASH: Int = slotId1

    /**
     * Object properties start up from top to bottom, so slotId1 and slotId2 are already set when
     * these aliases copy them.
     */
    @JvmField
    public val HOT_SPLASH: Int = slotId2
}

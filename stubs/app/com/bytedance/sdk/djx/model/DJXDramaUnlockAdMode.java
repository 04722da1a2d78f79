// Stand-in for the ByteDance drama SDK (not served here): only the members this app calls.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    /** The app shows its own ad for an unlock (IDJXDramaUnlockListener.showCustomAd). */
    MODE_SPECIFIC
}

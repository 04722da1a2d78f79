// Stand-in for the ByteDance drama SDK (not served here): only the members this app calls.
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public boolean isTeenagerMode() {
        return false;
    }
}

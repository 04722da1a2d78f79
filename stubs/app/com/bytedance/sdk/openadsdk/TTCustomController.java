// Stand-in for the TT (Pangle) ad SDK (not served here): only the members this app calls.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public String getDevOaid() { return null; }
}

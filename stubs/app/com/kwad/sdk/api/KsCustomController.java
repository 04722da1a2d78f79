// Stand-in for the KS (Kuaishou) ad SDK (not served here): only the members this app calls.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public abstract boolean canReadLocation();
    public abstract boolean canUseNetworkState();
    public abstract String getImei();
    public abstract String getAndroidId();
    public abstract String getOaid();
    public abstract String getMacAddress();
}

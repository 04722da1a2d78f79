// Stand-in for the KS (Kuaishou) ad SDK (not served here): only the members this app calls.
package com.kwad.sdk.api;

public class SdkConfig {
    public static class Builder {
        public Builder customController(KsCustomController controller) { return this; }
        public Builder appId(String appId) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder showNotification(boolean show) { return this; }
        public Builder debug(boolean debug) { return this; }
        public SdkConfig build() { return new SdkConfig(); }
    }
}

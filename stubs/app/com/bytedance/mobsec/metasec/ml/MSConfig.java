// Stand-in for ByteDance MetaSec (not served here): only the members this app calls; keeps what it
// is given.
package com.bytedance.mobsec.metasec.ml;

public class MSConfig {
    final String appId;
    final String licenseKey;
    final String bdDeviceId;
    final int clientType;
    final String channel;
    final String sessionId;
    final String installId;

    private MSConfig(Builder builder) {
        appId = builder.appId;
        licenseKey = builder.licenseKey;
        bdDeviceId = builder.bdDeviceId;
        clientType = builder.clientType;
        channel = builder.channel;
        sessionId = builder.sessionId;
        installId = builder.installId;
    }

    public static class Builder {
        private final String appId;
        private final String licenseKey;
        private String bdDeviceId;
        private int clientType;
        private String channel;
        private String sessionId;
        private String installId;

        public Builder(String appId, String licenseKey) {
            this.appId = appId;
            this.licenseKey = licenseKey;
        }

        public Builder setBDDeviceID(String bdDeviceId) {
            this.bdDeviceId = bdDeviceId;
            return this;
        }

        public Builder setClientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSecssionID(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setInstallID(String installId) {
            this.installId = installId;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}

// Stand-in for the Oppo (heytap) ad SDK (not served here): only the members this app calls.
package com.heytap.msp.mobad.api;

public class InitParams {
    public static class Builder {
        public Builder setDebug(boolean debug) { return this; }
        public InitParams build() { return new InitParams(); }
    }
}

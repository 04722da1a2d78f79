// Stand-in for the KS (Kuaishou) ad SDK (not served here): only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    /** Init reports success. */
    public static boolean init(Context context, SdkConfig config) { return true; }
}

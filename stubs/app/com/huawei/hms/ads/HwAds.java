// Stand-in for the Huawei ads SDK (not served here): only the members this app calls.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}

// Stand-in for the GDT (Tencent) ad SDK (not served here): only the members this app calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void initWithoutStart(Context context, String appId) {
    }
}

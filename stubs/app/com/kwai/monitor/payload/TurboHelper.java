// Stand-in for Kuaishou's com.kwai.monitor.payload.TurboHelper (not served here): only the members
// this app calls. The channel comes from a setting, system property "kwai.turbo.channel"; null when
// unset.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return System.getProperty("kwai.turbo.channel");
    }
}

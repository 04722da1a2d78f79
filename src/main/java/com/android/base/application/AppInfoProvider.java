/*
 * Static access to the shared AppInfo object that AppInfo.get() returns.
 */
package com.android.base.application;

import com.android.base.AppInfo;

public class AppInfoProvider {

    public static AppInfo getAppInfo() {
        return AppInfo.get();
    }
}

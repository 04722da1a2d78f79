/*
 * Checks whether a package is installed by asking the package manager for its info and treating a
 * not-found error as absent.
 */
package com.android.base.helper;

import android.content.pm.PackageManager;

import com.android.base.application.BaseApp;

public class AppInstallHelper {

    public static boolean isWeChatInstalled() {
        // Checks one fixed package name.
        return isInstalled("com.tencent.mm");
    }

    /** Whether the package manager knows the package. */
    public static boolean isInstalled(String packageName) {
        try {
            // Flags 0 asks for basic info only. The result is unused, because only whether the
            // lookup throws matters.
            BaseApp.instance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

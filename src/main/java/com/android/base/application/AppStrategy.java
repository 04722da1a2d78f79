/*
 * Wraps the AppInfo from AppInfo.get() in one instance and forwards each accessor to an AppInfo
 * getter under another name.
 */
package com.android.base.application;

import com.android.base.AppInfo;

/**
 * The app's names and ids as the API, share links and channel checks use them, read from
 * {@link AppInfo}.
 */
public class AppStrategy {

    /**
     * Built once when the class loads, so whatever AppInfo.get() returns at that moment is kept
     * for the life of the process.
     */
    private static final AppStrategy STRATEGY = new AppStrategy(AppInfo.get());

    private final AppInfo info;

    private AppStrategy(AppInfo info) {
        this.info = info;
    }

    public static AppStrategy strategy() {
        return STRATEGY;
    }

    public int appId() {
        return info.getAppId();
    }

    public int pkgId() {
        return info.getPkgId();
    }

    /**
     * Same value as pkgId(), since both read getPkgId().
     */
    public int packageId() {
        return info.getPkgId();
    }

    /**
     * AppEnv.getChannelPrefix also returns this value as the prefix of channel names.
     */
    public String appEngName() {
        return info.getProjectName();
    }

    public String appShortEngName() {
        return info.getShortName();
    }

    public String appChiName() {
        return info.appName();
    }

    public String productName() {
        return info.getProductName();
    }

    public String groupId() {
        return info.getGroupId();
    }

    public int appVersion() {
        return info.getVersionCode();
    }
}

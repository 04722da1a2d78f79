package com.android.base;

import androidx.annotation.NonNull;

import com.android.base.application.AppConfig;

/**
 * Every getter returns a fixed constant. Nothing here reads resources, preferences or the build
 * environment.
 */
public class AppInfo implements AppConfig {
    @NonNull @Override public int getVersionCode() {
        return 863;
    }

    @Override public String getChannelId() {
        return "YOUR_CHANNEL_ID";
    }

    @Override public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @NonNull @Override public String getProjectName() {
        return "g10kgxhd";
    }

    @NonNull @Override public  int getBuildNumber() {
        return 1175;
    }

    @NonNull @Override public String getShortName() {
        return "kgxhd";
    }

    @Override public String getBaseUrl() {
        // Returned as a relative path segment with a trailing slash and no scheme or host.
        return "g10-kgxhd/";
    }

    @NonNull @Override public String getShopName(){
        return "开个鲜花店";
    }

    @NonNull @Override public String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override public String getCompanyName() {
        return "示例工作室";
    }

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo get() {
        return INSTANCE;
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** Placeholder like the YOUR_* ids above: the platform's app id is not set here. */
    public int getAppId() {
        return 0;
    }

    /** Placeholder like the YOUR_* ids above: the package id is not set here. */
    public int getPkgId() {
        return 0;
    }

    public String getGroupId() {
        return "YOUR_GROUP_ID";
    }

    /** Placeholder like the YOUR_* ids above: the crash SDK's app id is not set here. */
    public String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }

    /** The product key the servers know the app by. */
    public String getProduct() {
        return getProjectName();
    }

    public String getProductName() {
        return getProjectName();
    }

    public String appName() {
        return getShopName();
    }

    public String companyName() {
        return getCompanyName();
    }
}

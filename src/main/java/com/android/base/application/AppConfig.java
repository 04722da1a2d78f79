package com.android.base.application;

/**
 * The app's identity values (implemented by {@link com.android.base.AppInfo}).
 */
public interface AppConfig {

    int getVersionCode();

    String getChannelId();

    String getAppKey();

    String getProjectName();

    int getBuildNumber();

    String getShortName();

    String getBaseUrl();

    String getShopName();

    String getWechatAppId();

    String getCompanyName();
}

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
}

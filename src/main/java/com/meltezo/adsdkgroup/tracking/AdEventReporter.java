/*
 * Builds analytics events named AppData, each tagged with an ad_action value from AdEventNames and
 * the product from the AdSdkClient singleton, and hands them to EventBuilder.send. The
 * app_loading, wx_login and app_home reports are guarded by static flags, so once a flag is set
 * later calls send nothing; the lock, area and DSP reports go out on every call. AdSdkClient's
 * request callbacks feed the lock, area and DSP reporters with either a result or a null result
 * plus an error message under extend6.
 */
package com.meltezo.adsdkgroup.tracking;

import android.annotation.SuppressLint;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.tracking.area.AreaInfo;
import com.meltezo.adsdkgroup.tracking.event.EventBuilder;

public class AdEventReporter {
    /**
     * These flags are static and nothing here resets them, so each guarded report is made at most
     * once while the class stays loaded.
     */
    private static boolean appHomeReported = false;
    private static boolean wxLoginReported = false;
    private static boolean loadingReported = false;

    public static void reportAppHome() {
        if (!appHomeReported) {
            EventBuilder.create("AppData")
                    .putString("ad_action", AdEventNames.appHome)
                    .putString("product", AdSdkClient.getInstance().product)
                    .send();
            // Set as soon as send() is called, whether or not the event is later recorded.
            appHomeReported = true;
        }

    }

    /**
     * @param page 页面名称
     */
    public static void reportWxLogin(String page) {
        if (!wxLoginReported) {
            EventBuilder.create("AppData")
                    .putString("ad_action", AdEventNames.wxLogin)
                    .putString("ad_page", page)
                    .putString("product", AdSdkClient.getInstance().product)
                    .send();
            wxLoginReported = true;
        }
    }

    public static void reportAppLoading() {
        if (!loadingReported) {
            EventBuilder.create("AppData")
                    .putString("ad_action", AdEventNames.appLoading)
                    .putString("product", AdSdkClient.getInstance().product)
                    .send();
            loadingReported = true;
        }

    }

    public static void reportLockUser(Boolean locked, String errorMsg) {
        EventBuilder builder = EventBuilder.create("AppData")
                .putString("ad_action", AdEventNames.lockUser);
        // A non-null locked goes out as extend1; null means the lock call failed, and errorMsg
        // goes under extend6 instead.
        if (locked != null) {
            builder.putString("product", AdSdkClient.getInstance().product)
                    .putObject("extend1", locked)
                    .send();

        } else {
            builder.putString("product", AdSdkClient.getInstance().product)
                    .putString("extend6", errorMsg)
                    .send();
        }
    }

    /**
     * 调用锁区接口后上报
     *
     * @param locked   是否锁区，为空表示调用失败
     * @param errorMsg 失败信息
     */
    @SuppressLint("WrongConstant")
    public static void reportLock(Boolean locked, String errorMsg) {
        EventBuilder builder = EventBuilder.create("AppData")
                .putString("ad_action", AdEventNames.lockNew);
        // Same split as reportLockUser but tagged lock_new; AdSdkClient calls it only with true,
        // or with null plus the server message.
        if (locked != null) {
            builder.putString("product", AdSdkClient.getInstance().product)
                    .putObject("extend1", locked)
                    .send();

        } else {
            builder.putString("product", AdSdkClient.getInstance().product)
                    .putString("extend6", errorMsg)
                    .send();
        }
    }

    /**
     * 上报受限区事件
     *
     * @param areaInfo 受限区信息
     * @param errorMsg 失败名称
     */
    public static void reportAreaUs(AreaInfo areaInfo, String errorMsg) {
        EventBuilder builder = EventBuilder.create("AppData")
                .putString("ad_action", AdEventNames.areaUs);
        // Callers must pass null: a non-null areaInfo ends in a NullPointerException after the
        // product is added, and no event is sent.
        if (areaInfo != null) {
            builder.putString("product", AdSdkClient.getInstance().product);
            // 非空的受限区信息不被支持
            throw null;
        } else {
            builder.putString("product", AdSdkClient.getInstance().product)
                    .putString("extend6", errorMsg)
                    .send();
        }
    }

    /**
     * Status goes to extend1 and queryStr to extend2; the numeric userId comes from AdSdk's user
     * property, not AdSdkClient. requestGuiDsp passes the response data and request URL on
     * success, or null and the server message otherwise.
     */
    public static void reportDsp(String status, String queryStr) {
        EventBuilder.create("AppData")
                .putString("ad_action", AdEventNames.guiDsp)
                .putString("product", AdSdkClient.getInstance().product)
                .putString("extend1", status)
                .putLong("userId", AdSdk.getInstance().getUserProperty().getUserid())
                .putString("extend2", queryStr)
                .send();
    }

    /**
     * Same payload as reportDsp, tagged gui_dspRst.
     */
    public static void reportDspResult(String status, String queryStr) {
        EventBuilder.create("AppData")
                .putString("ad_action", AdEventNames.guiDspRst)
                .putString("product", AdSdkClient.getInstance().product)
                .putString("extend1", status)
                .putLong("userId", AdSdk.getInstance().getUserProperty().getUserid())
                .putString("extend2", queryStr)
                .send();
    }
}

/*
 * Holds the string values that AdEventReporter puts under the ad_action key to tell its events
 * apart; the fields are mutable statics, not constants.
 */
package com.meltezo.adsdkgroup.tracking;

public class AdEventNames {
    public static String appLoading = "app_loading";
    public static String wxLogin = "wx_login";
    public static String appHome = "app_home";
    public static String lockUser = "lock_user";
    public static String lockNew = "lock_new";

    public static String areaUs = "area_us";
    public static String guiDsp = "gui_dsp";
    public static String guiDspRst = "gui_dspRst";
}

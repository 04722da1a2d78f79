/*
 * Singleton front end for several mobile ad network SDKs. init stores the app context and settings
 * and prepares the config store. The per-network init methods then read those fields, apply any
 * app id override from ConfigStore, and pass privacy decisions from the optional auth controller
 * or from the current user property. The load methods send a request hit, reduce the request's ad
 * type code to a base code, and hand the request to a router, a loader singleton or a per-network
 * ad class. The chosen class reports through the caller's AdLoadCallback. init should come first,
 * and setDebug should come before the network inits, because those read context, debug and appName
 * as they stand when called.
 */
package com.meltezo.adsdkgroup;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.callback.InitCallback;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.draw.DrawAdLoader;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.SdkHit;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.AdAuthCustomerController;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;
import com.meltezo.adsdkgroup.model.CAdDataKsDraw;
import com.meltezo.adsdkgroup.model.CAdDataTTInteraction;
import com.meltezo.adsdkgroup.model.Insert.CAdDataBDInsert;
import com.meltezo.adsdkgroup.model.Insert.CAdDataGDTInsert;
import com.meltezo.adsdkgroup.model.Insert.CAdDataKSInterstitial;
import com.meltezo.adsdkgroup.model.Insert.CAdDataTTInsert;
import com.meltezo.adsdkgroup.model.banner.CAdDataGdtBanner;
import com.meltezo.adsdkgroup.model.banner.CAdDataTTBanner;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.cache.CacheEventType;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.splash.CAdDataKsSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adsdkgroup.model.video.CAdFullBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoAliReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoAqiyiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoBaiduReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoHuaweiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoOppoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoZK;
import com.meltezo.adsdkgroup.router.AdRouter;
import com.meltezo.adsdkgroup.log.AdLogSwitch;
import com.meltezo.adsdkgroup.support.ConfigStore;
import com.meltezo.adsdkgroup.support.PrefsStore;
import com.meltezo.adsdkgroup.template.TemplateAdLoader;
import com.meltezo.adsdkgroup.utils.DeviceUtils;
import com.meltezo.adsdkgroup.utils.PermissionUtils;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.meltezo.adsdkgroup.utils.Ui;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One process-wide instance holds the settings. init and the setters fill its fields, the network
 * init methods read them, and ad classes elsewhere read them through the getters.
 */
public class AdSdk {

    /**
     * Passed into the KS, TT, OPPO and vivo configs when those inits run. setDebug also copies it
     * into AdLogSwitch.showLog.
     */
    private boolean debug;
    /**
     * Holds the id given to initKs, or the APPID_KS config value when that is non-empty. It stays
     * unchanged when the KS switch is off.
     */
    private String ksAppId;
    /**
     * Same rule as ksAppId, with APPID_TT and initTt.
     */
    private String ttAppId;
    /**
     * Same rule as ksAppId, with APPID_GDT and initGdt. getGdtAppId returns null if initGdt never
     * got past its switch.
     */
    private String gdtAppId;
    private String oppoAppId;
    /**
     * Set by init and null before it. GDT, TT, OPPO, KS, the notification channel and the
     * permission report all use it.
     */
    private Context context;
    private Application application;
    private String channel;
    private String appName;
    /**
     * Chooses which of the two TT config builds initTt uses.
     */
    private boolean directDownload;
    /**
     * Passed to TT as its multi-process support setting.
     */
    private boolean multiProcess;
    private int platformId;
    private int adCount;
    /**
     * Starts true and changes only through setSplashEnabled. isSplashEnabled reports it.
     */
    private boolean splashEnabled = true;
    // All raised together when a cold boot is reported
    public static boolean coldBootFlagA;
    /**
     * These are public and static, so every caller shares them. Nothing in this class sets them
     * back to false.
     */
    public static boolean coldBootFlagB;
    public static boolean coldBootFlagC;
    public static boolean coldBootFlagD;
    public static boolean coldBootFlagE;
    public static boolean coldBootFlagF;
    public static boolean coldBootFlagG;
    public static boolean coldBootFlagH;
    public static boolean coldBootFlagI;
    public static boolean coldBootFlagJ;
    public static boolean coldBootFlagK;
    public static boolean coldBootFlagL;
    public static boolean coldBootFlagM;
    public static boolean coldBootFlagN;
    public static boolean coldBootFlagO;
    /**
     * Set first by init; a later setAdCode replaces it.
     */
    private String adCode;
    /**
     * The TT and vivo fallback controllers read this when the SDK queries them, not when they are
     * built. A property set after initTt still supplies the OAID.
     */
    private UserProperty userProperty;
    /**
     * When non-null, it supplies privacy and device-identifier decisions to GDT, KS, TT and vivo.
     * When null, each of those falls back to its own behaviour below.
     */
    private AdAuthCustomerController authController;
    public static boolean defaultEnabled = true;


    /**
     * Private, so the only instance is the one SingletonHolder builds.
     */
    private AdSdk() {
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the instance, the first time
     * getInstance touches it. Class initialisation makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final AdSdk instance = new AdSdk();
    }


    /**
     * Sends an AdData hit with action cosEr, the product and the two given strings. Any exception
     * while building or sending is caught and logged. That includes the NullPointerException from
     * getProduct when no user property has been set.
     */
    public static void reportCosEvent(String params, String msg) {
        try {
            HitProperty.hit("AdData")
                    .put("ad_action", "cosEr")
                    .put("product", AdSdk.getInstance().getUserProperty().getProduct())
                    .put("extend1", params)
                    .put("extend2", msg)
                    .send();
        } catch (Exception e) {
            AdLogSwitch.log("cocos error 上报异常" + e.getMessage());
        }
    }

    /**
     * Starts a new thread on each call, so the PermissionUtils checks and the send run off the
     * caller's thread. The thread reads context and userProperty when it runs, not when it was
     * started.
     */
    private void reportPermissionConfig() {
        new Thread() {
            @Override
            public void run() {
                HitProperty.hit("AdData")
                        .put("ad_action", "upload_permission_config")
                        .put("product", AdSdk.getInstance().getUserProperty().getProduct())
                        .put("element_uri", PermissionUtils.checkUriPermission(context))
                        .put("element_name", PermissionUtils.checkNamePermission(context))
                        .put("element_page", PermissionUtils.checkPagePermission(context))
                        .put("ad_page", PermissionUtils.checkAdPagePermission(context))
                        .put("extend1", PermissionUtils.getPermissionDetails(context).toString())
                        .send();

            }
        }.start();
    }

    /**
     * Applied on every setUserProperty call. The permission report is sent whenever the property
     * is set, even when it is not a cold boot.
     */
    private void applyUserProperty(UserProperty userProperty) {
        // A non-null, non-cold-boot property leaves the flags as they were. It does not clear
        // them.
        if (userProperty != null && userProperty.isColdBoot()) {
            coldBootFlagA = true;
            coldBootFlagB = true;
            coldBootFlagC = true;
            coldBootFlagD = true;
            coldBootFlagE = true;
            coldBootFlagF = true;
            coldBootFlagG = true;
            coldBootFlagH = true;
            coldBootFlagI = true;
            coldBootFlagJ = true;
            coldBootFlagK = true;
            coldBootFlagL = true;
            coldBootFlagM = true;
            coldBootFlagN = true;
            coldBootFlagO = true;
        }
        //上报权限信息
        if (userProperty != null) {
            reportPermissionConfig();
        }
    }


    /**
     * Always returns the same instance.
     */
    public static AdSdk getInstance() {
        return AdSdk.SingletonHolder.instance;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    /**
     * Flow: activity check, first-request flag, request hit, type reduction, dispatch. The
     * activity check fails fast through the callback, which may be null. adRequestConfig must be
     * non-null, because it is read before any check.
     */
    public void loadFullScreenVideo(Activity activity, BaseAdRequestConfig adRequestConfig, AdLoadCallback<CAdVideoData> adLoadCallback) {
        if (activity == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdFail("loadFullScreenVideo activity is null " + activity);
            }
            return;
        }
        // The persistent flag is written only once. Later calls find it true and skip the write.
        if (!PrefsStore.getInstance().getBoolean("firstFullScreenAdRequestFlag")) {
            PrefsStore.getInstance().put("firstFullScreenAdRequestFlag", true);
        }
        // The hit goes out before the type is checked, so requests with unknown types are still
        // counted.
        SdkHit.hitReq("request", adRequestConfig.getPosId(), adRequestConfig.getAdid(), adRequestConfig.getAdPage(), adRequestConfig.getAdType());
        // Reduces long type codes to a four-digit base. For example, 10163 becomes 1016, and
        // 101612 becomes 1016 after /100. 1200000 becomes 12000 after /100 and then 1200 after
        // /10.
        int type = adRequestConfig.getAdType();
        if (type > 100000) {
            type = type / 100;
        }
        // This runs after the /100 step, so a value still above 10000 after it is divided once
        // more.
        if (type > 10000) {
            type = type / 10;
        }
        switch (type) {
            case 1016:
            case 1004:
                AdRouter.getInstance().loadVideo(adRequestConfig, adLoadCallback);
                break;
            case 1019:
                // Passes false here; loadRewardVideo passes true to the same KS, TT and GDT
                // full-screen classes.
                new CAdVideoKsFull(adRequestConfig, false, adLoadCallback);
                break;
            case 1083:
                new CAdDataTTFullScreenVideoInteraction(activity, adRequestConfig, false, adLoadCallback);
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, adRequestConfig, false, adLoadCallback);
                break;
            default:
                // The message carries both the reduced type and the raw ad type, so a bad code can
                // be traced back to its request.
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("fullscreen type:" + type + " adType:" + adRequestConfig.getAdType() + " not found in this method");
                }
                break;
        }
    }

    /**
     * Same order of checks, hit and type reduction as loadFullScreenVideo, but it covers many more
     * networks. It uses its own first-request flag key.
     */
    public void loadRewardVideo(Activity activity, BaseAdRequestConfig adRequestConfig, AdLoadCallback<CAdVideoData> adLoadCallback) {
        if (activity == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdFail("loadRewardVideo activity is null " + activity);
            }
            return;
        }
        // Separate key from the full-screen flag, so the two kinds of first request are tracked
        // apart.
        if (!PrefsStore.getInstance().getBoolean("firstAdRequestFlag")) {
            PrefsStore.getInstance().put("firstAdRequestFlag", true);
        }
        SdkHit.hitReq("request", adRequestConfig.getPosId(), adRequestConfig.getAdid(), adRequestConfig.getAdPage(), adRequestConfig.getAdType());
        int type = adRequestConfig.getAdType();
        if (type > 100000) {
            type = type / 100;
        }
        if (type > 10000) {
            type = type / 10;
        }
        // Several codes share a branch: 1004/1016, 1003/1015, 1008/1072 and 1005/1029. The same
        // codes reached through loadAd go to different handlers.
        switch (type) {
            case 1004:
            case 1016:
                AdRouter.getInstance().loadVideo(adRequestConfig, adLoadCallback);
                break;
            case 1017:
                // Type 1017 gets the full screen size before routing, and so do 1005/1029 below.
                // This overwrites any width and height the caller set.
                adRequestConfig.setAdWidth(Ui.getScreenWidth());
                adRequestConfig.setAdHeight(Ui.getScreenHeight());
                AdRouter.getInstance().loadVideoWithActivity(activity, adRequestConfig, adLoadCallback);
                break;
            case 1018:
                new CAdVideoKsReward(adRequestConfig, adLoadCallback);
                break;
            case 1020:
                new CAdVideoKsDraw(adRequestConfig, adLoadCallback);
                break;
            case 1019:
                new CAdVideoKsFull(adRequestConfig, true, adLoadCallback);
                break;
            case 1003:
            case 1015:
                new CAdVideoTTReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1008:
            case 1072:
                new CAdVideoGdtReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1200:
                new CAdVideoAqiyiReward(adRequestConfig, adLoadCallback);
                break;
            case 1005:
            case 1029:
                adRequestConfig.setAdWidth(Ui.getScreenWidth());
                adRequestConfig.setAdHeight(Ui.getScreenHeight());
                AdRouter.getInstance().loadSizedVideo(adRequestConfig, adLoadCallback);
                break;
            case 1098:
                new CAdVideoHuaweiReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1104:
                new CAdVideoAliReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1093:
                new CAdVideoOppoReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1094:
                new CAdVideoSigmobReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1095:
                new CAdVideoVivoReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1083:
                new CAdDataTTFullScreenVideoInteraction(activity, adRequestConfig, true, adLoadCallback);
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, adRequestConfig, true, adLoadCallback);
                break;
            case 1289:
                new CAdFullBaiduReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1099:
                new CAdVideoBaiduReward(activity, adRequestConfig, adLoadCallback);
                break;
            case 1055:
                // Unlike the other branches, this one builds the ad object and calls onAdLoad on
                // the caller's thread before loadRewardVideo returns. adLoadCallback must be
                // non-null here.
                adLoadCallback.onAdLoad(new CAdVideoZK(adRequestConfig.getAdExt(),adRequestConfig));
                break;
            default:
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("adType:" + adRequestConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Unlike the other load methods, this does not check activity. Only the 1006 branch passes it
     * on, so a null activity matters only there.
     */
    public void loadSplash(Activity activity, BaseAdRequestConfig adRequestConfig, AdLoadCallback<CAdSplashData> adLoadCallback) {
        SdkHit.hitReq("request", adRequestConfig.getPosId(), adRequestConfig.getAdid(), adRequestConfig.getAdPage(), adRequestConfig.getAdType());
        int type = adRequestConfig.getAdType();
        if (type > 100000) {
            type = type / 100;
        }
        if (type > 10000) {
            type = type / 10;
        }
        switch (type) {
            case 1001:
                AdRouter.getInstance().loadSplash(adRequestConfig, adLoadCallback);
                break;
            case 1006:
                new CAdDataGdtSplash(activity, adRequestConfig, adLoadCallback);
                break;
            case 1071:
                new CAdDataKsSplash(adRequestConfig, adLoadCallback);
                break;
            default:
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("adType:" + adRequestConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Asks the ad cache manager to start its expiry-driven reload, tagged with the resume event
     * type.
     */
    public void onResume() {
        AdCacheManager.getInstance().startExpToLoad(CacheEventType.resume);
    }

    /**
     * Null config is rejected with a NullPointerException before anything else, including the
     * activity check. The request hit here uses SdkHit.hit with position, default-ad and
     * gold-position fields, not hitReq.
     */
    public void loadAd(Activity activity, BaseAdRequestConfig adRequestConfig, AdLoadCallback<CAdData> adLoadCallback) {
        Objects.requireNonNull(adRequestConfig, "config can not be null");
        if (activity == null) {
            if (adLoadCallback != null) {
                adLoadCallback.onAdFail("request activity is null" + activity);
            }
            return;
        }
        SdkHit.hit("request", adRequestConfig.getPosId(), adRequestConfig.getAdid(), adRequestConfig.getAdPage(), adRequestConfig.getHitAdPosition(), false, adRequestConfig.isDefaultAd(), adRequestConfig.isGoldPosition(), adRequestConfig.getAdType());
        int type = adRequestConfig.getAdType();
        if (type > 100000) {
            type = type / 100;
        }
        if (type > 10000) {
            type = type / 10;
        }
        // Type codes go through the same /100 then /10 reduction as in the video methods before
        // this switch.
        switch (type) {
            case 1002:
                AdRouter.getInstance().loadAdType1002(adRequestConfig, adLoadCallback);
                break;
            case 1005:
                AdRouter.getInstance().loadAdType1005(adRequestConfig, adLoadCallback);
                break;
            case 1014:
                AdRouter.getInstance().loadAdType1014(activity, adRequestConfig, adLoadCallback);
                break;
            // 1007 and 1057 build the same GDT template class; 1062 and 1073 likewise share the
            // GDT insert class.
            case 1007:
                //gdt
                new CAdDataGdtTemplate(activity, adRequestConfig, adLoadCallback);
                break;
            case 1020:
                new CAdDataKsDraw(adRequestConfig, adLoadCallback);
                break;
            case 1017:
                AdRouter.getInstance().loadAdType1017(activity, adRequestConfig, adLoadCallback);
                break;
            case 1011:
                // The 1011 and 1021 types go to the shared template and draw loader singletons,
                // not to a new ad object.
                TemplateAdLoader.getInstance().load(adRequestConfig, adLoadCallback);
                break;
            case 1057:
                //gdt
                new CAdDataGdtTemplate(activity, adRequestConfig, adLoadCallback);
                break;
            case 1021:
                DrawAdLoader.getInstance().load(adRequestConfig, adLoadCallback);
                break;
            case 1061:
                new CAdDataTTInsert(activity, adRequestConfig, adLoadCallback);
                break;
            case 1062:
                new CAdDataGDTInsert(activity, adRequestConfig, adLoadCallback);
                break;
            case 1073:
                new CAdDataGDTInsert(activity, adRequestConfig, adLoadCallback);
                break;
            case 1068:
                new CAdDataGdtBanner(activity, adRequestConfig, adLoadCallback);
                break;
            case 1067:
                //TT Banner
                new CAdDataTTBanner(activity, adRequestConfig, adLoadCallback);
                break;
            case 1101:
                new CAdDataBDInsert(activity, adRequestConfig, adLoadCallback);
                break;
            case 1081:
                new CAdDataTTInteraction(activity, adRequestConfig, adLoadCallback);
                break;
            case 1087:
                new CAdDataKSInterstitial(activity, adRequestConfig, adLoadCallback);
                break;
            case 1090:
                new CAdDataKSTemplate(activity, adRequestConfig, adLoadCallback);
                break;
            default:
                if (adLoadCallback != null) {
                    adLoadCallback.onAdFail("adType:" + adRequestConfig.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * Replaces the code stored by init. Calling init again replaces it back.
     */
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    /**
     * Affects network inits called after this, since they copy debug at call time. It also
     * switches AdLogSwitch output at once.
     */
    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
        AdLogSwitch.showLog = isDebug;
    }

    /**
     * Returns early, with only a log line, when the IS_OPEN_GDT switch is stored as false. The
     * switch defaults to true when unset.
     */
    public void initGdt(String gdtAppId) {
        boolean isopen = ConfigStore.getBoolean("IS_OPEN_GDT", true);
        if (!isopen) {
            AdLogSwitch.log("广点通Sdk未初始化");
            return;
        }
        this.gdtAppId = gdtAppId;
        // A non-empty APPID_GDT config value wins over the argument. For example, with a stored id
        // the passed id is ignored.
        if (StringUtils.isNotEmpty(ConfigStore.getString("APPID_GDT"))) {
            this.gdtAppId = ConfigStore.getString("APPID_GDT");
        }
        // Sets GDT's privacy map only when an auth controller exists; otherwise GDT keeps its own
        // defaults. Both mac_address and device_id follow the phone-state permission.
        if (this.authController != null) {
            Map<String, Boolean> map = new HashMap<>();
            map.put("mac_address", authController.isCanUsePhoneState());
            map.put("android_id", authController.isCanUseAndroidId());
            map.put("device_id", authController.isCanUsePhoneState());
            GlobalSetting.setAgreeReadPrivacyInfo(map);
        }
        AdLogSwitch.log("广点通AppId:" + this.gdtAppId);
        // This only initialises the SDK and does not start it. It uses the context from init, so
        // init must run first.
        GDTAdSdk.initWithoutStart(this.context, this.gdtAppId);
    }

    /**
     * Same switch-then-override pattern as initGdt, using IS_OPEN_KS and APPID_KS.
     */
    public void initKs(String ksAppId) {
        boolean isopen = ConfigStore.getBoolean("IS_OPEN_KS", true);
        if (!isopen) {
            AdLogSwitch.log("快手sdk未初始化");
            return;
        }
        this.ksAppId = ksAppId;
        if (StringUtils.isNotEmpty(ConfigStore.getString("APPID_KS"))) {
            this.ksAppId = ConfigStore.getString("APPID_KS");
        }
        AdLogSwitch.log("ksAppId:" + this.ksAppId);
        SdkConfig.Builder builder = new SdkConfig.Builder();
        // With an auth controller, KS asks it each time for location and network permission and
        // for IMEI, Android id, OAID and MAC. Without one, no custom controller is set.
        if (authController != null) {
            builder.customController(new KsCustomController() {
                @Override
                public boolean canReadLocation() {
                    return authController.isCanUseLocation();
                }

                @Override
                public boolean canUseNetworkState() {
                    return authController.isCanUseWifiState();
                }

                @Override
                public String getImei() {
                    return authController.getImei();
                }

                @Override
                public String getAndroidId() {
                    return authController.getAndroidId();
                }

                @Override
                public String getOaid() {
                    return authController.getDevOaid();
                }

                @Override
                public String getMacAddress() {
                    return authController.getMacAddress();
                }
            });
        }
        // getInstance returns this same object, so this is the context stored by init. appName and
        // debug are taken as they are now.
        KsAdSDK.init(AdSdk.getInstance().getContext(), builder
                .appId(this.ksAppId)
                .appName(this.appName)
                .showNotification(true)
                .debug(this.debug)
                .build());
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * Same switch-then-override pattern with IS_OPEN_TT and APPID_TT. When the switch is off it
     * returns without calling initCallback at all.
     */
    public void initTt(String ttAppId, final InitCallback initCallback) {
        boolean isopen = ConfigStore.getBoolean("IS_OPEN_TT", true);
        if (!isopen) {
            AdLogSwitch.log("头条sdk未初始化");
            return;
        }
        this.ttAppId = ttAppId;
        if (StringUtils.isNotEmpty(ConfigStore.getString("APPID_TT"))) {
            this.ttAppId = ConfigStore.getString("APPID_TT");
        }
        AdLogSwitch.log("ttAppId:" + this.ttAppId);
        // This default callback only logs. It is replaced when initCallback is given.
        TTAdSdk.Callback callback = new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdLogSwitch.log("adSdk **** tt init success：");
            }

            @Override
            public void fail(int code, String msg) {
                AdLogSwitch.log("adSdk **** tt init fail");
            }
        };
        if (initCallback != null) {
            // Forwards the outcome to the caller: onSuccess(true), or onFailed with code and
            // message joined without a space. For example, code 4000 and message x give "sdk
            // ttinit fail:msg 4000x".
            callback = new TTAdSdk.Callback() {
                @Override
                public void success() {
                    initCallback.onSuccess(true);
                    AdLogSwitch.log("adSdk **** tt init success：");
                }

                @Override
                public void fail(int code, String msg) {
                    initCallback.onFailed("sdk ttinit fail:msg " + code + msg);
                    AdLogSwitch.log("adSdk **** tt init fail");
                }
            };
        }
        // The auth controller is used directly as TT's controller, since it is assignable to
        // TTCustomController.
        TTCustomController customController = authController;
        if (customController == null) {
            // The fallback overrides only getDevOaid. It returns an empty string until a user
            // property is set.
            customController = new TTCustomController() {
                @Override
                public String getDevOaid() {
                    return userProperty == null ? "" : userProperty.getOaid();
                }
            };
        }

        // The two builds differ only in directDownloadNetworkType: this branch passes 4 and 3 and
        // the other passes none. Every other setting and the start call are the same.
        if (this.directDownload) {
            TTAdSdk.init(this.context, new TTAdConfig.Builder()
                    .appId(this.ttAppId)
                    .useTextureView(true)
                    .appName(this.appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .debug(this.debug)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(this.multiProcess)
                    .customController(customController)
                    .build());
            TTAdSdk.start(callback);
        } else {
            TTAdSdk.init(this.context, new TTAdConfig.Builder()
                    .appId(this.ttAppId)
                    .useTextureView(true)
                    .appName(this.appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .debug(this.debug)
                    .directDownloadNetworkType()
                    .supportMultiProcess(this.multiProcess)
                    .customController(customController)
                    .build());
            TTAdSdk.start(callback);
        }
    }

    /**
     * The property is stored before it is applied, so the permission thread started by
     * applyUserProperty sees it. A null is stored but raises no flags and sends no report.
     */
    public void setUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
        applyUserProperty(userProperty);
    }

    public String getAdCode() {
        return adCode;
    }

    public AdAuthCustomerController getAuthController() {
        return authController;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /**
     * A fixed string, independent of any setting.
     */
    public String getVersion() {
        return "2.0.5.1.7.4";
    }

    /**
     * Same as the full init, but with no auth controller.
     */
    public void init(Context context, Application application, String adCode, int platformId, String appName, boolean directDownload, boolean multiProcess) {
        // Passes null for the auth controller, so the network inits use their fallback privacy
        // paths.
        init(context, application, adCode, platformId, appName, directDownload, multiProcess, null);
    }

    public void init(Context context,
                     Application application,
                     String adCode,
                     int platformId,
                     String appName,
                     boolean directDownload,
                     boolean multiProcess,
                     AdAuthCustomerController authController) {
        // init only stores settings and prepares the config store and notification channel. Each
        // ad network still needs its own init call afterwards.
        this.context = context;
        // The channel is read from DeviceUtils here, once, and is not refreshed later.
        this.adCode = adCode;
        this.platformId = platformId;
        this.appName = appName;
        this.channel = DeviceUtils.getChannel(context);
        this.directDownload = directDownload;
        this.multiProcess = multiProcess;
        this.application = application;
        this.authController = authController;
        // Must run before the network inits, since each reads its on/off switch and id override
        // from ConfigStore. Both calls need context, which is set above.
        ConfigStore.init(context);
        createNotificationChannel();
    }

    /**
     * Needs context, so it fails before init has set it.
     */
    public void createNotificationChannel() {

        // 创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only on API 26 and above, where channels exist. If a "reward" channel already exists
            // it is kept, so repeated calls create it only once.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("reward");
            if (channel == null) {
                channel = new NotificationChannel("reward", "奖励发放", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * HwAds and HiAd are set up only when the id is non-empty; the id itself is not passed to
     * them. Any exception is caught and logged.
     */
    public void initHuawei(Application context, String huaweiAppId) {
        try {
            if (huaweiAppId != null && huaweiAppId.length() > 0) {
                HwAds.init(context);
                HiAd.getInstance(context).enableUserInfo(true);
            }
        } catch (Exception e) {
            AdLogSwitch.log("" + e.getMessage());
        }
    }

    public void initPlaceholder(Application context, String placeholderAppId) {
        // Intentionally does nothing
    }

    /**
     * The id is stored and passed straight to OPPO's init with the current debug flag and stored
     * context. No switch or override is applied, unlike GDT, KS and TT.
     */
    public void initOppo(String oppoAppId) {
        try {
            this.oppoAppId = oppoAppId;
            InitParams initParams = new InitParams.Builder()
                    .setDebug(debug)
                    .build();
            // The listener results are only logged and are not reported to the caller.
            MobAdManager.getInstance().init(AdSdk.getInstance().getContext(), oppoAppId, initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    AdLogSwitch.log("adSdk oppo IInitListener onSuccess");
                }

                @Override
                public void onFailed(String s) {
                    AdLogSwitch.log("adSdk oppo IInitListener onFailed" + s);
                }
            });
            // Logged as soon as init returns, whatever the listener later reports.
            AdLogSwitch.log("adSdk oppo OppoAppId:" + this.oppoAppId);
        } catch (Exception e) {
            AdLogSwitch.log("" + e.getMessage());
        }
    }

    /**
     * Unlike GDT, KS and TT, there is no config switch or id override here. Any exception in
     * building the config or calling init is caught and logged.
     */
    public void initVivo(Application context, String vivoAppId) {
        try {
            VCustomController controller = null;
            // Without an auth controller, the fallback grants Wi-Fi, phone, location and storage
            // use and returns no location. It returns the IMEI from the user property at query
            // time, or an empty string.
            if (authController == null) {
                controller = new VCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return userProperty == null ? "" : userProperty.getImei();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }
                };
            } else {
                // With an auth controller, each query is delegated to it unchanged.
                controller = new VCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return authController.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return authController.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return authController.getImei();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return authController.isCanUseLocation();
                    }

                    @Override
                    public VLocation getLocation() {
                        return authController.getLocation();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return authController.isCanUseWriteExternal();
                    }
                };
            }
            // Built with the debug flag as it stands now, so setDebug must come first for it to
            // take effect.
            VAdConfig adConfig = new VAdConfig.Builder().setMediaId(vivoAppId).setDebug(debug).setCustomController(controller).build();
            // Success and failure are only logged.
            VivoAdManager.getInstance().init(context, adConfig, new VInitCallback() {
                @Override
                public void suceess() {
                    AdLogSwitch.log("SDKInit suceess");
                }

                @Override
                public void failed(@NonNull VivoAdError vivoAdError) {
                    AdLogSwitch.log("SDKInitfailed: " + vivoAdError.toString());
                }
            });
        } catch (Exception e) {
            AdLogSwitch.log("adSdk vivo " + e.getMessage());
        }
    }

    /**
     * Reflects the flag set by setSplashEnabled, true by default.
     */
    public boolean isSplashEnabled() {
        return this.splashEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

}

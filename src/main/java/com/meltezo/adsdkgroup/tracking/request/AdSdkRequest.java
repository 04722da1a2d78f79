/*
 * An immutable holder for eleven strings, set once by the constructor and read back through one
 * getter each; nothing is checked or defaulted, so null or empty values pass through unchanged.
 */
package com.meltezo.adsdkgroup.tracking.request;

/**
 * The parameters of the region-lock call (AdSdkClient.requestLock), in the order they are sent.
 */
public class AdSdkRequest {
    private final String product;
    private final String channel;
    private final String oaid;
    private final String imei;
    private final String androidId;
    private final String pkgs;
    private final String userId;
    private final String mac;
    private final String appVersion;
    private final String ua;
    private final String model;

    /**
     * Every parameter is a String, so the compiler cannot catch two swapped arguments; callers
     * must follow the field order, with product first and model last.
     */
    public AdSdkRequest(String product, String channel, String oaid, String imei, String androidId, String pkgs,
                        String userId, String mac, String appVersion, String ua, String model) {
        // The references are stored as given, with no trimming or validation here.
        this.product = product;
        this.channel = channel;
        this.oaid = oaid;
        this.imei = imei;
        this.androidId = androidId;
        this.pkgs = pkgs;
        this.userId = userId;
        this.mac = mac;
        this.appVersion = appVersion;
        this.ua = ua;
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public String getChannel() {
        return channel;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getPkgs() {
        return pkgs;
    }

    public String getUserId() {
        return userId;
    }

    public String getMac() {
        return mac;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUa() {
        return ua;
    }

    public String getModel() {
        return model;
    }
}

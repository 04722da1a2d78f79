/*
 * An immutable carrier of five strings, filled by the constructor and read through matching
 * getters, with no checks or defaults.
 */
package com.meltezo.adsdkgroup.tracking.request;

/**
 * The parameters of AdSdkClient.requestGuiDsp.
 */
public class DspRequest {
    private final String androidId;
    private final String oaid;
    private final String pkgChannel;
    private final String product;
    private final String userId;

    /**
     * The argument order differs from AdSdkRequest: androidId comes first and product fourth, and
     * all are Strings, so a mix-up still compiles.
     */
    public DspRequest(String androidId, String oaid, String pkgChannel, String product, String userId) {
        this.androidId = androidId;
        this.oaid = oaid;
        this.pkgChannel = pkgChannel;
        this.product = product;
        this.userId = userId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPkgChannel() {
        return pkgChannel;
    }

    public String getProduct() {
        return product;
    }

    public String getUserId() {
        return userId;
    }
}

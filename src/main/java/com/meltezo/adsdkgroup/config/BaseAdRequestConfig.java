/*
 * Holds the settings of one ad request. Callers fill in the slot, page, size, position, gold flag
 * and parent view through the Builder. The ad type, ad id, size and hid can still be changed
 * afterwards through setters on the built object.
 */
package com.meltezo.adsdkgroup.config;

import android.view.ViewGroup;

/**
 * One ad request: the app's slot (posId) and page, and the ad type and ad id the slot resolves
 * to (set by SdkAdLoader from the ad config).
 */
public class BaseAdRequestConfig {
    private int posId;
    private int adid;
    private int adType;
    private String adPage;
    /**
     * Exposed through getHitAdPosition rather than a getter named after the field.
     */
    private int position;
    private boolean goldPosition;
    private boolean defaultAd;
    private int adWidth;
    private int adHeight;
    /**
     * The container the ad is placed in; it stays null when the Builder never sets it.
     */
    private ViewGroup parentView;
    private String hid;
    private String adExt;

    public int getPosId() {
        return posId;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getHitAdPosition() {
        return position;
    }

    public boolean isGoldPosition() {
        return goldPosition;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getAdExt() {
        return adExt;
    }

    public static class Builder {
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int posId) {
            config.posId = posId;
            return this;
        }

        public Builder setGoldPosition(boolean goldPosition) {
            config.goldPosition = goldPosition;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            config.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            config.adHeight = adHeight;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            config.parentView = parentView;
            return this;
        }

        /**
         * Returns the same object the Builder has been writing into, without a copy, so calling
         * setters on this Builder after build also changes the config already handed out.
         */
        public BaseAdRequestConfig build() {
            return config;
        }
    }
}

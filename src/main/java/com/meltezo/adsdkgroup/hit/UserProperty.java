/*
 * Holds the user and device facts handed to the ad layer. Fields are set only through Builder, and
 * only product, the cold-boot flag, oaid, imei and user id can be read back. The builder writes
 * straight into the one instance it creates, so build() hands out that same object. After build(),
 * only setUserid can still change a field from outside.
 */
package com.meltezo.adsdkgroup.hit;

/**
 * The app user as the ad layer knows it.
 */
public class UserProperty {
    private int appid;
    private String oaid;
    private String imei;
    private boolean coldBoot;
    private String macAddress;
    /**
     * Stays 0 until a builder or setUserid sets it.
     */
    private long userid;
    private String activeChannel;
    private boolean anonymous;
    private boolean filterRegion;
    private String vestPackage;
    private String product;
    /**
     * Stored as the array the caller passed, so later changes to that array show up here.
     */
    private Double[] location;

    public String getProduct() {
        return product;
    }

    public boolean isColdBoot() {
        return coldBoot;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public long getUserid() {
        return userid;
    }

    /**
     * The user id is the only field that can still change once the object is built.
     */
    public void setUserid(long userid) {
        this.userid = userid;
    }

    public static class Builder {
        /**
         * Each builder owns exactly one instance, and every setter writes into it at once.
         */
        private final UserProperty property = new UserProperty();

        public Builder setAppid(int appid) {
            property.appid = appid;
            return this;
        }

        public Builder setOaid(String oaid) {
            property.oaid = oaid;
            return this;
        }

        public Builder setIsColdBoot(boolean coldBoot) {
            property.coldBoot = coldBoot;
            return this;
        }

        public Builder setMac_Address(String macAddress) {
            property.macAddress = macAddress;
            return this;
        }

        public Builder setUserid(long userid) {
            property.userid = userid;
            return this;
        }

        public Builder setActiveChannel(String activeChannel) {
            property.activeChannel = activeChannel;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            property.anonymous = anonymous;
            return this;
        }

        public Builder setFilterRegion(boolean filterRegion) {
            property.filterRegion = filterRegion;
            return this;
        }

        public Builder setVestPackage(String vestPackage) {
            property.vestPackage = vestPackage;
            return this;
        }

        public Builder setProduct(String product) {
            property.product = product;
            return this;
        }

        public Builder setLocation(Double[] location) {
            property.location = location;
            return this;
        }

        /**
         * Nothing is checked. Fields never set stay null, 0 or false, and every call returns the
         * same object.
         */
        public UserProperty build() {
            return property;
        }
    }
}

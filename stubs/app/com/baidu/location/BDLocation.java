// Stand-in for the Baidu location SDK (not served here): only the members this app calls. A failed
// fix has latitude and longitude Double.MIN_VALUE.
package com.baidu.location;

public class BDLocation {
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the conditions for a fix were not met. */
    public static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final Address address;

    public BDLocation(double latitude, double longitude, int locType, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }
}

// Stand-in for the Baidu location SDK (not served here): only the members this app calls.
// start() gives one fix, read from a setting (system properties "baidu.location.lat" and
// "baidu.location.lon", address parts "baidu.location.<adcode|province|city|district|street>"), to
// the registered listeners on the main thread; without a setting the fix fails (locType 62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliverFix;
    private LocationClientOption locOption = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        locOption = option;
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private void deliverFix() {
        String lat = System.getProperty("baidu.location.lat");
        String lon = System.getProperty("baidu.location.lon");
        BDLocation location;
        if (lat == null || lon == null) {
            location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, BDLocation.TypeCriteriaException, null);
        } else {
            Address address = locOption.isNeedAddress() ? new Address(
                    System.getProperty("baidu.location.adcode", ""),
                    System.getProperty("baidu.location.province", ""),
                    System.getProperty("baidu.location.city", ""),
                    System.getProperty("baidu.location.district", ""),
                    System.getProperty("baidu.location.street", "")) : null;
            location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon), BDLocation.TypeNetWorkLocation, address);
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

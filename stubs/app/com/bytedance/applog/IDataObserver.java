// Stand-in for ByteDance AppLog (not served here): only the members this app calls.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String deviceId, String installId, String ssid);

    void onRemoteIdGet(boolean isLocal, String clientUdid, String deviceId, String openUdid,
                       String installId, String ssid, String timeSec);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String ssVids, String abVersion);
}

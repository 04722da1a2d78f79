/*
 * Collects properties for one analytics event in a JSONObject and records it with the Sensors Data
 * SDK. Callers chain create and the put methods, then call send, which passes the work to
 * ThreadUtils. On that thread trackEvent adds common identity fields from AdSdkClient and AdSdk,
 * tracks the event, and flushes at once when HttpManager reports the context as debuggable.
 * Calling send twice writes the common fields into the same object again and tracks the event
 * twice.
 */
package com.meltezo.adsdkgroup.tracking.event;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.loader.HttpManager;
import com.meltezo.adsdkgroup.log.AdLogSwitch;
import com.meltezo.adsdkgroup.tracking.AdSdkClient;
import com.meltezo.adsdkgroup.utils.ThreadUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {
    private JSONObject properties;
    private String eventName;

    private EventBuilder(String eventName) {
        this.eventName = eventName;
        properties = new JSONObject();
    }

    public static EventBuilder create(String eventName) {
        return new EventBuilder(eventName);
    }

    /**
     * Runs after the caller's puts, so these keys override any the caller set with the same name.
     * For example, reportDsp's long userId is replaced by AdSdkClient's string userId. A null
     * value such as an unset oaid removes the key instead of storing null.
     */
    private EventBuilder fillCommonFields() {
        try {
            properties.put("userId", AdSdkClient.getInstance().userId);
            properties.put("os", "android");
            properties.put("appId", AdSdkClient.getInstance().appId);
            properties.put("os_version", AdSdkClient.getInstance().osVersion);
            properties.put("timestampClient", System.currentTimeMillis());
            properties.put("app_version", AdSdkClient.getInstance().appVersion);
            properties.put("channel", AdSdkClient.getInstance().channel);
            properties.put("product", AdSdkClient.getInstance().product);
            properties.put("oaid", AdSdkClient.getInstance().oaid);
            properties.put("android_id", AdSdkClient.getInstance().androidId);
            properties.put("sdk_version", AdSdk.getInstance().getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            AdLogSwitch.log("adSdk 错误 " + e.getMessage());
        }

        return this;
    }

    /**
     * Each put swallows JSONException and returns this so the chain continues; the key is then
     * just missing.
     */
    public EventBuilder putLong(String key, long value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Takes values such as the Boolean locked flag; a null obj removes the key.
     */
    public EventBuilder putObject(String key, Object obj) {
        try {
            properties.put(key, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A null value removes the key, so reportDsp with a null status sends no extend1.
     */
    public EventBuilder putString(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void send() {
        // Only queues the work, and properties are read later on the worker thread, so the builder
        // must not be changed after send.
        ThreadUtils.execute(new Runnable() {
            @Override public void run() {
                trackEvent(HttpManager.isDebugable(AdSdkClient.getInstance().context));
            }
        });
    }

    /**
     * Can also be called directly to track on the current thread. When flush is true, queued
     * events are pushed at once instead of waiting for the SDK's own schedule.
     */
    public void trackEvent(boolean flush) {
        fillCommonFields();
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(AdSdkClient.getInstance().context);
        // With no shared instance, the event is dropped after a log line.
        if (sensorsDataAPI == null) {
            AdLogSwitch.log("adSdk 空 " + sensorsDataAPI);
            return;
        }
        sensorsDataAPI.track(eventName, properties);
        if (flush) {
            sensorsDataAPI.flush();
        }
    }
}

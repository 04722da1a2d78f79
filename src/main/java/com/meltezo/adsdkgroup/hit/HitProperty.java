/*
 * Wraps one tracking EventBuilder: hit creates it by event name, put adds fields in a chain, and
 * send dispatches it. Each hit call starts a fresh event.
 */
package com.meltezo.adsdkgroup.hit;

import com.meltezo.adsdkgroup.tracking.event.EventBuilder;

/**
 * One ad-layer hit (analytics event), sent through the tracking EventBuilder.
 */
public class HitProperty {
    private final EventBuilder event;

    private HitProperty(String eventName) {
        event = EventBuilder.create(eventName);
    }

    public static HitProperty hit(String eventName) {
        return new HitProperty(eventName);
    }

    public HitProperty put(String key, Object value) {
        event.putObject(key, value);
        return this;
    }

    public void send() {
        event.send();
    }
}

package com.meltezo.adsdkgroup.utils;

import android.content.Context;

import channel.sdk.reader.core.ChannelReader;

/**
 * Device and package facts for the ad layer.
 */
public class DeviceUtils {
    /**
     * The channel written into the installed package ("" when it carries none).
     */
    public static String getChannel(Context context) {
        String channel = ChannelReader.getChannel(context);
        return channel == null ? "" : channel;
    }
}

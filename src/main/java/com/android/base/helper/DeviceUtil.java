/*
 * Collects the text form of every non-loopback address on every network interface, IPv4 and IPv6
 * alike. On failure it returns whatever it gathered up to that point.
 */
package com.android.base.helper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {

    /** The addresses of all network interfaces, loopback left out. */
    public static List<String> getAllNetworkIp() {
        List<String> ips = new ArrayList<>();
        try {
            // getNetworkInterfaces can return null when no interfaces are found, and
            // Collections.list then throws. That exception is caught below and yields the list as
            // collected so far.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        ips.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            DebugLog.log("getAllNetworkIp", e.getMessage());
        }
        return ips;
    }
}

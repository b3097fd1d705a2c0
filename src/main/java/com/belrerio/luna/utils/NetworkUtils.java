/*
 * Returns the device's IPv4 address as a dotted string by scanning network interfaces and their
 * addresses in the order the platform lists them.
 */
package com.belrerio.luna.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    /**
     * The device's first IPv4 address that is not loopback; "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped even when they are the only non-loopback ones, so
                    // such a device gets the empty string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces is only logged, so the caller gets the same empty
            // string as when nothing matched.
            e.printStackTrace();
        }
        return "";
    }
}

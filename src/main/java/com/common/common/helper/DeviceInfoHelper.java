/*
 * Gives the game two device identifiers: the Android ID, taken straight from DevicesUtils, and an
 * IPv4 address found by walking the device's network interfaces.
 */
package com.common.common.helper;

import com.common.common.utils.DevicesUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers for the game and the SDK.
 */
public class DeviceInfoHelper {

    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    /** The phone's first non-loopback IPv4 address, or "". */
    public static String getIpAddress() {
        try {
            // The first match in the system's listing order is returned, so on a device with
            // several active interfaces the order of that listing decides which address comes
            // back.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address matched or when listing the interfaces threw.
        return "";
    }
}

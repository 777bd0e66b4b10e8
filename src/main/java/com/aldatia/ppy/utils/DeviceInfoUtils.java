package com.aldatia.ppy.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device id, address and MAC sent with sign-in and other requests.
 */
public class DeviceInfoUtils {

    /**
     * A stable id for this device: a UUID derived from the Android id and the device model.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + Build.BRAND + Build.MODEL + Build.DEVICE;
        return UUID.nameUUIDFromBytes(source.getBytes()).toString();
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or "" if there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The hardware address of wlan0 (or else of the first interface that has one), as
     * "aa:bb:cc:dd:ee:ff"; Android's "02:00:00:00:00:00" when none can be read.
     */
    public static String getMacAddress() {
        try {
            byte[] mac = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0) {
                    continue;
                }
                if (mac == null || "wlan0".equalsIgnoreCase(ni.getName())) {
                    mac = hw;
                }
            }
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}

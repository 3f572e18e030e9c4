package com.sina.anime.dev.info;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备网络信息
 */
public class TelephonyInfo {

    /**
     * wlan0 网卡的 MAC 地址（如 "AA:BB:CC:DD:EE:FF"），读不到时为空串
     */
    public static String getMacAddress() {
        // Any Throwable while walking the interfaces is printed and swallowed, so callers only
        // ever see a string. It is empty when there is no wlan0 interface or no address.
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, so a byte of -1 prints as FF.
                    // Six bytes give a 17-character string.
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}

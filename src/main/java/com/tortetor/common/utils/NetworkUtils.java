/*
 * Every query reads the active NetworkInfo afresh through getActiveNetworkInfo, which gets its
 * Context from AppContext. A missing context, service or network comes back as null, and each
 * caller reads null as not connected. The boolean checks differ only in whether they test
 * availability and which connection type they require; getNetworkType maps the same info onto the
 * NETWORK_ constants. The remaining methods are aliases that forward to these checks.
 */
package com.tortetor.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state of the device, read from ConnectivityManager's active network.
 */
public class NetworkUtils {

    /**
     * Results of getNetworkType. NETWORK_NONE also covers a connected network whose type is
     * neither wifi, ethernet nor mobile.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    private static NetworkInfo getActiveNetworkInfo() {
        AppContext.ensureInitialized();
        Context context = AppContext.getContext();
        // Without a context there is no way to reach ConnectivityManager, so null stands for no
        // network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; callers then give
        // false or NETWORK_NONE.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // Unlike isConnected, this also requires isAvailable, so it is at least as strict.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobile() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected() {
        return isMobile();
    }

    /**
     * 0 none, 1 wifi, 2 2G, 3 3G, 4 4G; a mobile network of a later or unknown kind counts as 4G.
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Ethernet is reported as NETWORK_WIFI, so on ethernet getNetworkType gives 1 while isWifi
        // is false.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // For other types, such as Bluetooth, the result is 0 even though isConnected may be true.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_NONE;
        }
        // The subtype picks the generation; e.g. NETWORK_TYPE_HSPAP gives 3G, while
        // NETWORK_TYPE_LTE or NETWORK_TYPE_UNKNOWN falls to default and gives 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            default:
                return NETWORK_4G;
        }
    }
}

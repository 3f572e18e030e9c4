// Stand-in for the GlobalGray library (com.u2tzjtne.globalgray, jitpack only): the switch that
// turns the app's screens grey. Written from the app's callers; it keeps the switch for the app.
package com.u2tzjtne.globalgray;

public class DeviceInfoUtils {

    private static boolean globalGrayEnable;

    public static void setGlobalGrayEnable(boolean enable) {
        globalGrayEnable = enable;
    }
}

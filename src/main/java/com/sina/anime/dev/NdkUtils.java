/*
 * Loads native-lib on class initialization and exposes two native checks that return ints.
 */
package com.sina.anime.dev;

public class NdkUtils {
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * 是否运行在模拟器上
     */
    public static native int isEmulator();

    /**
     * 是否xposed
     */
    public static native int hasXposed();

}

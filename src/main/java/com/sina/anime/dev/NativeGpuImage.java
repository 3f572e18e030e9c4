/*
 * Declares static native entry points backed by the "gpuimage-library" shared library and records
 * whether that library loaded. Callers such as ImeiUtils check loaded before calling any of these
 * methods, because calling one while the library is absent throws UnsatisfiedLinkError.
 */
package com.sina.anime.dev;

import android.util.Log;

public class NativeGpuImage {

    public native static String a(Object context, byte[] data, int mode);

    public native static String b(Object context, String text, int mode);

    // Device info as a JSON string
    public native static String f(Object context);

    // IMEIs, comma separated
    public native static String g(Object context);

    public native static String h(Object context);

    public native static int i(Object context);

    public native static void id();

    public native static int ie(Object context, String key);

    public native static int ip(Object context, String key, int value);

    public native static int ir(Object context, String key, int value);

    public native static String k();

    public native static String l(String first, String second, String third);

    /**
     * Set only by the static initializer, so it stays false when loadLibrary throws.
     */
    public static boolean loaded = false;

    static {
        // Catching Throwable rather than Exception covers UnsatisfiedLinkError, which is an Error,
        // so a missing library leaves loaded false instead of failing class initialization.
        try {
            System.loadLibrary("gpuimage-library");
            loaded = true;
        } catch (Throwable e) {
            Log.e("NDK Throwable", e.getMessage());

        }
    }
}

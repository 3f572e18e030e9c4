package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's AdError: code and message of a failed ad request or show.
 */
public class AdError {
    /** No ad filled the request: the stand-in never has an ad. */
    public static final int ERROR_CODE_NO_AD = 20001;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

package com.tortetor.ad.enumeration;

/**
 * Where an ad request failed. The value is the two-digit prefix of the error code shown to the
 * user ("<value>-<code>").
 */
public enum AdErrorType {
    AD_REQUEST("01"),
    AD_NO_NETWORK("02"),
    AD_VIEW_RENDER("03"),
    AD_VIDEO("04"),
    AD_ADV_CALLBACK("05"),
    AD_ADV_CALLBACK_SERVER_ERROR("06");

    private final String value;

    AdErrorType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

package com.youzan.androidsdk;

/**
 * Stand-in for Youzan's YouzanToken: the shop session a login hands back.
 */
public class YouzanToken {
    private String accessToken;
    private String cookieKey;
    private String cookieValue;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}

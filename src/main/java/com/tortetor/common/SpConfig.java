package com.tortetor.common;

/**
 * SpUtils keys of the login session.
 */
public class SpConfig {

    /**
     * Time of the last successful login refresh, written by SplashInit.
     */
    public static final String TOKEN_REFRESH_TIME = CommonConstants.lastRefreshLoginKey;
}

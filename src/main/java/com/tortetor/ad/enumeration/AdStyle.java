package com.tortetor.ad.enumeration;

/**
 * The kind of ad a request is for.
 */
public enum AdStyle {
    SPLASH,
    FEED,
    REWARD
}

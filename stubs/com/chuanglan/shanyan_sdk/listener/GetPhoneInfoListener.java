package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan's pre-fetch (phone info) result listener.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}

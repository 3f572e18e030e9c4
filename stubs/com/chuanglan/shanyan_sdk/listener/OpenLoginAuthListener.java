package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan's listener told whether the one-key auth page opened (code 1000 = opened).
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

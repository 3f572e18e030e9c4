package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan's one-key login result listener (code 1000 = token in result).
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

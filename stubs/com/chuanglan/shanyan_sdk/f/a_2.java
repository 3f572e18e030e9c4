package com.chuanglan.shanyan_sdk.f;

/**
 * Stand-in for Shanyan's auth-page action listener (privacy checkbox changes and the like), under
 * the obfuscated name the app calls it by.
 */
public interface a_2 {
    void ActionListner(int type, int result, String data);
}

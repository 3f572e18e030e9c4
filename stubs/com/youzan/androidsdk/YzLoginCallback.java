package com.youzan.androidsdk;

/**
 * Stand-in for Youzan's login callback.
 */
public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String reason);
}

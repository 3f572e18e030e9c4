package com.tortetor.ad.cache;

import com.tortetor.ad.enumeration.AdErrorType;

/**
 * Reports the server's reward decision. onError is turned into an AdErrorInfo with style REWARD.
 */
public interface RewardServiceCallback {
    void onSuccess();

    void onError(AdErrorType adErrorType, int errorCode, String errorMsg);
}

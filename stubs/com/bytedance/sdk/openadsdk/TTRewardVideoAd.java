package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle (openadsdk)'s TTRewardVideoAd: a loaded rewarded video.
 */
public interface TTRewardVideoAd {
}

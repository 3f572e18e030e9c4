package com.bytedance.msdk.api.reward;

/**
 * Stand-in for GroMore's RewardItem: the reward granted after a rewarded video.
 */
public interface RewardItem {
}

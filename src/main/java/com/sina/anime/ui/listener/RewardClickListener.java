/*
 * Callback carrying the reward bean whose claim button was tapped.
 */
package com.sina.anime.ui.listener;

import com.sina.anime.bean.svip.grow.SvipGrowRewardBean;

public interface RewardClickListener {
    /**
     * 领取按钮点击
     * @param rewardBean 领取item
     */
    void rewardClickListenser(SvipGrowRewardBean rewardBean);
}

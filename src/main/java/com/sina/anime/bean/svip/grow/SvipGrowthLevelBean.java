package com.sina.anime.bean.svip.grow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One VIP growth level: its number, the growth needed, and the rewards that come with it.
 */
public class SvipGrowthLevelBean implements Serializable {

    public String level_id;
    public int level_no;
    public int level_growth_num;
    public List<SvipGrowRewardBean> mList = new ArrayList<>();

    public static SvipGrowthLevelBean parse(JSONObject jo) {
        SvipGrowthLevelBean bean = new SvipGrowthLevelBean();
        if (jo != null) {
            bean.level_id = jo.optString("level_id");
            bean.level_no = jo.optInt("level_no");
            bean.level_growth_num = jo.optInt("level_growth_num");
        }
        return bean;
    }

    /**
     * rewardList is keyed by level_id and holds the level's rewards; rewardLogList records the
     * user's claims keyed by reward_id.
     */
    public void parseReward(String siteImage, int vip_level, JSONObject rewardList, JSONObject rewardLogList) {
        JSONArray rewards = rewardList == null ? null : rewardList.optJSONArray(level_id);
        if (rewards == null) {
            return;
        }
        for (int i = 0; i < rewards.length(); i++) {
            mList.add(new SvipGrowRewardBean().parse(rewards.optJSONObject(i), rewardLogList, level_no, vip_level, siteImage));
        }
    }
}

/*
 * Parses the VIP growth home response into the user's VIP info, an ordered list of VIP levels and
 * a list of page sections. parse fills mSvipInfo first, because the level loop, the reward parsing
 * and the speed-up text all compare against the user's vip_level and vip_growth_num. Sections go
 * into mList in a fixed order: growth value intro (index 0), speed-up (index 1) and level intro
 * (index 2). Any of the three is left out when its data is missing. Only an empty or missing level
 * list makes parse throw.
 */
package com.sina.anime.bean.svip.grow;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.sharesdk.login.LoginHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * VIP成长体系主页
 */
public class SvipGrowBean implements Parser<SvipGrowBean>, Serializable {
    //服务器时间
    public long current_time;
    //当前等级的成长值
    public int vip_level_growth_num;

    //当前VIP等级在列表中的下标位置
    public int my_level_position = -1;
    public SvipInfo mSvipInfo = new SvipInfo();
    //VIP等级列表
    public List<SvipGrowthLevelBean> mLevlList = new ArrayList<>();

    //VIP详情列表
    public List<Object> mList = new ArrayList<>();

    public int getCurrentGowthNum() {
        return mSvipInfo.vip_growth_num;
    }

    /**
     * An index outside the list falls back to the last level, so asking for a level past the top
     * returns the top threshold. For example, with 5 levels, getGrowthNum(7) returns entry 4's
     * value. An empty list would throw even from the fallback, but a successful parse never leaves
     * it empty.
     */
    public int getGrowthNum(int level) {
        try {
            return mLevlList.get(level).level_growth_num;
        } catch (Exception e) {
            return mLevlList.get(mLevlList.size() - 1).level_growth_num;
        }
    }

    /**
     * Uses the same fallback to the last entry as getGrowthNum.
     */
    public int getVipLevel(int level) {
        try {
            return mLevlList.get(level).level_no;
        } catch (Exception e) {
            return mLevlList.get(mLevlList.size() - 1).level_no;
        }
    }


    @Override
    public SvipGrowBean parse(Object _jo, Object... obj) throws Exception {
        JSONObject jo = (JSONObject) _jo;
        current_time = jo.optLong("current_time");
        String siteImage = jo.optString("site_image");
        mSvipInfo.parseVipUserList(jo.optJSONObject("vip_user_info"), current_time);
        // This runs before the level list is read, so the VIP info is already handed to
        // LoginHelper even when parse later throws for an empty level list.
        LoginHelper.setUserVip(mSvipInfo);

        JSONObject rewardList = jo.optJSONObject("vip_level_reward_list");
        JSONObject rewardLogList = jo.optJSONObject("vip_level_reward_log_list");

        // Unlike the optional fields around it, this uses getJSONArray, which throws when the key
        // is absent, so a response without levels fails the whole parse.
        JSONArray levelJA = jo.getJSONArray("vip_growth_level_list");
        for (int i = 0; i < levelJA.length(); i++) {
            SvipGrowthLevelBean temp = SvipGrowthLevelBean.parse(levelJA.getJSONObject(i));
            if (temp.level_no == mSvipInfo.vip_level) {
                vip_level_growth_num = temp.level_growth_num;
                my_level_position = i;
            }
            // Each level receives the user's level and both reward maps, so its rewards can mark
            // themselves as reached or claimed.
            temp.parseReward(siteImage, mSvipInfo.vip_level, rewardList, rewardLogList);
            mLevlList.add(temp);
        }

        if (mLevlList.isEmpty()) {
            throw new JSONException("数据异常");
        }

        JSONObject recommend_list = jo.optJSONObject("recommend_list");
        // If recommend_list is null or the array is empty, the exception is caught and only this
        // section is skipped.
        try {
            JSONArray jsonArray = recommend_list.getJSONArray("recommend_vip_growth_system_growth_value_intro");
            BaseRecommendItemBean temp = new BaseRecommendItemBean().parse(jsonArray.getJSONObject(0), siteImage);

            SvipGrowLocationBean bean = new SvipGrowLocationBean();
            bean.location_cn = temp.title;
            bean.location_en = "recommend_vip_growth_system_growth_value_intro";
            bean.location_index = 0;
            bean.location_remark = temp.remark;

            bean.mList.add(temp);
            mList.add(bean);
        } catch (Exception e) {}


        JSONArray speedUpJA = jo.optJSONArray("vip_growth_config_list");
        if (speedUpJA != null && speedUpJA.length() > 0) {
            SvipGrowLocationBean bean = new SvipGrowLocationBean();
            bean.location_cn = "加速升级";
            // The remark is built only when the user's position is below the last index. This
            // includes the not-found case of -1. It subtracts the user's growth from the list
            // entry at index vip_level. For example, vip_level 2, growth 150 and entry 2 at 300
            // gives "还差150成长值升级为VIP3".
            if (my_level_position < (mLevlList.size() - 1)) {
                bean.location_remark = "还差" + Math.abs((mLevlList.get(mSvipInfo.vip_level).level_growth_num - mSvipInfo.vip_growth_num)) + "成长值升级为VIP" + (mSvipInfo.vip_level + 1);
            }

            bean.location_en = SvipGrowLocationEn.RECOMMEND_VIP_GROW_SPEED_UP;
            bean.location_index = 1;

            for (int i = 0; i < speedUpJA.length(); i++) {
                try {
                    // Entries that fail to parse, including unsupported product types, are dropped
                    // one by one. The section is still added even if all of them fail.
                    bean.mList.add(SvipGrowSpeedUpBean.parse(speedUpJA.getJSONObject(i), siteImage));
                } catch (Exception e) {
                }
            }
            mList.add(bean);
        }


        try {
            JSONArray jsonArray = recommend_list.getJSONArray("recommend_vip_growth_system_vip_level_intro");
            BaseRecommendItemBean temp = new BaseRecommendItemBean().parse(jsonArray.getJSONObject(0), siteImage);

            SvipGrowLocationBean bean = new SvipGrowLocationBean();
            bean.location_cn = temp.title;
            bean.location_en = "recommend_vip_growth_system_vip_level_intro";
            bean.location_index = 2;

            bean.mList.add(temp);
            mList.add(bean);
        } catch (Exception e) {}

        // If any key along this path is missing, daily_growth_decline_num keeps whatever value it
        // had before.
        try {
            JSONObject syc_config_list = jo.getJSONObject("syc_config_list");
            JSONObject vip_growth_system_setting = syc_config_list.getJSONObject("vip_growth_system_setting");//每天成长值减少的数量
            JSONObject config_value = vip_growth_system_setting.getJSONObject("config_value");
            mSvipInfo.daily_growth_decline_num = config_value.getInt("daily_growth_decline_num");
        } catch (Exception e) {
        }

        return this;
    }
}

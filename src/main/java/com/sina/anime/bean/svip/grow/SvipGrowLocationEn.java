/*
 * Names the section keys of the VIP growth page. Static predicates decide how a section is shown
 * from its location_en. Two keys match server recommend fields, while the speed-up key is only set
 * locally by SvipGrowBean.
 */
package com.sina.anime.bean.svip.grow;

/**
 * VIP广告位置英文名
 */
public class SvipGrowLocationEn {
    public static final String RECOMMEND_VIP_GROW_VALUE_DES = "recommend_vip_growth_system_growth_value_intro";//什么是成长值
    public static final String RECOMMEND_VIP_GROW_SPEED_UP = "RECOMMEND_VIP_GROW_SPEED_UP";//加速升级
    public static final String RECOMMEND_VIP_GROW_LEVEL_DES = "recommend_vip_growth_system_vip_level_intro";//VIP等级说明
    public static final String VIP_GROWTH_SYSTEM_SETTING = "vip_growth_system_setting";//成长体系文案配置
    public static final String VIP_GROWTH_LEVEL_REWARD = "vip_growth_level_reward";//VIP等级奖励

    /**
     * Only the speed-up section shows a subtitle, which carries its remaining-growth text.
     */
    public static boolean showSubTitle(String location_en) {
        return RECOMMEND_VIP_GROW_SPEED_UP.equals(location_en);
    }

    public static boolean showTitleBtn(String location_en) {
        return RECOMMEND_VIP_GROW_VALUE_DES.equals(location_en) || RECOMMEND_VIP_GROW_LEVEL_DES.equals(location_en);
    }

    /**
     * Used by SvipGrowLocationBean.parse to let this section through even when it has no items.
     */
    public static boolean isRecyclerLocation(String location_en) {
        return RECOMMEND_VIP_GROW_SPEED_UP.equals(location_en);
    }

    public static boolean isImageLocation(String location_en) {
        return RECOMMEND_VIP_GROW_VALUE_DES.equals(location_en) || RECOMMEND_VIP_GROW_LEVEL_DES.equals(location_en);
    }

    /**
     * 展示VIP奖品
     */
    public static boolean isRewardLocation(String location_en) {
        return VIP_GROWTH_LEVEL_REWARD.equals(location_en);
    }

    /**
     * Accepts any string, so the type check in SvipGrowLocationBean.parse never throws.
     */
    public static boolean isValidLocation(String location_en) {
        return true;
    }
}

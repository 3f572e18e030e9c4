/*
 * Defines the location_en keys that name the VIP home's recommendation blocks, three page levels,
 * and a check of which keys each level accepts. SvipMineLocationBean.parse calls isValidLocation
 * with the caller's level and throws when it returns false, so a block whose key is not listed for
 * that level is dropped. SvipMineBean always passes FROM_SVIP_MINE.
 */
package com.sina.anime.bean.svip.mine;

import java.io.Serializable;

public class SvipLocationEn implements Serializable {
    /**
     * 页面一类
     */
    public static final int FROM_SVIP_MINE = 1;

    /**
     * 页面二类
     */
    public static final int FROM_SVIP_SPECIAL_AREA = 2;

    /**
     * 页面三类
     */
    public static final int FROM_SVIP_RECOMMEND = 3;

    /**
     * 我的权益
     */
    public final static String RECOMMEND_VIP_HOME_RIGHTS = "recommend_vip_home_rights";

    /**
     * vip用户福利
     */
    public final static String RECOMMEND_VIP_HOME_USER_WELFARE = "recommend_vip_home_user_welfare";

    /**
     * 等级成长
     */
    public final static String RECOMMEND_VIP_LEVEL = "recommend_vip_home_vip_growth_level";

    /**
     * 每月赠送免费阅读——新的首页中加了一个这个模块
     */
    public final static String RECOMMEND_VIP_MONTH_FREE = "recommend_vip_home_free_charge";

    /**
     * VIP推荐漫画1
     */
    public final static String RECOMMEND_VIP_HOME_COMIC1 = "recommend_vip_home_comic";

    /**
     * VIP推荐漫画2
     */
    public final static String RECOMMEND_VIP_HOME_COMIC2 = "recommend_vip_comic";

    /**
     * VIP用户打标
     */
    public final static String RECOMMEND_VIP_HOME_USER_MARK = "recommend_vip_home_user_mark";

    /**
     * VIP会员独享安利墙-男生
     */
    public final static String RECOMMEND_MALE_HOME_ANLI = "recommend_male_anli_wall";

    /**
     * VIP会员独享安利墙-女生
     */
    public final static String RECOMMEND_FEMALE_HOME_ANLI = "recommend_female_anli_wall";

    /**
     * VIP会员独享的制造安利里的安利栏
     */
    public final static String RECOMMEND_VIP_HOME_ANLI = "recommend_vip_home_anli";

    /**
     * VIP会员漫画折扣模块(4块）
     */
    public final static String RECOMMEND_VIP_HOME_DISCOUNT1 = "recommend_vip_home_discount";
    /**
     * Downstream, both discount keys are handled alike: they get the same item enrichment, and
     * isCoverStyle is true for both.
     */
    public final static String RECOMMEND_VIP_HOME_DISCOUNT2 = "recommend_vip_discount_comic";

    /**
     * VIP会员每月赠送免费阅读块
     */
    public final static String RECOMMEND_VIP_HOME_FREE1 = "recommend_vip_home_free";
    /**
     * Both free keys get the same item enrichment (free-type and savings badges) and the grid
     * layout.
     */
    public final static String RECOMMEND_VIP_HOME_FREE2 = "recommend_vip_free_comic";

    /**
     * VIP会员热读漫画
     */
    public final static String RECOMMEND_VIP_HOME_HOT1 = "recommend_vip_home_hot";
    /**
     * Both hot keys get the same item enrichment (early-read badges) and the grid layout.
     */
    public final static String RECOMMEND_VIP_HOME_HOT2 = "recommend_vip_hot_comic";


    /**
     * 验证数据是否需要，是否有效
     *
     * @param fromLevel   1 2 3
     */
    public static boolean isValidLocation(String location_en, int fromLevel) {
        // Level 1 accepts 14 keys, which is every key here except the two gender-specific anli
        // walls.
        if (fromLevel == FROM_SVIP_MINE) {
            // A switch on a null String throws NullPointerException, so a null location_en fails
            // here instead of returning false.
            switch (location_en) {
                case RECOMMEND_VIP_HOME_RIGHTS:
                case RECOMMEND_VIP_HOME_USER_WELFARE:
                case RECOMMEND_VIP_LEVEL:
                case RECOMMEND_VIP_MONTH_FREE:
                case RECOMMEND_VIP_HOME_COMIC1:
                case RECOMMEND_VIP_HOME_COMIC2:
                case RECOMMEND_VIP_HOME_USER_MARK:
                case RECOMMEND_VIP_HOME_ANLI:
                case RECOMMEND_VIP_HOME_DISCOUNT1:
                case RECOMMEND_VIP_HOME_DISCOUNT2:
                case RECOMMEND_VIP_HOME_FREE1:
                case RECOMMEND_VIP_HOME_FREE2:
                case RECOMMEND_VIP_HOME_HOT1:
                case RECOMMEND_VIP_HOME_HOT2:
                    return true;
                default:
                    return false;
            }
        } else if (fromLevel == FROM_SVIP_SPECIAL_AREA) {
            // Level 2 accepts the level 1 set minus rights, user welfare, monthly free and user
            // mark. For example, "recommend_vip_home_rights" is valid at level 1 but returns false
            // here.
            switch (location_en) {
                case RECOMMEND_VIP_LEVEL:
                case RECOMMEND_VIP_HOME_COMIC1:
                case RECOMMEND_VIP_HOME_COMIC2:
                case RECOMMEND_VIP_HOME_ANLI:
                case RECOMMEND_VIP_HOME_DISCOUNT1:
                case RECOMMEND_VIP_HOME_DISCOUNT2:
                case RECOMMEND_VIP_HOME_FREE1:
                case RECOMMEND_VIP_HOME_FREE2:
                case RECOMMEND_VIP_HOME_HOT1:
                case RECOMMEND_VIP_HOME_HOT2:
                    return true;
                default:
                    return false;
            }
        } else if (fromLevel == FROM_SVIP_RECOMMEND) {
            // Level 3 accepts only the two anli wall keys, and level 1 rejects both of them.
            switch (location_en) {
                case RECOMMEND_MALE_HOME_ANLI:
                case RECOMMEND_FEMALE_HOME_ANLI:
                    return true;
                default:
                    return false;
            }
        } else {
            // Any other level, including 0, rejects every key.
            return false;
        }
    }
}

/*
 * Keeps the male/female skin choice in SpUtils and derives request values from it. Every getter
 * reads the stored value afresh. changeSex writes a new value and then posts EventSexChanged.
 */
package com.sina.anime.utils;

import com.sina.anime.rxbus.EventSexChanged;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.SpUtils;

/**
 * 男版/女版皮肤。性别存在 CommonConstants.genderKey 下（开屏性别页写入），未选时为女版。
 */
public class SexSkinUtils {

    public static String getGender() {
        return SpUtils.getInstance().getString(CommonConstants.genderKey, CommonConstants.genderFemale);
    }

    public static boolean isBoys() {
        // Any stored value other than genderMale, including an unknown one, counts as the female
        // skin.
        return CommonConstants.genderMale.equals(getGender());
    }

    /**
     * 推荐页请求的性别值：男版 "1"，女版 "3"
     */
    public static String getRecommendSexValue() {
        return isBoys() ? "1" : "3";
    }

    /**
     * 热门榜单类型：男版 "1"，女版 "2"
     */
    public static String hotListType() {
        return isBoys() ? "1" : "2";
    }

    public static String picListType() {
        return hotListType();
    }

    /**
     * 男女版互换
     */
    public static void changeSex() {
        changeSex(isBoys() ? CommonConstants.genderFemale : CommonConstants.genderMale);
    }

    public static void changeSex(String gender) {
        // Null and unchanged values return early, so no event is posted when the gender stays the
        // same.
        if (gender == null || gender.equals(getGender())) {
            return;
        }
        // The value is written before the event is posted, so a listener that calls getGender
        // already sees the new value.
        SpUtils.getInstance().putString(CommonConstants.genderKey, gender);
        RxBus.post(new EventSexChanged());
    }
}

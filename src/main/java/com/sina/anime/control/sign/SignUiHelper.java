/*
 * Maps award and prize type codes, held as strings, to mipmap icon ids and display text for the
 * sign-in and welfare screens. Codes 6, 7 and 8 always share one result, and no method has a case
 * for 9. An unknown or empty code yields 0 for icons and an empty string for text. Sign item icons
 * are chosen by checkin_status and by a slot index checked with isShowItem. getMergeStr totals
 * award amounts per type before naming each total with getAwardName(String).
 */
package com.sina.anime.control.sign;

import android.text.TextUtils;

import com.sina.anime.R;
import com.sina.anime.bean.newSign.AwardBean;
import com.sina.anime.bean.newSign.LotteryBean;
import com.sina.anime.bean.newSign.SignItemBean;
import com.sina.anime.bean.sign.WelfareTaskItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUiHelper {

    /**
     * Type 3 is the only code whose icon depends on isMale; the other codes ignore it. A null,
     * empty or unknown type returns 0, so callers must treat 0 as no icon.
     */
    public static int getSevenIcon(String type, boolean isMale) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    return R.mipmap.icon_sign_gift;
                case "2":
                    return R.mipmap.icon_sign_miao;
                case "3":
                    return (isMale) ? R.mipmap.ic_seven_gift_recommend_challenge_ink : R.mipmap.icon_sign_mobi;
                case "4":
                    return R.mipmap.icon_sign_read;
                case "5":
                    return R.mipmap.icon_sign_credit;
                case "6":
                case "7":
                case "8":
                    return R.mipmap.ic_seven_gift_recommend_challenge_vip;
                case "10":
                    return R.mipmap.icon_sign_money;
                case "11":
                    return R.mipmap.icon_sign_give_mobi;
            }
        }

        return 0;
    }


    /**
     * Uses almost the same table as the sign icons but is keyed on prize_type and has no case for
     * 11, so code 11 returns 0. prize_type must be non-null, because a Java switch on a null
     * String throws NullPointerException.
     */
    public static int getLuckyIcon(LotteryBean lotteryBean) {
        if (lotteryBean != null) {
            switch (lotteryBean.prize_type) {
                case "1":
                    return R.mipmap.icon_sign_gift;
                case "2":
                    return R.mipmap.icon_sign_miao;
                case "3":
                    return R.mipmap.icon_sign_mobi;
                case "4":
                    return R.mipmap.icon_sign_read;
                case "5":
                    return R.mipmap.icon_sign_credit;
                case "6":
                case "7":
                case "8":
                    return R.mipmap.icon_sign_vip;
                case "10":
                    return R.mipmap.icon_sign_money;
            }
        }

        return 0;
    }

    /**
     * The text here differs from getAwardName(String) for codes 1, 4, 5, 6 to 8 and 10, and
     * matches it for 2, 3 and 11.
     */
    public static String getLuckyAwardName(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    return "抽奖";
                case "2":
                    return "喵饼";
                case "3":
                    return "墨币";
                case "4":
                    return "阅读券";
                case "5":
                    return "抵扣券";
                case "6":
                case "7":
                case "8":
                    return "天超级会员";
                case "10":
                    return "代金券";
                case "11":
                    return "赠币";
            }
        }

        return "";
    }

    /**
     * Picks one of four icon families by checkin_status 1 to 4, then picks the icon by the award
     * type at the given slot. Any other status, or an unknown type, falls through to 0. The slot
     * is read only after isShowItem(index) passes, and its award_type must be non-null for the
     * switch.
     */
    public static int getSignItemIcon(SignItemBean itemBean, int index) {
        if (itemBean != null && itemBean.isShowItem(index)) {
            // Each status has its own complete icon set, so the same award type is drawn
            // differently in each sign-in state.
            if (itemBean.checkin_status == 1) {
                switch (itemBean.getAwardBean(index).award_type) {
                    case "1":
                        return R.mipmap.icon_sign_gift;
                    case "2":
                        return R.mipmap.icon_sign_miao;
                    case "3":
                        return R.mipmap.icon_sign_mobi;
                    case "4":
                        return R.mipmap.icon_sign_read;
                    case "5":
                        return R.mipmap.icon_sign_credit;
                    case "6":
                    case "7":
                    case "8":
                        return R.mipmap.icon_sign_vip;
                    case "10":
                        return R.mipmap.icon_sign_money;
                    case "11":
                        return R.mipmap.icon_sign_give_mobi;
                }
            } else if (itemBean.checkin_status == 2) {
                switch (itemBean.getAwardBean(index).award_type) {
                    case "1":
                        return R.mipmap.icon_signed_gift;
                    case "2":
                        return R.mipmap.icon_signed_miao;
                    case "3":
                        return R.mipmap.icon_signed_mobi;
                    case "4":
                        return R.mipmap.icon_signed_read;
                    case "5":
                        return R.mipmap.icon_signed_credit;
                    case "6":
                    case "7":
                    case "8":
                        return R.mipmap.icon_signed_vip;
                    case "10":
                        return R.mipmap.icon_signed_money;
                    case "11":
                        return R.mipmap.icon_signed_give_mobi;
                }
            } else if (itemBean.checkin_status == 3) {
                switch (itemBean.getAwardBean(index).award_type) {
                    case "1":
                        return R.mipmap.icon_sign_gift_unfill;
                    case "2":
                        return R.mipmap.icon_sign_miao_unfill;
                    case "3":
                        return R.mipmap.icon_sign_mobi_unfill;
                    case "4":
                        return R.mipmap.icon_sign_read_unfill;
                    case "5":
                        return R.mipmap.icon_sign_credit_unfill;
                    case "6":
                    case "7":
                    case "8":
                        return R.mipmap.icon_sign_vip_unfill;
                    case "10":
                        return R.mipmap.icon_sign_money_unfill;
                    case "11":
                        return R.mipmap.icon_sign_give_mobi_unfill;
                }
            } else if (itemBean.checkin_status == 4) {
                switch (itemBean.getAwardBean(index).award_type) {
                    case "1":
                        return R.mipmap.icon_signed_gift_fill;
                    case "2":
                        return R.mipmap.icon_signed_miao_fill;
                    case "3":
                        return R.mipmap.icon_signed_mobi_fill;
                    case "4":
                        return R.mipmap.icon_signed_read_fill;
                    case "5":
                        return R.mipmap.icon_signed_credit_fill;
                    case "6":
                    case "7":
                    case "8":
                        return R.mipmap.icon_signed_vip_fill;
                    case "10":
                        return R.mipmap.icon_sign_money_fill;
                    case "11":
                        return R.mipmap.icon_sign_give_mobi_fill;
                }
            }
        }
        return 0;
    }

    /**
     * Ignores checkin_status and returns the unavailable-style icon for the slot's award type. It
     * uses the same guards and the same 0 fallback as getSignItemIcon.
     */
    public static int getSignItemIconVipUnAvailable(SignItemBean itemBean, int index) {
        if (itemBean != null && itemBean.isShowItem(index)) {
            switch (itemBean.getAwardBean(index).award_type) {
                case "1":
                    return R.mipmap.icon_sign_gift_unavailable;
                case "2":
                    return R.mipmap.icon_sign_miao_unavailable;
                case "3":
                    return R.mipmap.icon_sign_mobi_unavailable;
                case "4":
                    return R.mipmap.icon_sign_read_unavailable;
                case "5":
                    return R.mipmap.icon_sign_credit_unavailable;
                case "6":
                case "7":
                case "8":
                    return R.mipmap.icon_sign_vip_unavailable;
                case "10":
                    return R.mipmap.icon_sign_money_unavailable;
                case "11":
                    return R.mipmap.icon_sign_give_mobi_unavailable;
            }
        }

        return 0;
    }


    /**
     * Gives the text that getMergeStr appends after a summed number. It differs from
     * getAwardName(SignItemBean, int) for codes 1, 4, 5, 6 to 8 and 10.
     */
    public static String getAwardName(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    return "次抽奖";
                case "2":
                    return "喵饼";
                case "3":
                    return "墨币";
                case "4":
                    return "张阅读券";
                case "5":
                    return "张抵扣券";
                case "6":
                case "7":
                case "8":
                    return "天会员";
                case "10":
                    return "张代金券";
                case "11":
                    return "赠币";
            }
        }

        return "";
    }

    /**
     * Returns the label for the award at slot index, with no count. The slot is read only after
     * isShowItem(index) passes.
     */
    public static String getAwardName(SignItemBean itemBean, int index) {
        if (itemBean != null  && itemBean.isShowItem(index)) {
            switch (itemBean.getAwardBean(index).award_type) {
                case "1":
                    return "抽奖";
                case "2":
                    return "喵饼";
                case "3":
                    return "墨币";
                case "4":
                    return "阅读券";
                case "5":
                    return "抵扣券";
                case "6":
                case "7":
                case "8":
                    return "会员";
                case "10":
                    return "代金券";
                case "11":
                    return "赠币";
            }
        }

        return "";
    }

    public static String getAwardDesc(SignItemBean itemBean) {
        // Always describes slot 1 and ignores any other slot. getAwardNum(1) is placed before the
        // label, so an amount of 3 with code 4 gives "3" followed by that code's text.
        if (itemBean != null && itemBean.isShowItem(1)) {
            switch (itemBean.getAwardBean(1).award_type) {
                case "1":
                    return itemBean.getAwardNum(1) + "次抽奖";
                case "2":
                    return itemBean.getAwardNum(1) + "喵饼";
                case "3":
                    return itemBean.getAwardNum(1) + "墨币";
                case "4":
                    return itemBean.getAwardNum(1) + "张阅读券";
                case "5":
                    return itemBean.getAwardNum(1) + "张抵扣券";
                case "6":
                case "7":
                case "8":
                    return itemBean.getAwardNum(1) + "天会员";
                case "10":
                    return itemBean.getAwardNum(1) + "张代金券";
                case "11":
                    return itemBean.getAwardNum(1) + "赠币";
            }
        }

        return "";
    }

    public static String getVipAwardDesc(SignItemBean itemBean) {
        // A null bean returns empty, and a null or empty VIP list also returns empty through
        // getMergeStr. Repeated award types in the list are summed into one entry.
        if (itemBean != null) {
           return getMergeStr(itemBean.getVipAwardList());
        }

        return "";
    }

    /**
     * Wraps getAwardDesc(SignItemBean) and trims the result. It returns empty when the bean is
     * null, when slot 1 is not shown or when the code is unknown.
     */
    public static String getDefaultAwardDesc(SignItemBean itemBean) {
        if (itemBean != null) {
            StringBuilder builder = new StringBuilder();
            if (itemBean != null) {
                builder.append(getAwardDesc(itemBean));
            }

            return builder.toString().trim();
        }

        return "";
    }

    public static String getAwardDesc(WelfareTaskItemBean itemBean) {
        // The empty check also keeps a null code out of the switch, which would otherwise throw
        // NullPointerException.
        if (itemBean != null && !TextUtils.isEmpty(itemBean.award_type)) {
            switch (itemBean.award_type) {
                case "1":
                    return itemBean.award_num + "次抽奖";
                case "2":
                    return itemBean.award_num + "喵饼";
                case "3":
                    return itemBean.award_num + "墨币";
                case "4":
                    return itemBean.award_num + "张阅读券";
                case "5":
                    return itemBean.award_num + "张抵扣券";
                case "6":
                case "7":
                case "8":
                    return itemBean.award_num + "天会员";
                case "10":
                    return itemBean.award_num + "张代金券";
                case "11":
                    return itemBean.award_num + "赠币";
            }
        }

        return "";
    }

    /**
     * Sums award_num per award_type, then writes each total followed by getAwardName(type) and a
     * space, and trims the last space. For entries (3, 10), (3, 5) and (2, 2), the totals are 15
     * for type 3 and 2 for type 2, written as two parts with one space between them. The output
     * order follows HashMap iteration, not list order.
     */
    public static String getMergeStr(List<AwardBean> awardBeanList) {
        if (awardBeanList != null && !awardBeanList.isEmpty()) {

            Map<String, Integer> map = new HashMap<>();

            for (int i = 0; i < awardBeanList.size(); i++) {
                AwardBean awardBean = awardBeanList.get(i);
                // The first entry of a type stores its amount, and later entries add to the
                // running total. A type unknown to getAwardName still contributes its number,
                // followed by an empty label.
                if (map.get(awardBean.award_type) == null) {
                    map.put(awardBean.award_type, awardBean.award_num);
                } else {
                    map.put(awardBean.award_type, map.get(awardBean.award_type) + awardBean.award_num);
                }
            }

            StringBuilder builder = new StringBuilder();
            if (!map.isEmpty()) {
                Set<String> strings = map.keySet();
                for (String str : strings) {
                    builder.append(map.get(str) + getAwardName(str) + " ");
                }
            }

            // trim removes the space after the last entry. A non-empty list always fills the map,
            // so the isEmpty check above never skips the loop.
            return builder.toString().trim();
        }

        return "";
    }

    /**
     * Returns the same labels as getAwardName(SignItemBean, int), but keyed directly by code.
     * Unmatched codes fall through and return the initial empty name.
     */
    public static String getAwardNameInWelfare(String awardType) {
        String name = "";
        if (!TextUtils.isEmpty(awardType)) {
            switch (awardType) {
                case "1":
                    return "抽奖";
                case "2":
                    return "喵饼";
                case "3":
                    return "墨币";
                case "4":
                    return "阅读券";
                case "5":
                    return "抵扣券";
                case "6":
                case "7":
                case "8":
                    return "会员";
                case "10":
                    return "代金券";
                case "11":
                    return "赠币";
            }
        }

        return name;
    }
}

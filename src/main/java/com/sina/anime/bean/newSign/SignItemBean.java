package com.sina.anime.bean.newSign;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the check-in calendar. checkin_status: 1 = not yet, 2 = signed, 3 = missed (can be
 * made up), 4 = made up by ad. award_status 1 = VIP award not taken yet, 2 = taken.
 * Award types by index: 1 = default award, 2 = first VIP tier, 3 = second VIP tier.
 * An award of type "1" is a lucky draw (盲抽); the others are given directly.
 */
public class SignItemBean implements Serializable {

    public int index_day;
    public int checkin_day;
    public int checkin_status;
    public int award_status;
    public String is_today;
    /**
     * The day's date, compact form (e.g. "20231201").
     */
    public String start_day;
    /**
     * Lucky draws of the day not taken yet.
     */
    public int lottery_num;

    public AwardBean defaultAward;
    public AwardBean vipOneAward;
    public AwardBean vipTwoAward;

    private List<Integer> noSignList = new ArrayList<>();

    public SignItemBean parse(JSONObject jo) {
        if (jo != null) {
            index_day = jo.optInt("index_day");
            checkin_day = jo.optInt("checkin_day");
            checkin_status = jo.optInt("checkin_status");
            award_status = jo.optInt("award_status");
            is_today = jo.optString("is_today");
            start_day = jo.optString("start_day");
            lottery_num = jo.optInt("lottery_num");
        }
        return this;
    }

    /**
     * The day's awards in tier order: default, first VIP tier, second VIP tier. An award of an
     * unknown type stays null.
     */
    public void parseAward(JSONArray day) {
        if (day == null) {
            return;
        }
        defaultAward = new AwardBean().parseAward(day.optJSONObject(0));
        vipOneAward = day.length() > 1 ? new AwardBean().parseAward(day.optJSONObject(1)) : null;
        vipTwoAward = day.length() > 2 ? new AwardBean().parseAward(day.optJSONObject(2)) : null;
    }

    public void setNoSignList(List<Integer> noSignList) {
        this.noSignList = noSignList == null ? new ArrayList<>() : noSignList;
    }

    public AwardBean getAwardBean(int index) {
        switch (index) {
            case 1:
                return defaultAward;
            case 2:
                return vipOneAward;
            case 3:
                return vipTwoAward;
            default:
                return null;
        }
    }

    public boolean isShowItem(int index) {
        AwardBean award = getAwardBean(index);
        return award != null && award.isShow();
    }

    public int getAwardNum(int index) {
        AwardBean award = getAwardBean(index);
        return award == null ? 0 : award.award_num;
    }

    /**
     * The count shown on the cell, e.g. "+3"; VIP cards count cards, not days.
     */
    public String getAddAwardNum(int index) {
        AwardBean award = getAwardBean(index);
        return award == null ? "" : "+" + award.original_award_num;
    }

    public boolean isShowVipDay(int index) {
        return isShowItem(index) && getAwardBean(index).isAwardTypeVip();
    }

    public String getVipDayText(int index) {
        return isShowVipDay(index) ? getAwardNum(index) + "天" : "";
    }

    /**
     * The make-up mark shows on fillable days; the VIP tiers show it only to VIP users.
     */
    public boolean isShowFill(int index, boolean isSvip) {
        return noSignList.contains(index_day) && (index == 1 || isSvip);
    }

    /**
     * Whether the day's default award gives VIP days.
     */
    public boolean hasVipGift() {
        for (AwardBean award : getDefaultAwardList()) {
            if (award.isAwardTypeVip()) {
                return true;
            }
        }
        return false;
    }

    public List<AwardBean> getDefaultAwardList() {
        List<AwardBean> list = new ArrayList<>();
        addIfShown(list, 1);
        return list;
    }

    public List<AwardBean> getVipAwardList() {
        List<AwardBean> list = new ArrayList<>();
        addIfShown(list, 2);
        addIfShown(list, 3);
        return list;
    }

    public List<AwardBean> getAllAwardList() {
        List<AwardBean> list = getDefaultAwardList();
        list.addAll(getVipAwardList());
        return list;
    }

    private void addIfShown(List<AwardBean> list, int index) {
        if (isShowItem(index)) {
            list.add(getAwardBean(index));
        }
    }

    /**
     * 1 = only lucky draws, 2 = lucky draws and direct awards, 3 = only direct awards (or none).
     */
    public int getAwardListType(List<AwardBean> list) {
        int lucky = 0;
        for (AwardBean award : list) {
            if (isLucky(award)) {
                lucky++;
            }
        }
        if (lucky == 0) {
            return 3;
        }
        return lucky == list.size() ? 1 : 2;
    }

    public int getDefaultLuckyCount() {
        return getLuckyCount(getDefaultAwardList());
    }

    public int getVipLuckyCount() {
        return getLuckyCount(getVipAwardList());
    }

    public int getAllLuckyCount() {
        return getLuckyCount(getAllAwardList());
    }

    public List<AwardBean> getUnLuckyAwardList() {
        return getUnLucky(getAllAwardList());
    }

    public List<AwardBean> getVipUnLuckyAwardList() {
        return getUnLucky(getVipAwardList());
    }

    private static boolean isLucky(AwardBean award) {
        return "1".equals(award.award_type);
    }

    private static int getLuckyCount(List<AwardBean> list) {
        int count = 0;
        for (AwardBean award : list) {
            if (isLucky(award)) {
                count += award.award_num;
            }
        }
        return count;
    }

    private static List<AwardBean> getUnLucky(List<AwardBean> list) {
        List<AwardBean> result = new ArrayList<>();
        for (AwardBean award : list) {
            if (!isLucky(award)) {
                result.add(award);
            }
        }
        return result;
    }
}

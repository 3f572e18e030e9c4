/*
 * Builds a sign-in calendar from the server response. parse reads the check-in and crit config,
 * turns each calendar_list entry into a SignItemBean with its awards, and records today's
 * position. As its last step it pushes the list of make-up-eligible days into every item. The
 * query methods read signItemList by 1-based day number, so position i must hold day i+1. Status 2
 * and 4 count as signed, 4 also uses up a make-up, and 3 is a missed day that may be filled.
 */
package com.sina.anime.bean.newSign;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SignCalendarBean implements Parser<SignCalendarBean> {

    public List<SignItemBean> signItemList = new ArrayList<>();

    /**
     * 1-based day number of today, taken from index_day; it stays 0 if no entry is marked
     * is_today, and then the today and next-day getters return null.
     */
    public int todayIndex;
    public int todayCheckInDay;//签到日历--今日签到天数
    public int make_up_times; //最大补签次数
    public long current_time;//服务器当前时间戳-各类行为的开始截止时间比对
    public String checkin_end_msg;//签到功能暂停提示文案
    public String checkin_repair_msg;//补签功能暂停提示文案
    public String checkin_rule;//规则
    public String award_advance_msg;//奖励预告

    public boolean strike_switch;//连签暴击switch
    public boolean isCrit;//是否可以暴击
    public boolean isTodayChecked;//是否签到了

    public String android_ad_id;//android激励视频广告位id

    //是否有默认奖励
    public boolean isShowDefault;
    //是否有第一档vip奖励
    public boolean isShowVipOne;
    //是否有第二档vip奖励
    public boolean isShowVipTwo;


    /**
     * Counts days with status 2 or 4, so days signed either way are both included.
     */
    public int getCheckInDays() {
        int checkInDays = 0;
        for (SignItemBean itemBean : signItemList) {
            if (itemBean.checkin_status == 2 || itemBean.checkin_status == 4) {
                checkInDays++;
            }
        }
        return checkInDays;
    }

    public int getCanFillDays() {
        int numAlreadySignAdDay = 0;
        //计算已经看广告签到的次数
        for (SignItemBean itemBean : signItemList) {
            if (itemBean.checkin_status == 4) {
                numAlreadySignAdDay++;
            }
        }
        // Remaining make-ups; this goes negative when status-4 days outnumber make_up_times (2 - 3
        // = -1), and the > 0 checks in getNoSignIndex and hasNoSignCanFill treat that as none
        // left.
        return make_up_times - numAlreadySignAdDay;
    }

    /**
     * 计算所有可补签的数组
     *
     * @return
     */
    public List<Integer> getNoSignIndex() {
        List<Integer> list = new ArrayList<>();
        int canFillDays = getCanFillDays();
        // Starts at today's slot, capped by list size, and walks back; i < todayIndex - 1 excludes
        // today itself. Example: todayIndex 5, days 1-4 have status 3,2,3,3, and make_up_times is
        // 2 with no status-4 day. Then i=3 adds 4, i=2 adds 3, the budget reaches 0 and day 1 is
        // skipped, giving [4, 3].
        for (int i = Math.min(todayIndex, signItemList.size()) - 1; i >= 0; i--) {
            SignItemBean key = signItemList.get(i);
            // 从昨天开始向前看，找到状态是3的项，并且添加到数组，且不能超过可补签数量
            if (i < todayIndex - 1 &&
                    key.checkin_status == 3 && canFillDays > 0) {
                list.add(i + 1);
                canFillDays--;
            }
        }
        return list;
    }

    /**
     * 获取所有可补签中第一个可补签天数
     *
     * @return
     */
    public SignItemBean getLatestNoSignDay() {
        // Walks from the list end, so it returns the most recent status-3 day before today; unlike
        // getNoSignIndex it ignores how many make-ups remain.
        for (int i = signItemList.size() - 1; i >= 0; i--) {
            SignItemBean key = signItemList.get(i);
            // 从最后向开始向前看，找到状态是3(表示可补签)的项
            if (i < todayIndex - 1 && key.checkin_status == 3) {
                return key;
            }
        }
        return null;
    }

    /**
     * 获取今天默认奖励Bean
     *
     * @return
     */
    public SignItemBean getTodayDefaultItemBean() {
        // Needs todayIndex between 1 and the list size; todayIndex 0 or a cleared list yields
        // null.
        if (signItemList.size() >= todayIndex && todayIndex >= 1) {
            return signItemList.get(todayIndex - 1);
        }
        return null;
    }

    /**
     * 获取次日奖励Bean
     *
     * @return
     */
    public SignItemBean getNextDefaultItemBean() {
        // Tomorrow sits at position todayIndex, so the list must be strictly longer than
        // todayIndex.
        if (signItemList.size() > todayIndex && todayIndex >= 1) {
            return signItemList.get(todayIndex);
        }
        return null;
    }

    /**
     * index is a 1-based day number; out of range it returns an empty item, never null.
     */
    public SignItemBean getItemBean(int index) {
        if (signItemList.size() >= index && index >= 1) {
            return signItemList.get(index - 1);
        }
        //防止出现List<SignItemBean>空指针
        return new SignItemBean();
    }


    /**
     * 签到日历数据中是否有可补签数据
     *
     * @return
     */
    public boolean hasNoSignCanFill() {
        boolean hasNoSign = false;
        // True once any status-3 day exists while make-ups remain; every status-3 day in the list
        // is considered, including ones after today.
        for (SignItemBean itemBean : signItemList) {
            if (itemBean.checkin_status == 3) {
                int canFillDays = getCanFillDays();
                if (canFillDays > 0) {
                    hasNoSign = true;
                    break;
                }
            }
        }
        return hasNoSign;
    }

    /**
     * Every item gets the same list from getNoSignIndex, so this must run after signItemList and
     * todayIndex are final, as parse does last.
     */
    public void updateNoSignIndex() {
        List<Integer> noSignIndex = getNoSignIndex();
        for (int i = 0; i < signItemList.size(); i++) {
            SignItemBean signItemBean = signItemList.get(i);
            if (signItemBean != null) {
                signItemBean.setNoSignList(noSignIndex);
            }
        }
    }

    @Override
    public SignCalendarBean parse(Object src, Object... params) throws Exception {
        if (src != null && src instanceof JSONObject) {
            JSONObject si = (JSONObject) src;
            JSONArray sa = si.optJSONArray("calendar_list");
            JSONObject checkunitObj = si.optJSONObject("award_list");
            JSONObject jCheckInConfig = si.optJSONObject("checkin_config");
            JSONObject jCritConfig = si.optJSONObject("critical_config");

            current_time = si.optLong("current_time");

            if (jCheckInConfig != null) {
                make_up_times = jCheckInConfig.optInt("make_up_times");
                checkin_end_msg = jCheckInConfig.optString("checkin_end_msg");
                checkin_repair_msg = jCheckInConfig.optString("checkin_repair_msg");
                checkin_rule = jCheckInConfig.optString("checkin_rule");
                award_advance_msg = jCheckInConfig.optString("award_advance_msg");
            }

            if (jCritConfig != null) {
                // Only the string "1" turns the switch on.
                strike_switch = "1".equals(jCritConfig.optString("strike_switch"));
                // Crit needs the switch, current_time within start_time and end_time inclusive,
                // and a non-empty ad id. A missing time reads 0, so without end_time any positive
                // current_time fails.
                long startTime = jCritConfig.optLong("start_time");
                long endTime = jCritConfig.optLong("end_time");
                android_ad_id = jCritConfig.optString("android_ad_id");
                //是否可以暴击
                isCrit = strike_switch && current_time >= startTime && current_time <= endTime && !TextUtils.isEmpty(android_ad_id);
            }

            if (sa != null) {
                for (int i = 0; i < sa.length(); i++) {
                    JSONObject jIndex = sa.optJSONObject(i);
                    SignItemBean itemBean = new SignItemBean();
                    itemBean.parse(jIndex);
                    // If several entries say "yes", the last one wins.
                    if ("yes".equals(itemBean.is_today)) {
                        todayIndex = itemBean.index_day;
                        this.todayCheckInDay = itemBean.checkin_day;
                        isTodayChecked = itemBean.checkin_status == 2;
                    }

                    if (checkunitObj != null) {
                        // Awards are keyed by the day number as a string, e.g. "3" for index_day
                        // 3.
                        JSONArray day = checkunitObj.optJSONArray(String.valueOf(itemBean.index_day));
                        itemBean.parseAward(day);
                    }
                    signItemList.add(itemBean);
                }
            }

            // Each of the three flags turns true if any item has a showable award in that tier.
            for (int i = 0; i < signItemList.size(); i++) {
                SignItemBean itemBean = signItemList.get(i);
                if (itemBean != null) {
                    if (itemBean.defaultAward != null && itemBean.defaultAward.isShow()) {
                        isShowDefault = true;
                    }
                    if (itemBean.vipOneAward != null && itemBean.vipOneAward.isShow()) {
                        isShowVipOne = true;
                    }
                    if (itemBean.vipTwoAward != null && itemBean.vipTwoAward.isShow()) {
                        isShowVipTwo = true;
                    }
                }
            }

            // Without any showable default award the whole calendar is dropped; todayIndex stays
            // set while the list is empty.
            if (!isShowDefault) {
                signItemList.clear();
            }

            updateNoSignIndex();
        }
        return this;
    }
}

/*
 * Works out the user's consecutive check-in count and the coins offered for the current day of a
 * 7-day check-in cycle. Both public methods write their result onto the task in the list whose
 * config_en_name is "checkin". parse reads check-in records, returns the streak and sets that
 * task's isCheckIn flag. parseCheckInAllCoin takes a streak day from 1 to 7 and sets continueVcoin
 * on the same task. It adds the configured coin for that day to the bonuses from every activity
 * that carries a 7-entry vcoin_format array.
 */
package com.sina.anime.bean.credit;

import android.text.TextUtils;
import android.util.Log;

import com.tortetor.common.utils.DateTimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInBean {
    /**
     * Scans from the front and returns the first non-null bean named "checkin", or null if there
     * is none. The list itself must not be null, because size() is called on it.
     */
    private CreditItemBean getCheckInItemBean(List<CreditItemBean> beans) {

        for (int i = 0; i < beans.size(); i++) {
            CreditItemBean bean = beans.get(i);
            if (bean != null && "checkin".equals(bean.config_en_name)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns 0 when the date, the records or the task list is empty or null, and in that case the
     * task's isCheckIn flag is left unchanged. If no record matches today or the day before, the
     * result is also 0.
     */
    public int parse(String checkInToday, JSONArray jsonArray, List<CreditItemBean> tasks) {
        if (TextUtils.isEmpty(checkInToday) ||
                jsonArray == null || jsonArray.length() <= 0 ||
                tasks == null || tasks.isEmpty()) {
            return 0;
        }
        int checkInCount = 0;
        boolean isCheckIn = false;
        final int jsonArrayLength = jsonArray.length();
        // The task is looked up before the scan so the flag can be written once the loop ends.
        CreditItemBean checkInTask = getCheckInItemBean(tasks);
        for (int i = 0; i < jsonArrayLength; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }

            // optString and optInt give "" and 0 for missing keys, so a record without checkin_day
            // never matches.
            String checkInDay = jsonObject.optString("checkin_day");
            int checkInTimes = jsonObject.optInt("continuous_times");
            // A record for today counts only when continuous_times is above 0, and it ends the
            // scan, so it overrides any earlier match. A record for the DateTimeUtils.addDaysToDate(checkInToday, -1) day
            // with continuous_times 3 gives 4, unless a valid today record follows.
            if (checkInDay.equals(checkInToday)
                    && checkInTimes > 0) {
                //说明今天已经签到
                checkInCount = checkInTimes;
                isCheckIn = true;
                break;
            } else if (checkInDay.equals(DateTimeUtils.addDaysToDate(checkInToday, -1))) {
                //昨天有签到
                checkInCount = checkInTimes + 1;
            }
        }

        // Without a "checkin" task the count is still returned, but no flag is stored anywhere.
        if (checkInTask != null) {
            checkInTask.isCheckIn = isCheckIn;
        }

        return checkInCount;
    }

    /**
     * 计算连续签到当天可得的月币（签到配置月币加活动额外月币）
     *
     * @param totalMoneyScoreArray 活动列表
     */
    public void parseCheckInAllCoin(int checkInTime, JSONArray totalMoneyScoreArray, List<CreditItemBean> tasks) {
        // checkInTime is used as a 1-based index into 7-entry arrays, so only days 1 to 7 are
        // processed. Any other value leaves continueVcoin untouched.
        if (checkInTime <= 0 || checkInTime > 7 || tasks == null || tasks.isEmpty()) {
            return;
        }
        int total = 0;
        if (totalMoneyScoreArray != null && totalMoneyScoreArray.length() > 0) {
            for (int i = 0; i < totalMoneyScoreArray.length(); i++) {
                JSONObject activity = totalMoneyScoreArray.optJSONObject(i);
                if (activity != null) {
                    JSONObject activityArgs = activity.optJSONObject("activity_args");
                    if (activityArgs != null) {
                        JSONObject coinTotalWeek = activityArgs.optJSONObject("checkin");
                        if (coinTotalWeek != null) {
                            JSONArray coinArray = coinTotalWeek.optJSONArray("vcoin_format");
                            // Arrays that do not have exactly 7 entries add nothing. With
                            // checkInTime 3, the entry at index 2 is read.
                            if (coinArray != null && coinArray.length() == 7 && (checkInTime - 1) >= 0) {
                                try {
                                    // A non-numeric or missing entry makes Integer.valueOf throw.
                                    // The exception is logged, and that activity adds 0 while the
                                    // loop goes on.
                                    total += Integer.valueOf(coinArray.optString(checkInTime - 1));
                                } catch (Exception e) {
                                    Log.i("Exception", ": " + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        CreditItemBean checkInTask = getCheckInItemBean(tasks);
        if (checkInTask == null) {
            return;
        }
        if ((checkInTime - 1) >= 0) {
            // For example, a configured day-3 coin of 10 plus activity entries "5" and "3" gives
            // continueVcoin 18.
            checkInTask.continueVcoin = checkInTask.getConfigCoin(checkInTime - 1) + total;
        } else {
            checkInTask.continueVcoin = 0;
        }
    }

}

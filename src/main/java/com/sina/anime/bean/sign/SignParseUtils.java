/*
 * Shared helpers for the sign-in beans: integer parsing with a 0 fallback, looking up a day's
 * total in a history list, and adding running activity bonuses to one day item.
 */
package com.sina.anime.bean.sign;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.List;

public class SignParseUtils {
    public static String TAG_Activity = "Activity";

    /**
     * Returns 0 for empty input and for anything Integer.valueOf rejects, e.g. "12a".
     */
    public static int formatForInt(String num) {
        if (StringUtils.isEmpty(num)) {
            return 0;
        } else {
            try {
                return Integer.valueOf(num);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Returns total_num of the first entry whose date_format equals dateStr, or 0 when none does.
     * list and dateStr must be non-null.
     */
    public static int getNumFromHistory(String dateStr, List<History> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                History history = list.get(i);
                if (history != null && dateStr.equals(history.date_format)) {
                    return history.total_num;
                }
            }
        }
        return 0;
    }

    /**
     * An activity counts as running when the day's dateLong is before end_time; no start time is
     * checked. Each running one adds 1 to activityNum and adds its credit. If it has a vcoin
     * array, it also adds the entry at the day's index. Base credit 10 with running activities of
     * 5 and 3 gives 18, with activityNum 2.
     */
    public static void setActivityCreditAndVcoinFromActivity(DayItem item, List<ActivityConfig> list) {
        for (int j = 0; j < list.size(); j++) {
            ActivityConfig activity = list.get(j);
            if (activity != null) {

                LogUtils.d(TAG_Activity, "index:" + item.index + "  " + activity.toString());

                //==========判断活动是否是进行中===========
                if (item.dateLong < activity.end_time) {
                    //增加活动个数(显示签到活动标记)
                    item.activityNum++;

                    //签到积分
                    item.credit += activity.credit;
                    LogUtils.d(TAG_Activity, "index:" + item.index + "  credit +" + activity.credit + " =" + item.credit);


                    //签到凤蝶
                    if (activity.vcoinArray != null && activity.vcoinArray.length > 0) {
                        item.vcoin += activity.vcoinArray[item.index];
                        LogUtils.d(TAG_Activity, "index:" + item.index + "  vacoin +" + activity.vcoinArray[item.index] + " =" + item.vcoin);

                    } else {
                        LogUtils.d(TAG_Activity, "index:" + item.index + "  activity.vcoinArray == null");

                    }

                } else {
                    LogUtils.d(TAG_Activity, "index:" + item.index + "  不在活动范围");

                }
            }
        }
    }
}

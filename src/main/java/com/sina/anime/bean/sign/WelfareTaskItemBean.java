/*
 * Holds one welfare task and its award. parse reads the task and scales VIP-day awards.
 * parseTaskLog adds progress, and getTaskStatus derives the state from it. finish sets the
 * progress to complete and claimed.
 */
package com.sina.anime.bean.sign;

import java.io.Serializable;

import org.json.JSONObject;

public class WelfareTaskItemBean implements Serializable {
    /**
     * These returned states differ from award_status values: award_status 2 maps to 1, and 1 maps
     * to 0.
     */
    public static final int TASK_STATE_COMPLETE_AND_GET = 1;
    public static final int TASK_STATE_COMPLETE_NOT_GET = 0;
    public static final int TASK_STATE_NOT_COMPLETE = 2;

    public String task_name;
    public int task_type;
    public int task_num;
    public String award_type;
    public String award_mapid;
    public int original_award_num;
    public int award_num;


    public int complete_times;
    private int award_status;

    //1 当日复活卡 6=vip1 7=vip3 8=vip7
    public WelfareTaskItemBean parse(JSONObject object) {
        if (object != null) {
            task_name = object.optString("task_name");
            task_type = object.optInt("task_type");
            task_num = object.optInt("task_num");
            award_type = object.optString("award_type");
            award_mapid = object.optString("award_mapid");

            // original_award_num keeps the raw count, while castVipDays scales award_num.
            original_award_num = object.optInt("award_num");
            award_num = object.optInt("award_num");
            castVipDays();

            // Type "1" always counts as one award, overriding any scaling.
            if ("1".equals(award_type)) {
                award_num = 1;
                original_award_num = 1;
            }
        }

        return this;
    }

    public void parseTaskLog(JSONObject object) {
        if (object != null) {
            award_status = object.optInt("award_status"); //任务完成,由1变为2
            complete_times = object.optInt("complete_times");
        }
    }

    /**
     * Requires task_num above 0. Once complete_times reaches task_num, award_status 1 gives
     * not-claimed and 2 gives claimed. For example, task_num 3, complete_times 3 and award_status
     * 2 return 1. A completed task with any other status, or task_num 0, gives -1.
     */
    public int getTaskStatus() {
        if (task_num <= complete_times && task_num > 0 && award_status == 1) {//已完成,未领取
            return TASK_STATE_COMPLETE_NOT_GET;
        } else if (task_num <= complete_times && task_num > 0 && award_status == 2) {//已完成,领取
            return TASK_STATE_COMPLETE_AND_GET;
        } else if (task_num > complete_times && task_num > 0) {//未完成
            return TASK_STATE_NOT_COMPLETE;
        } else {//其他
            return -1;
        }
    }

    /**
     * Multiplies award_num by 1, 3 or 7 for award types "6", "7" and "8", so type "7" with 2 gives
     * 6. After parse, award_type comes from optString and is not null.
     */
    public void castVipDays() {
        if (award_type.equals("6")) {//vip 天数
            award_num = award_num * 1;
        } else if (award_type.equals("7")) {
            award_num = award_num * 3;
        } else if (award_type.equals("8")) {
            award_num = award_num * 7;
        }
    }

    /**
     * Afterwards getTaskStatus returns TASK_STATE_COMPLETE_AND_GET whenever task_num is above 0.
     */
    public void finish() {
        award_status = 2;
        complete_times = task_num;
    }
}

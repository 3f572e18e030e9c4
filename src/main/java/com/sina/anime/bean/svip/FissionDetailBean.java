/*
 * Parses two independent parts of a fission response. The recall plan holds the countdown, dialog
 * text and button labels. The recall share record holds its id, owner, sign, status and link.
 * Either part may be absent, in which case its fields keep their defaults of empty strings and 0.
 */
package com.sina.anime.bean.svip;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FissionDetailBean implements Parser<FissionDetailBean>, Serializable {
    public int plan_type;//计划活动类型，2：倒计时结束
    public String plan_id = "";//裂变计划id
    public String time_cycle = "";//倒计时秒数
    public String tips = "";//倒计时弹框title
    public String button_a_text = "";//立即裂变button标题
    public String button_b_text = "";//查看裂变奖励button标题

    public String confirm_button_text = ""; //确定按钮文字
    public String cancel_button_text = "";  //取消按钮文字
    public int second_pop_status;
    public String pop_tips = "";
    public int show_period;

    public String share_id = "";//分享id
    public String user_id = "";
    public int share_status;
    public String share_sign = "";
    public long update_time;
    public String share_link = "";//分享连接  用于weixin

    /**
     * Only plan_type 2 counts as expired; a missing plan gives 0, so the result is false.
     */
    public boolean isExpiredPlanType() {
        return plan_type == 2;
    }

    @Override
    public FissionDetailBean parse(Object object, Object... other) throws Exception {
        // Input that is not a JSONObject returns this unchanged, and the extra arguments are
        // unused.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject vipRecallPlan = jsonObject.optJSONObject("vip_recall_plan");
            // Fields are not reset first, so reusing an instance keeps old values wherever a
            // section is missing.
            if (vipRecallPlan != null) {
                plan_id = vipRecallPlan.optString("plan_id");
                plan_type = vipRecallPlan.optInt("plan_type");
                time_cycle = vipRecallPlan.optString("time_cycle");
                tips = vipRecallPlan.optString("tips");
                button_a_text = vipRecallPlan.optString("button_a_text");
                button_b_text = vipRecallPlan.optString("button_b_text");

                confirm_button_text = vipRecallPlan.optString("confirm_button_text");
                cancel_button_text = vipRecallPlan.optString("cancel_button_text");
                // second_pop_status and show_period are read with optInt, so absent keys become 0.
                second_pop_status = vipRecallPlan.optInt("second_pop_status");
                pop_tips = vipRecallPlan.optString("pop_tips");
                show_period = vipRecallPlan.optInt("show_period");
            }

            JSONObject vipRecallShare = jsonObject.optJSONObject("vip_recall_share");
            if (vipRecallShare != null) {
                share_id = vipRecallShare.optString("share_id");
                user_id = vipRecallShare.optString("user_id");
                share_status = vipRecallShare.optInt("share_status");
                share_sign = vipRecallShare.optString("share_sign");
                // An absent update_time reads as 0 through optLong; the value is stored exactly as
                // received.
                update_time = vipRecallShare.optLong("update_time");
                share_link = vipRecallShare.optString("share_link");
            }
        }
        return this;
    }
}

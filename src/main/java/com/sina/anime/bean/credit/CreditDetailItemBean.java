/*
 * Builds one display row of the credit log from a log entry and a config map keyed by action name.
 * It sets a formatted date, a signed amount text with the currency hint, and the action's display
 * name.
 */
package com.sina.anime.bean.credit;

import android.text.TextUtils;

import com.tortetor.common.utils.DateTimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 积分明细item
 */

public class CreditDetailItemBean implements Serializable {

    private String defaultTextHint = "喵饼";
    private String defaultActionHint = "赠送";

    private int config_type;
    private int config_id;
    private String update_action;//操作类型

    private final String login = "login";//登录
    private final String checkin = "checkin";//签到
    private final String share_comic = "share";//分享
    private final String read_comic = "read";//阅读
    private final String comment_comic = "comment";//评论

    private final int CONFIG_BASE = 1;
    private final int CONFIG_ACTIVITY = 2;

    public String date;//时间
    public String textCount;//喵饼数量
    public String update_action_name;//操作名称
    public String textAction;//操作显示名称

    public void parse(JSONObject creditLogsJsonObj, JSONObject configListJsonObj) {
        if (creditLogsJsonObj != null) {
            this.config_type = creditLogsJsonObj.optInt("config_type");
            this.config_id = creditLogsJsonObj.optInt("config_id");
            long create_time = creditLogsJsonObj.optLong("create_time");
            int update_type = creditLogsJsonObj.optInt("update_type");
            int update_credit_num = creditLogsJsonObj.optInt("update_credit_num");
            this.update_action = creditLogsJsonObj.optString("update_action");
            this.update_action_name = creditLogsJsonObj.optString("update_action_name");
            // A missing, zero or negative create_time gives an empty date instead of a formatted
            // epoch.
            this.date = create_time <= 0 ? "" : DateTimeUtils.formatMinuteDateTime(create_time);

            // Example: update_type 1 with 5 credits gives "+5喵饼". Any other update_type gives
            // "-5喵饼", and an amount of 0 gives "".
            this.textCount = (update_type == 1 ? "+" : "-") + update_credit_num + defaultTextHint;
            if (update_credit_num == 0) {
                this.textCount = "";
            }
        }

        // The lookup uses the update_action set above. textAction stays null when the map has no
        // entry for that action, and becomes "" when the entry has no config_cn_name.
        if (configListJsonObj != null) {
            JSONObject configJsonObj = configListJsonObj.optJSONObject(update_action);
            if (configJsonObj != null) {
                String hint = configJsonObj.optString("config_cn_name");
                if (!TextUtils.isEmpty(hint)) {
                    this.textAction = hint;
                } else {
                    this.textAction = "";
                }
            }
        }
    }
}

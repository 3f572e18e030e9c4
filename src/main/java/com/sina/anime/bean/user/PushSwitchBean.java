/*
 * Holds one push setting, its numeric type and whether it is on, read from a JSON object that may
 * be null.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

public class PushSwitchBean {
    //3：签到提醒推送
    public int switchType;
    public boolean isSwitchStatus;

    /**
     * @return 签到提醒推送是否开
     */
    public boolean isUserSignPushOpen() {
        return switchType == 3 && isSwitchStatus;
    }

    public PushSwitchBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            switchType = jsonObject.optInt("switch_type");
            // Compared ignoring case, so "on" and "ON" give true; a missing key reads as "" and
            // gives false.
            isSwitchStatus = "on".equalsIgnoreCase(jsonObject.optString("switch_status"));
        }
        return this;
    }

}

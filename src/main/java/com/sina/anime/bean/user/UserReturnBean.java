/*
 * Reads a returning user's check-in progress from one JSON object and works out when the return
 * window ends.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class UserReturnBean implements Parser<UserReturnBean> {
    public boolean hasCheckin;
    public long come_back_end_time;
    public long come_back_time;
    public int active_limit_day;//用户必须活跃的天数
    public int checkin_limit_day;//用户必须签到的天数
    public int current_checkin_day;//用户已经签到的天数
    @Override
    public UserReturnBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            current_checkin_day = jsonObject.optInt("current_checkin_day");
            checkin_limit_day = jsonObject.optInt("checkin_limit_day");
            active_limit_day = jsonObject.optInt("active_limit_day");
            come_back_time = jsonObject.optInt("come_back_time");
            // The window ends at the return time plus the required active days in seconds:
            // come_back_time 1000 with active_limit_day 7 gives 1000 + 7 × 86400 = 605800.
            come_back_end_time = come_back_time + active_limit_day * 24 * 60 * 60;
            // hasCheckin depends only on whether today_checkin_row is an object, not on its
            // content.
            hasCheckin = jsonObject.optJSONObject("today_checkin_row") != null;
        }
        return this;
    }
}

package com.sina.anime.bean.sign;

import org.json.JSONObject;

/**
 * The latest check-in: its day, the day the current seven-day cycle started and the run lengths.
 */
public class SignHistory {
    public String checkin_day;
    public String cycle_start_day;
    public int continuous_times;
    public int cycle_continuous_times;

    public SignHistory parseHistory(JSONObject jsonObject) {
        if (jsonObject != null) {
            checkin_day = jsonObject.optString("checkin_day");
            cycle_start_day = jsonObject.optString("cycle_start_day");
            continuous_times = jsonObject.optInt("continuous_times");
            cycle_continuous_times = jsonObject.optInt("cycle_continuous_times");
        }
        return this;
    }
}

package com.sina.anime.bean.sign;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * A sign-in activity: extra credit per day and, optionally, extra vcoin per day of the row, until
 * end_time.
 */
public class ActivityConfig {
    public int credit;
    public int[] vcoinArray;
    public long end_time;

    /**
     * Returns null when the object has no config_args.
     */
    public ActivityConfig parse(JSONObject jsonObject) {
        JSONObject args = jsonObject.optJSONObject("config_args");
        if (args == null) {
            return null;
        }
        end_time = jsonObject.optLong("end_time");
        credit = SignParseUtils.formatForInt(args.optString("credit_reward"));
        vcoinArray = BaseConfig.parseSevenValues(args.optString("vcoin_reward"));
        return this;
    }

    @Override
    public String toString() {
        return "ActivityConfig{credit=" + credit + ", vcoinArray=" + Arrays.toString(vcoinArray) + ", end_time=" + end_time + '}';
    }
}

package com.sina.anime.bean.sign;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Base sign-in config: the credit a sign-in gives, the vcoin of each day of the row, and the
 * user's run of consecutive check-ins taken from the latest check-in log.
 */
public class BaseConfig {
    public boolean isTodaySigned;
    public int continuityDay;
    public int incr_credit_num;
    public int[] baseVcoinArray = new int[7];

    public BaseConfig parse(String today_date, JSONArray checkin_log_list, JSONObject credit_checkin_config) {
        if (credit_checkin_config != null) {
            JSONObject args = credit_checkin_config.optJSONObject("config_args");
            if (args != null) {
                incr_credit_num = SignParseUtils.formatForInt(args.optString("credit_reward"));
                int[] vcoin = parseSevenValues(args.optString("vcoin_reward"));
                if (vcoin != null) {
                    baseVcoinArray = vcoin;
                }
            }
        }
        // The first log entry is the latest check-in.
        JSONObject last = checkin_log_list == null ? null : checkin_log_list.optJSONObject(0);
        if (last != null) {
            SignHistory history = new SignHistory().parseHistory(last);
            isTodaySigned = today_date != null && today_date.equals(history.checkin_day);
            continuityDay = history.cycle_continuous_times;
        }
        return this;
    }

    /**
     * "5,10,15" (ASCII or full-width commas) gives seven values, the last one repeated; a single
     * value applies to all seven days. Empty gives null.
     */
    static int[] parseSevenValues(String values) {
        if (TextUtils.isEmpty(values)) {
            return null;
        }
        String[] parts = values.replace("，", ",").split(",");
        int[] result = new int[7];
        for (int i = 0; i < 7; i++) {
            result[i] = SignParseUtils.formatForInt(parts[Math.min(i, parts.length - 1)]);
        }
        return result;
    }

    @Override
    public String toString() {
        return "BaseConfig{isTodaySigned=" + isTodaySigned + ", continuityDay=" + continuityDay + ", incr_credit_num="
                + incr_credit_num + ", baseVcoinArray=" + Arrays.toString(baseVcoinArray) + '}';
    }
}

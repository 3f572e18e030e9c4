/*
 * Holds one credit-task config parsed from JSON. The read task and the check-in task also carry a
 * JSON-encoded config_args string: the first gives the required reading time, the second up to
 * seven daily coin amounts. isCheckIn, continueVcoin, creditSum and currentProgress are not set by
 * parse.
 */
package com.sina.anime.bean.credit;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditItemBean implements Serializable {
    public int config_id;
    public int parent_id;
    public String config_en_name;
    public String config_cn_name;
    public int incr_credit_num;      //单次操作加的积分
    public int incr_credit_limit;    //积分上限
    public int vcoin_reward;
    public int give_vcoin;
    public int read_time;            //read201808 阅读需要的时长 秒
    /**
     * Coins of each day of a seven-day check-in run, from the "checkin" task's config_args.
     */
    private int[] configCoins = new int[7];
    public boolean isCheckIn;
    public int continueVcoin;
    public int creditSum;
    public int currentProgress;

    /**
     * day is 0-based; outside 0..6 gives 0.
     */
    public int getConfigCoin(int day) {
        return day >= 0 && day < configCoins.length ? configCoins[day] : 0;
    }


    public boolean isRead() {
        // A task counts as a reading task only through read_time, which parse sets only for
        // "read201808".
        return this.read_time > 0;
    }

    public boolean isComment() {
        return "comment".equals(this.config_en_name);
    }

    public CreditItemBean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        config_id = jsonObject.optInt("config_id");
        parent_id = jsonObject.optInt("parent_id");
        config_en_name = jsonObject.optString("config_en_name");
        config_cn_name = jsonObject.optString("config_cn_name");
        incr_credit_num = jsonObject.optInt("incr_credit_num");
        incr_credit_limit = jsonObject.optInt("incr_credit_limit");
        vcoin_reward = jsonObject.optInt("vcoin_reward");
        give_vcoin = jsonObject.optInt("give_vcoin");

        try {
            // optString returns "" rather than null for a missing name, so these equals calls
            // cannot throw.
            if (config_en_name.equals("read201808")) {
                JSONObject obj = new JSONObject(jsonObject.optString("config_args"));
                // config_args gives minutes, which are stored as seconds; for example, 5 becomes
                // 300. A missing key throws, the exception is caught below, and read_time stays 0.
                read_time = obj.getInt("read_time") * 60;
            } else if (config_en_name.equals("checkin")) {
                JSONArray coins = new JSONObject(jsonObject.optString("config_args")).optJSONArray("vcoin_format");
                // At most seven values are copied and any extras are ignored. Days beyond a
                // shorter array keep 0, so getConfigCoin returns 0 for them.
                for (int i = 0; coins != null && i < coins.length() && i < configCoins.length; i++) {
                    configCoins[i] = coins.optInt(i);
                }
            }
        } catch (Exception e) {
        }
        return this;
    }

}

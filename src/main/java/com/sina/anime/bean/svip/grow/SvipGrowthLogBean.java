package com.sina.anime.bean.svip.grow;

import org.json.JSONObject;

/**
 * One change of the VIP growth value. update_type 2 = decrease, otherwise increase; create_time in
 * seconds.
 */
public class SvipGrowthLogBean {

    public String update_action_name;
    public long create_time;
    public int update_type;
    public int update_growth_num;

    public SvipGrowthLogBean parse(JSONObject json) {
        if (json != null) {
            update_action_name = json.optString("update_action_name");
            create_time = json.optLong("create_time");
            update_type = json.optInt("update_type");
            update_growth_num = json.optInt("update_growth_num");
        }
        return this;
    }
}

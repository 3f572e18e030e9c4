package com.sina.anime.bean.svip;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user's VIP state. vip_type 2 = VIP, 1 = trial VIP; judged against the server's current_time.
 */
public class SvipInfo implements Serializable {

    public int vip_type;
    public long vip_end_time;
    public int vip_level;
    public long current_time;
    public int vip_growth_num;
    public int daily_growth_decline_num;

    public SvipInfo() {
    }

    public SvipInfo(int vip_type, long vip_end_time, int vip_level, long current_time, int vip_growth_num) {
        this.vip_type = vip_type;
        this.vip_end_time = vip_end_time;
        this.vip_level = vip_level;
        this.current_time = current_time;
        this.vip_growth_num = vip_growth_num;
    }

    /**
     * Reads the user's own VIP object (e.g. login_vip_user). A null object leaves the values.
     */
    public SvipInfo parseVipUserList(JSONObject vipObj, long current_time) {
        this.current_time = current_time;
        if (vipObj != null) {
            vip_type = vipObj.optInt("vip_type");
            vip_end_time = vipObj.optLong("vip_end_time");
            vip_level = vipObj.optInt("vip_level");
            vip_growth_num = vipObj.optInt("vip_growth_num");
        }
        return this;
    }

    /**
     * Reads the entry of userId in data's vip_user_list; current_time comes from data.
     */
    public SvipInfo parseVipUserList(JSONObject data, String userId) {
        if (data == null || userId == null) {
            return this;
        }
        JSONObject list = data.optJSONObject("vip_user_list");
        return parseVipUserList(list == null ? null : list.optJSONObject(userId), data.optLong("current_time"));
    }

    //体验VIP的时候1
    public boolean isExperienceVip() {
        return vip_type == 1 && vip_end_time > current_time;
    }

    //普通vip类型为2
    public boolean isNormalVip() {
        return vip_type == 2 && vip_end_time > current_time;
    }

    public boolean isOverdueVip() {
        return (vip_type == 2 || vip_type == 1) && vip_end_time < current_time;
    }

    public boolean isVip() {
        return (isNormalVip() || isExperienceVip()) && !isOverdueVip();
    }
}

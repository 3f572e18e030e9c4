/*
 * Holds one area of the address hierarchy parsed from JSON, where area_level gives its depth and
 * area_pid links it to a parent area. setTime overwrites create_time with a formatted time, and
 * parse does not set the isSelected flag.
 */
package com.tortetor.agg.http.bean.address;

import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AreaBean implements Serializable {
    public String area_id = "";
    public String area_name = "";
    public String area_shortname = "";
    public String area_longitude = "";
    public String area_latitude = "";
    public String area_pid = "";
    public int area_level;
    public String area_sort = "";
    public String area_status = "";
    public String create_time = "";

    /**
     * jsonObject must be non-null; absent keys become "" for the strings and 0 for area_level,
     * which AreaListBean then places in no list.
     */
    public void parse(JSONObject jsonObject) {
        area_id = jsonObject.optString("area_id");
        area_name = jsonObject.optString("area_name");
        area_shortname = jsonObject.optString("area_shortname");
        area_longitude = jsonObject.optString("area_longitude");
        area_latitude = jsonObject.optString("area_latitude");
        area_pid = jsonObject.optString("area_pid");
        area_level = jsonObject.optInt("area_level");
        area_sort = jsonObject.optString("area_sort");
        area_status = jsonObject.optString("area_status");
        create_time = jsonObject.optString("create_time");
    }

    public void setTime(long mills) {
        create_time = TimeUtils.formatTime(mills);
    }

    public boolean isSelected;
}

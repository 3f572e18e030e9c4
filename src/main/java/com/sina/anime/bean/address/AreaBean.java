/*
 * Holds one region record; parse overwrites every data field except isSelected from JSON, while
 * setTime replaces only create_time with a formatted timestamp.
 */
package com.sina.anime.bean.address;

import com.tortetor.common.utils.DateTimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AreaBean implements Serializable {

    public boolean isSelected;
    /**
     * String fields start as empty strings, so an unparsed bean shows "" rather than null, for
     * example in AddressBean.getAllAddress.
     */
    public String area_id = "";
    public String area_name = "";
    public String area_shortname = "";
    public String area_longitude = "";
    public String area_latitude = "";
    public int area_level;
    public String area_pid = "";
    public String area_sort = "";
    public String area_status = "";
    public String create_time = "";

    /**
     * The object must be non-null; missing keys give empty strings and area_level 0.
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

    /**
     * Overwrites whatever parse stored in create_time.
     */
    public void setTime(long timeStamp ){
        create_time = DateTimeUtils.formatMinuteDateTime(timeStamp);
    }
}

/*
 * Parses one activity entry of the dimension page, turning the cover into a full URL and deriving
 * a display status from the time window. The status compares the caller's current time with the
 * activity's start and end times, so both must be in the same unit.
 */
package com.sina.anime.bean.dimensional;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * 次元页-活动item bean
 */
public class DimensionalActivityItemBean {

    public JSONObject activity_click_args;
    public int activity_click_type;
    public String activity_cover;
    public String activity_id;
    public String activity_title;

    private long activity_end_time;
    private long activity_start_time;
    private long current_time;
    public String status;


    /**
     * A null jsonObject leaves every field untouched, including status, which then stays null.
     */
    public DimensionalActivityItemBean parse(JSONObject jsonObject, String siteImage, long currentTime) {
        if (jsonObject != null) {
            activity_id = jsonObject.optString("activity_id");
            activity_title = jsonObject.optString("activity_title");
            activity_cover = jsonObject.optString("activity_cover");

            activity_cover = ImageUrlUtils.prependHost(activity_cover, siteImage);
            activity_click_type = jsonObject.optInt("activity_click_type");
            activity_click_args = jsonObject.optJSONObject("activity_click_args");
            activity_start_time = jsonObject.optInt("activity_start_time");
            activity_end_time = jsonObject.optInt("activity_end_time");
            current_time = currentTime;
            // Both bounds count as running: with start 100, end 200 and current time 200, neither
            // branch matches and status becomes the ongoing label.
            if (currentTime < activity_start_time) {
                status = "即将开始";
            } else if (currentTime > activity_end_time) {
                status = "已结束";
            } else {
                status = "进行中";
            }
        }
        return this;
    }
}

/*
 * Holds one activity entry read from JSON by parse, which fills fields in place and returns the
 * same instance for chaining; a null object leaves every field unchanged.
 */
package com.sina.anime.bean.active;

import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class ActiveBean {
    //活动ID
    public String activity_id;
    //活动标题
    public String activity_title;
    //活动封面图
    public String activity_cover;
    //状态
    public String activity_status;
    //点击类型
    public int activity_click_type;
    //点击参数
    public JSONObject activity_click_args;
    //排序
    public String activity_sort;
    //活动开始时间
    public String activity_start_time;
    //活动结束时间
    public String activity_end_time;
    //活动创建时间
    public String create_time;
    /**
     * Neither state nor tongjiIndex is set by parse, so they stay 0 unless assigned directly.
     */
    public int state;
    public int tongjiIndex;

    public ActiveBean parse(JSONObject jsonObject, String imgHost) {
        if (jsonObject != null) {
            activity_id = jsonObject.optString("activity_id");
            activity_title = jsonObject.optString("activity_title");
            // The raw cover path and imgHost are both passed to ImageUrlUtils.prependHost.
            activity_cover = ImageUrlUtils.prependHost(jsonObject.optString("activity_cover"), imgHost);
            activity_click_type = jsonObject.optInt("activity_click_type");
            activity_click_args = jsonObject.optJSONObject("activity_click_args");
            // Start and end times are read as longs and stored as formatted strings; a missing key
            // yields 0, which is still formatted.
            activity_start_time = DateTimeUtils.formatDate(jsonObject.optLong("activity_start_time"));
            activity_end_time = DateTimeUtils.formatDate(jsonObject.optLong("activity_end_time"));
            activity_sort = jsonObject.optString("activity_sort");
            activity_status = jsonObject.optString("activity_status");
            create_time = jsonObject.optString("create_time");
        }
        return this;
    }
}

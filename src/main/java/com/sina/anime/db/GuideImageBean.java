/*
 * Describes one guide image with its image sizes, its click action and a validity window in
 * seconds, parsed from a JSON object.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Ignore;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GuideImageBean extends DbHelper implements Serializable {

    public String image_b;
    public String image_m;
    public String image_s;
    public String image_url;
    public int click_type;
    public String click_params;
    public long start_time;
    public long end_time;

    @Ignore
    public long current_time;

    public GuideImageBean() {
    }

    /**
     * Prefers b, then m, then s, taking the first non-empty one; returns "" when none is set or
     * when isGroMore is true.
     */
    public String getImageUrl() {
        if (isGroMore()) {
            return "";
        }
        String url = "";
        if (!StringUtils.isEmpty(image_b)) {
            url = image_b;
        } else if (!StringUtils.isEmpty(image_m)) {
            url = image_m;
        } else if (!StringUtils.isEmpty(image_s)) {
            url = image_s;
        }
        return url;
    }

    /**
     * 当前时间是否在有限时间里
     */
    public boolean isValid(long currentTime) {
        // A zero or negative time falls back to the device clock in seconds. With start 100 and
        // end 0, where 0 means no end, 50 fails and 150 passes; with end 200, 250 fails.
        if (currentTime <= 0) {
            currentTime = System.currentTimeMillis() / 1000;
        }

        return currentTime >= start_time && (end_time == 0 || currentTime <= end_time);
    }

    public boolean isGroMore() {
        return click_type == 141;
    }

    public GuideImageBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            image_b = jsonObject.optString("image_b");
            image_m = jsonObject.optString("image_m");
            image_s = jsonObject.optString("image_s");
            image_url = jsonObject.optString("image_url");
            click_type = jsonObject.optInt("click_type");
            // The JSON key is click_param, though the field is named click_params.
            click_params = jsonObject.optString("click_param");
            start_time = jsonObject.optLong("start_time");
            end_time = jsonObject.optLong("end_time");
            current_time = jsonObject.optLong("current_time");
        }

        return this;
    }

    public PushBean getPushBean() {
        return PushBean.parseCommon(click_type, null, null, image_url, null, null, click_params, 10);
    }
}

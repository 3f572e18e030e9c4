/*
 * Builds one advertisement entry from a JSON object, turning its image paths into full URLs with
 * the given cover host and storing the caller's time and ad type.
 */
package com.sina.anime.db;

import androidx.annotation.NonNull;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdvItemBean implements Serializable {
    public String title;
    public String image_url;
    public String image_json;
    public String link_url;
    public int click_type;
    public String click_param;
    public String comic_id;
    public String object_id;
    public long current_time;
    public int user_type;

    /**
     * user_type is set before the null check, so a null jsonObject still returns a bean that
     * carries the ad type, with its other fields left untouched. Missing keys read as "" or 0
     * through optString and optInt.
     */
    public AdvItemBean parse(@NonNull JSONObject jsonObject, @NonNull String hcoverHost, long currentTime, int adType) {
        this.user_type = adType;

        if (jsonObject != null) {
            title = jsonObject.optString("title");
            image_url = jsonObject.optString("image_url");
            image_url = ImageUrlUtils.prependHost(image_url, hcoverHost);
            image_json = jsonObject.optString("image_json");
            image_json = ImageUrlUtils.prependHost(image_json, hcoverHost);
            link_url = jsonObject.optString("link_url");
            click_type = jsonObject.optInt("click_type");
            click_param = jsonObject.optString("click_param");
            current_time = currentTime;
        }
        return this;
    }
}

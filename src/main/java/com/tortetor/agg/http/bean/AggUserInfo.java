/*
 * Parses a user's profile from a JSON object into public fields and returns the same instance; a
 * null object leaves them unset, with user_nickname keeping its "" default.
 */
package com.tortetor.agg.http.bean;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AggUserInfo implements Serializable {
    public String user_id;
    public String user_nickname = "";
    public String user_avatar;
    public String user_intro;
    public int user_special_status;
    public String user_special_desc;
    public int user_level;

    public AggUserInfo parse(JSONObject jsonObject, String size) throws Exception {
        if (jsonObject != null) {
            user_id = jsonObject.optString("user_id");
            user_nickname = jsonObject.optString("user_nickname");
            user_avatar = jsonObject.optString("user_avatar");
            // The raw avatar value is passed with the caller's size through
            // ImageUrlUtils.getImageUrl, and only that result is kept.
            user_avatar = ImageUrlUtils.getImageUrl(user_avatar, size);
            user_intro = jsonObject.optString("user_intro");
            user_special_status = jsonObject.optInt("user_special_status");
            user_special_desc = jsonObject.optString("user_special_desc");
            user_level = jsonObject.optInt("user_level");
        }
        return this;
    }
}

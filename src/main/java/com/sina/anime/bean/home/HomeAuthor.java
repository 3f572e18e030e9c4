/*
 * Profile of one author read from a JSON object; the avatar path is joined to the `site_image`
 * host, and each field starts as "" or 0, so a null object leaves those defaults.
 */
package com.sina.anime.bean.home;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HomeAuthor implements Serializable {
    public String user_id = "";
    public String user_nickname = "";
    public String user_avatar = "";
    public String user_intro = "";
    public int user_special_status = 0;
    public String user_special_desc = "";
    public String user_level = "";

    /**
     * Fields are read with `optString`/`optInt`, so keys missing from a non-null object become ""
     * or 0 rather than keeping the earlier values.
     */
    public HomeAuthor parse(JSONObject json, String site_image) {
        if (json != null) {
            this.user_id = json.optString("user_id");
            this.user_nickname = json.optString("user_nickname");
            this.user_avatar = ImageUrlUtils.prependHost(json.optString("user_avatar"), site_image);
            this.user_intro = json.optString("user_intro");
            this.user_special_status = json.optInt("user_special_status");
            this.user_special_desc = json.optString("user_special_desc");
            this.user_level = json.optString("user_level");
        }
        return this;
    }
}

package com.sina.anime.bean.sign;

import org.json.JSONObject;

/**
 * The sign-in banner ("Q girl") image and its link.
 */
public class Qgirl {
    public String image_url;
    public String link_url;

    public Qgirl parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            image_url = jsonObject.optString("image_url");
            link_url = jsonObject.optString("link_url");
        }
        return this;
    }
}

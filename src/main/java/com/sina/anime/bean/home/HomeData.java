package com.sina.anime.bean.home;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One entry of a home page feed: the type ("post", "picture") and id of the object it shows.
 */
public class HomeData {

    public String id;
    public String type;
    public boolean isBest;

    /**
     * Returns null for an entry without type or id.
     */
    public HomeData parse(JSONObject json) {
        id = json.optString("object_id");
        type = json.optString("object_type");
        isBest = json.optInt("is_best") == 1;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return null;
        }
        return this;
    }
}

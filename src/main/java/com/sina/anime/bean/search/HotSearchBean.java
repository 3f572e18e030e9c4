package com.sina.anime.bean.search;

import org.json.JSONObject;

/**
 * A hot search entry: the name shown and the keyword searched.
 */
public class HotSearchBean {

    public String name;
    public String keyword;

    public HotSearchBean parse(JSONObject json) {
        if (json != null) {
            name = json.optString("name");
            keyword = json.optString("keyword", name);
        }
        return this;
    }
}

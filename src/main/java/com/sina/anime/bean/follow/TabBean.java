package com.sina.anime.bean.follow;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One day tab of the update list. A null object leaves both values null.
 */
public class TabBean implements Serializable {

    public String pub_day;
    public String pub_name;

    public TabBean parse(JSONObject json) {
        if (json != null) {
            pub_day = json.optString("pub_day");
            pub_name = json.optString("pub_name");
        }
        return this;
    }
}

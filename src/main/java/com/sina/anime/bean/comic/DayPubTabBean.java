package com.sina.anime.bean.comic;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One day tab of the release table; index is its position in tab_list.
 */
public class DayPubTabBean implements Serializable {

    public int index;
    public String pub_day;
    public String pub_name;

    public DayPubTabBean parse(int index, JSONObject json) {
        this.index = index;
        if (json != null) {
            pub_day = json.optString("pub_day");
            pub_name = json.optString("pub_name");
        }
        return this;
    }
}

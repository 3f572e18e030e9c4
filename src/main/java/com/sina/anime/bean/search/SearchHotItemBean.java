package com.sina.anime.bean.search;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One hot search word: the text shown and the comic it opens.
 */
public class SearchHotItemBean implements Serializable {

    public String object_id;
    public String title;

    public SearchHotItemBean parse(JSONObject row) {
        object_id = row.optString("object_id");
        title = row.optString("title");
        return this;
    }
}

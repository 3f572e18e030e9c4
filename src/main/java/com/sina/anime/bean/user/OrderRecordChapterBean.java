/*
 * Holds a chapter's id and name. parse accepts null and then leaves both fields null, and it
 * returns this so callers can read chapter_name in the same expression.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The chapter of a purchase record.
 */
public class OrderRecordChapterBean implements Serializable {

    public String chapter_id;
    public String chapter_name;

    public OrderRecordChapterBean parse(JSONObject json) {
        if (json != null) {
            chapter_id = json.optString("chapter_id");
            chapter_name = json.optString("chapter_name");
        }
        return this;
    }
}

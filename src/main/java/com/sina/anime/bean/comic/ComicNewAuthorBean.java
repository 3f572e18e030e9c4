/*
 * Holds one author's profile fields and fills them from a JSON object.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONObject;

public class ComicNewAuthorBean implements Serializable {
    public String user_id;
    public String pen_name;
    public String author_id;
    public String user_avatar;
    public String sina_nickname;
    public int user_special_status;

    /**
     * A null json leaves every field unset; missing keys yield empty strings and a zero status.
     */
    public ComicNewAuthorBean parse(JSONObject json) {
        if (json != null) {
            user_id = json.optString("user_id");
            pen_name = json.optString("pen_name");
            author_id = json.optString("author_id");
            user_avatar = json.optString("user_avatar");
            sina_nickname = json.optString("sina_nickname");
            user_special_status = json.optInt("user_special_status");
        }
        return this;
    }
}

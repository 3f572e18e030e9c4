package com.sina.anime.bean.home;

import org.json.JSONObject;

/**
 * The comic a topic belongs to, with the id of the comic's author.
 */
public class HomeTopicComicBean {

    public String comicId;
    public String userId;

    public HomeTopicComicBean parse(JSONObject json) {
        if (json != null) {
            comicId = json.optString("comic_id");
            userId = json.optString("user_id");
        }
        return this;
    }
}

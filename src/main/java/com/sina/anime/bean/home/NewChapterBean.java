package com.sina.anime.bean.home;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A chapter's id and name, as the chapter maps of the home lists give them.
 */
public class NewChapterBean implements Serializable {

    public String chapterId;
    public String chapterName;

    public NewChapterBean parse(JSONObject object) {
        if (object != null) {
            chapterId = object.optString("chapter_id");
            chapterName = object.optString("chapter_name");
        }
        return this;
    }
}

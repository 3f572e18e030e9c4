/*
 * Parses the end-of-comic recommendations, passing the answer-wide user_type to every item so each
 * row is parsed knowing the user's type. Rows in data that are not objects are skipped.
 */
package com.sina.anime.bean.comic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The recommendations shown after the last chapter of a finished comic ("data").
 */
public class EndComicChapterBean implements Parser<EndComicChapterBean> {

    public List<EndComicChapterItemBean> endComicChapterItemList = new ArrayList<>();

    @Override
    public EndComicChapterBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            // Read once before the loop, so a missing user_type reaches every item as 0.
            int userType = json.optInt("user_type");
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    EndComicChapterItemBean item = new EndComicChapterItemBean();
                    item.parse(row, userType);
                    endComicChapterItemList.add(item);
                }
            }
        }
        return this;
    }
}

/*
 * Parses a page of footprints. The Parser entry reads the page counters, then hands the
 * user_footprint_list array and the user_footprint_comic_list map to the two-argument parse, which
 * builds the items.
 */
package com.sina.anime.bean.home;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of a user's footprints.
 */
public class UserFootPrintListBean implements Parser<UserFootPrintListBean> {

    public List<UserFootPrintItemBean> mUserFootPrintList = new ArrayList<>();
    public int pageNum;
    public int pageTotal;

    @Override
    public UserFootPrintListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            pageNum = obj.optInt("page_num");
            pageTotal = obj.optInt("page_total");
            parse(obj.optJSONArray("user_footprint_list"), obj.optJSONObject("user_footprint_comic_list"));
        }
        return this;
    }

    /**
     * Appends one UserFootPrintItemBean per array entry, whether or not it is an object
     * (non-objects arrive as null), each given the same comicList. A null list adds nothing.
     */
    public UserFootPrintListBean parse(JSONArray list, JSONObject comicList) {
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                mUserFootPrintList.add(new UserFootPrintItemBean().parse(list.optJSONObject(i), comicList));
            }
        }
        return this;
    }
}

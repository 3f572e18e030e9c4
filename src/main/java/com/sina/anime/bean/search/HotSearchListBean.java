/*
 * Parses the hot search reply into HotSearchBean entries, one for each object in data. Other rows
 * and a missing data array are skipped.
 */
package com.sina.anime.bean.search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The hot searches of the older search page ("data").
 */
public class HotSearchListBean implements Parser<HotSearchListBean> {

    public List<HotSearchBean> list = new ArrayList<>();

    @Override
    public HotSearchListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONArray data = ((JSONObject) json).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    // Items are appended and parse never clears the list, so parsing twice into
                    // one bean doubles it.
                    list.add(new HotSearchBean().parse(row));
                }
            }
        }
        return this;
    }
}

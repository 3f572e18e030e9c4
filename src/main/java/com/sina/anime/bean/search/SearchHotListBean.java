/*
 * Collects hot search words from the data array of a reply, one SearchHotItemBean for each object
 * row. A non-object reply or a missing data array leaves the list empty.
 */
package com.sina.anime.bean.search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The hot search words ("data").
 */
public class SearchHotListBean implements Parser<SearchHotListBean> {

    public List<SearchHotItemBean> searchHotList = new ArrayList<>();

    @Override
    public SearchHotListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONArray data = ((JSONObject) json).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                // Null rows must be skipped here because SearchHotItemBean.parse reads the row
                // without a null check.
                if (row != null) {
                    searchHotList.add(new SearchHotItemBean().parse(row));
                }
            }
        }
        return this;
    }
}

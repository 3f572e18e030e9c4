/*
 * Parses one page of the category sort result. It reads the page counters, then turns each object
 * in data into a SortResultItemBean that gets the shared site_image host for its cover. Items are
 * appended to mSortResultList, so parsing twice into one bean accumulates them.
 */
package com.sina.anime.bean.comic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of comics of the chosen category filter ("data").
 */
public class SortResultBean implements Parser<SortResultBean> {

    public List<SortResultItemBean> mSortResultList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public SortResultBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONArray data = obj.optJSONArray("data");
            // The null check sits in the loop condition, so a missing data array gives an empty
            // list; entries that are not objects are skipped.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    mSortResultList.add(new SortResultItemBean().parse(row, host));
                }
            }
        }
        return this;
    }
}

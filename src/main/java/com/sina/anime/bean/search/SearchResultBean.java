/*
 * Reads one page of comic search results. page_num and page_total drive paging, and each data row
 * becomes a SearchComicBean. The site_image host is read once and passed to every row, so all
 * covers get the same host.
 */
package com.sina.anime.bean.search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the older search page's comics ("data").
 */
public class SearchResultBean implements Parser<SearchResultBean> {

    public List<SearchComicBean> list = new ArrayList<>();
    public int page;
    public int pageTotal;

    @Override
    public SearchResultBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            // Missing paging fields read as 0 through optInt.
            page = obj.optInt("page_num");
            pageTotal = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONArray data = obj.optJSONArray("data");
            // Rows that are not objects are dropped.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    list.add(new SearchComicBean().parse(row, host));
                }
            }
        }
        return this;
    }
}

/*
 * Parses one page of a recommend location's more list. page_num and page_total are read as given,
 * and each object in the "data" array becomes a MoreItemBean. parseNormal also gets the page's
 * shared comic_fav_list table, which is null when the answer has none.
 */
package com.sina.anime.bean.more;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * One page of a recommend location's "more" list (home/recommend_list_by_page).
 */
public class MoreListBean implements Parser<MoreListBean> {

    public int page_num;
    public int page_total;
    /**
     * Rows are only appended, so parsing twice into the same bean adds a second page's rows after
     * the first.
     */
    public List<MoreItemBean> dataList = new ArrayList<>();

    @Override
    public MoreListBean parse(Object jsonData, Object... args) throws Exception {
        if (jsonData instanceof JSONObject) {
            JSONObject jo = (JSONObject) jsonData;
            this.page_num = jo.optInt("page_num");
            this.page_total = jo.optInt("page_total");
            JSONObject comic_fav_list = jo.optJSONObject("comic_fav_list");
            JSONArray ja = jo.optJSONArray("data");
            // A missing "data" array leaves dataList empty.
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject item = ja.optJSONObject(i);
                    // Entries that are not objects are skipped, so dataList can be shorter than
                    // the data array.
                    if (item != null) {
                        MoreItemBean data = new MoreItemBean();
                        data.parseNormal(item, comic_fav_list);
                        dataList.add(data);
                    }
                }
            }
        }
        return this;
    }
}

/*
 * Builds one page of activity entries from a JSON object, passing the shared site_image host to
 * each entry's parser along with its row. Input that is not a JSONObject leaves the list empty and
 * both page fields at zero.
 */
package com.sina.anime.bean.active;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of activities ("data").
 */
public class ActiveListBean implements Parser<ActiveListBean> {

    public List<ActiveBean> activeList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public ActiveListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONArray data = obj.optJSONArray("data");
            // A missing data array or null rows are skipped, so the list may hold fewer entries
            // than the array length.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    activeList.add(new ActiveBean().parse(row, host));
                }
            }
        }
        return this;
    }
}

/*
 * Parses the upcoming and running activities from a JSON object into activeList, handing each row
 * the site_image host. Unlike the paged list, it reads no page fields.
 */
package com.sina.anime.bean.active;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The coming and running activities ("data"), shown before the past ones.
 */
public class ActivePreAndIngListBean implements Parser<ActivePreAndIngListBean> {

    public List<ActiveBean> activeList = new ArrayList<>();

    @Override
    public ActivePreAndIngListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            JSONArray data = obj.optJSONArray("data");
            // A missing "data" array yields an empty list, and rows that are not objects are
            // dropped. parse appends, so calling it twice on one instance keeps the earlier rows.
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

/*
 * Parses one page of news into InfoItemBean objects in data order. Each row fills the item's data
 * and its content (with the site_image host). Its counts then come from num_list, keyed by the
 * item's news_id, and its like state from the whole zan_list.
 */
package com.sina.anime.bean.info;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of news items ("data"), with counts from num_list and likes from zan_list.
 */
public class InfoPageResult implements Parser<InfoPageResult> {

    public List<InfoItemBean> list = new ArrayList<>();
    public int page;
    public int totalPage;

    @Override
    public InfoPageResult parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page = obj.optInt("page_num");
            totalPage = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONObject numList = obj.optJSONObject("num_list");
            JSONObject zanList = obj.optJSONObject("zan_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                InfoItemBean item = new InfoItemBean();
                item.parseData(row);
                item.parseContent(row, host);
                if (numList != null) {
                    // news_id is set by parseData above, so that call must come first. Without
                    // num_list, parseNum is not called at all.
                    item.parseNum(numList.optJSONObject(item.news_id));
                }
                // zanList is passed even when it is null, leaving that case to parseZan.
                item.parseZan(zanList);
                list.add(item);
            }
        }
        return this;
    }
}

/*
 * Copies page_num and page_total and turns each object in the data array into a PrepaidParseBean,
 * keeping server order.
 */
package com.sina.anime.bean.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the user's recharge records.
 */
public class PrepaidBean implements Parser<PrepaidBean> {

    public List<PrepaidParseBean> parseList = new ArrayList<>();
    public int pageNum;
    public int pageTotal;

    @Override
    public PrepaidBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            pageNum = json.optInt("page_num");
            pageTotal = json.optInt("page_total");
            JSONArray data = json.optJSONArray("data");
            // A missing data array leaves parseList empty, while the page numbers are still set.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                // Entries that are not objects are skipped, so parseList can be shorter than data.
                if (row != null) {
                    parseList.add(new PrepaidParseBean().parse(row));
                }
            }
        }
        return this;
    }
}

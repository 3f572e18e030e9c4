/*
 * Parses one page of the VIP growth log. page_num and page_total drive paging, and each object in
 * data becomes a SvipGrowthLogBean, appended in reply order.
 */
package com.sina.anime.bean.svip.grow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the VIP growth log ("data").
 */
public class SvipGrowthLogListBean implements Parser<SvipGrowthLogListBean> {

    public List<SvipGrowthLogBean> mData = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public SvipGrowthLogListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            JSONArray data = obj.optJSONArray("data");
            // The null check on data sits in the loop condition, so a missing array gives an empty
            // page; non-object rows are skipped.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    mData.add(new SvipGrowthLogBean().parse(row));
                }
            }
        }
        return this;
    }
}

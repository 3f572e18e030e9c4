/*
 * Parses one page of the credit log. Each object in data becomes a CreditDetailItemBean, and every
 * item receives the same config_list map alongside its own row.
 */
package com.sina.anime.bean.credit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the user's cat-cookie (credit) log ("data"), each named from config_list.
 */
public class CreditDetailListBean implements Parser<CreditDetailListBean> {

    public List<CreditDetailItemBean> detailList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public CreditDetailListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            // config_list is null when it is absent, and it is still handed unchanged to each
            // item.
            JSONObject configList = obj.optJSONObject("config_list");
            JSONArray data = obj.optJSONArray("data");
            // A missing data array yields an empty detailList, while page_num and page_total keep
            // the values just read.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    CreditDetailItemBean item = new CreditDetailItemBean();
                    item.parse(row, configList);
                    detailList.add(item);
                }
            }
        }
        return this;
    }
}

package com.sina.anime.bean.mobi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The older recharge page: the coin products ("product_list") and the note shown under them.
 */
public class RechargeDataBean implements Parser<RechargeDataBean> {

    public List<RechargeItem> rechargeList = new ArrayList<>();
    public String rechargeNote;

    @Override
    public RechargeDataBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            rechargeNote = obj.optString("vcoin_desc_android");
            String host = obj.optString("site_image");
            JSONObject activityList = obj.optJSONObject("vcoin_activity_list");
            JSONArray products = obj.optJSONArray("product_list");
            for (int i = 0; products != null && i < products.length(); i++) {
                JSONObject row = products.optJSONObject(i);
                if (row != null) {
                    rechargeList.add(new RechargeItem().parse(row, host, activityList));
                }
            }
        }
        return this;
    }
}

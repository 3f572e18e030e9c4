package com.sina.anime.bean.mobi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the older coin log ("data").
 */
public class VcoinDetailBean implements Parser<VcoinDetailBean> {

    public List<Item> items = new ArrayList<>();
    public int pageIndex;
    public int pageCount;

    @Override
    public VcoinDetailBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            pageIndex = obj.optInt("page_num");
            pageCount = obj.optInt("page_total");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                Item item = new Item();
                item.actionName = row.optString("update_action_name");
                item.updateType = row.optInt("update_type");
                item.vcoinNum = row.optInt("update_vcoin_num");
                item.createTime = row.optLong("create_time");
                items.add(item);
            }
        }
        return this;
    }

    /**
     * One change of the coins; updateType 1 = gained.
     */
    public static class Item {
        public String actionName;
        public int updateType;
        public int vcoinNum;
        public long createTime;
    }
}

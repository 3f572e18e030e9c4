/*
 * Turns the ranking reply into TWRankItemBean rows in server order. Each "data" row is parsed with
 * the shared user_list, the image host and its rank, then gets its VIP state from the whole reply
 * by its user_id.
 */
package com.sina.anime.bean.touwei;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The feeding (投喂) fan ranking of a comic ("data"), with the fans' info from user_list and VIP
 * state from vip_user_list.
 */
public class TwRankListBean implements Parser<TwRankListBean> {

    public ArrayList<TWRankItemBean> tWRankItemBeans = new ArrayList<>();

    @Override
    public TwRankListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            JSONObject userList = obj.optJSONObject("user_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                // Rank is i + 1 from the row's index, so a skipped null row still uses up a rank:
                // valid rows at 0 and 2 get ranks 1 and 3.
                TWRankItemBean item = new TWRankItemBean().parse(row, userList, host, i + 1);
                // Reads item.user_id, so it has to come after parse.
                item.mSvipInfo.parseVipUserList(obj, item.user_id);
                tWRankItemBeans.add(item);
            }
        }
        return this;
    }
}

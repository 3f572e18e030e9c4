/*
 * Parses a page of hand-picked comics, giving each item the site_image host for its cover. isFav
 * is set when the item's author user_id is a key of the user_fav_list object.
 */
package com.sina.anime.bean.careChoose;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the hand-picked comics ("data"); the user's followed authors come from user_fav_list.
 */
public class CarefulChooseListBean implements Parser<CarefulChooseListBean> {

    public List<CareFulChooseItemBean> choosenList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public CarefulChooseListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONObject favList = obj.optJSONObject("user_fav_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                CareFulChooseItemBean item = new CareFulChooseItemBean().parse(row, host);
                // Only the presence of the key counts, not its value. For example, user_fav_list
                // {"12": ...} with user_id "12" gives true. With no user_fav_list, every item is
                // unfollowed.
                item.isFav = favList != null && favList.has(item.user_id);
                choosenList.add(item);
            }
        }
        return this;
    }
}

/*
 * Turns a recommend reply into sub-item beans for one location. The image host, user type and
 * location are read once and shared by every row of data. Each row also gets its index.
 */
package com.sina.anime.bean.recommend.home;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A fresh batch of items for one recommend location ("换一换"): the location and its items
 * ("data").
 */
public class HomeRecommendReplaceBean implements Parser<HomeRecommendReplaceBean> {

    public List<HomeRecommendSubItemBean> subItemBeanList = new ArrayList<>();

    @Override
    public HomeRecommendReplaceBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            int userType = obj.optInt("user_type");
            HomeLocationBean location = new HomeLocationBean();
            location.parse(obj.optJSONObject("location"));
            JSONArray data = obj.optJSONArray("data");
            // A missing data array or a row that is not an object is skipped, so the list may be
            // shorter than data or empty. parse never clears the list, so a second call appends.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    HomeRecommendSubItemBean item = new HomeRecommendSubItemBean();
                    item.parse(i, row, location, host, userType);
                    subItemBeanList.add(item);
                }
            }
        }
        return this;
    }
}

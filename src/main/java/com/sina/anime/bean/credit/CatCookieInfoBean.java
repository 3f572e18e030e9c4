/*
 * Parses the cat-cookie page response. It reads the total credit as text, an optional banner whose
 * image path uses site_image as host, and one CreditItemBean for each object in config_list.
 */
package com.sina.anime.bean.credit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The cat-cookie page: the user's cookie count, the banner and the tasks (config_list).
 */
public class CatCookieInfoBean implements Parser<CatCookieInfoBean> {

    public String count;
    public BannerBean banner;
    public List<CreditItemBean> creditItems = new ArrayList<>();

    @Override
    public CatCookieInfoBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            count = obj.optString("user_total_credit");
            JSONObject banner = obj.optJSONObject("banner");
            if (banner != null) {
                // banner stays null when the response has none, so readers must check it before
                // use.
                this.banner = new BannerBean().parse(banner, obj.optString("site_image"));
            }
            JSONArray tasks = obj.optJSONArray("config_list");
            // A missing config_list gives an empty creditItems, and entries that are not objects
            // are skipped.
            for (int i = 0; tasks != null && i < tasks.length(); i++) {
                JSONObject task = tasks.optJSONObject(i);
                if (task != null) {
                    creditItems.add(new CreditItemBean().parse(task));
                }
            }
        }
        return this;
    }
}

package com.sina.anime.bean.mobi;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer to switching a comic's auto-purchase; autobuy_status is the state now in force.
 */
public class AutoBuyBean implements Parser<AutoBuyBean> {

    public String comic_id;
    public String autobuy_status;

    @Override
    public AutoBuyBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            comic_id = json.optString("comic_id");
            autobuy_status = json.optString("autobuy_status");
        }
        return this;
    }
}

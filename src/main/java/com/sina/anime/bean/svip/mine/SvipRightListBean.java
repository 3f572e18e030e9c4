/*
 * Turns the rights reply into SvipNormalRecommnedInfo items, one for each object row of data. Each
 * is parsed with the site_image host read once from the top of the reply.
 */
package com.sina.anime.bean.svip.mine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The VIP rights as the rights page lists them ("data").
 */
public class SvipRightListBean implements Parser<SvipRightListBean> {

    public List<SvipNormalRecommnedInfo> mData = new ArrayList<>();

    @Override
    public SvipRightListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            String host = obj.optString("site_image");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row != null) {
                    mData.add(new SvipNormalRecommnedInfo().parse(row, host));
                }
            }
        }
        // Returns this even for non-object input, leaving mData empty. Repeated parse calls keep
        // appending to mData.
        return this;
    }
}

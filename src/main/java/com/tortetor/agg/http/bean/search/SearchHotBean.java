/*
 * Represents one hot-search entry, a title plus a click type and its JSON payload, which parse
 * passes to the jump bean built in the constructor.
 */
package com.tortetor.agg.http.bean.search;

import com.tortetor.agg.http.bean.AggJumpBean;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchHotBean implements Serializable, Parser<SearchHotBean> {

    public String recd_title;
    public int click_type;
    public JSONObject click_json;
    public AggJumpBean mAggJumpBean;


    public SearchHotBean(){
        // Built up front so parse can delegate to it without a null check.
        mAggJumpBean = new AggJumpBean();
    }

    @Override
    public SearchHotBean parse(Object obj, Object... objects) throws Exception {
        // A non-JSONObject argument throws ClassCastException here, which the list parser catches
        // per entry.
        JSONObject dataObject = (JSONObject) obj;
        recd_title = dataObject.optString("recd_title");
        click_type = dataObject.optInt("click_type");
        click_json = dataObject.optJSONObject("click_json");
        // click_json is null when the key is absent, and it is passed on as is.
        mAggJumpBean.parse(click_type,click_json);
        return this;
    }
}

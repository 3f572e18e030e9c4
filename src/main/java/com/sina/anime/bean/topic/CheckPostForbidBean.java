package com.sina.anime.bean.topic;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Whether a post text holds forbidden words, and the message to show then.
 */
public class CheckPostForbidBean implements Parser<CheckPostForbidBean> {

    public boolean is_have_forbid;
    public String forbid_message;

    @Override
    public CheckPostForbidBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            is_have_forbid = obj.optInt("is_have_forbid") == 1;
            forbid_message = obj.optString("forbid_message");
        }
        return this;
    }
}

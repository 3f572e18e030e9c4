package com.sina.anime.bean.sign;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer of a credit-giving action: the message telling what was earned.
 */
public class CreditBean implements Parser<CreditBean> {

    public String message;

    @Override
    public CreditBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            message = ((JSONObject) json).optString("message");
        }
        return this;
    }
}

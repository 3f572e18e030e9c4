package com.sina.anime.bean.tucao;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer to sending a comment (吐槽) on a page image: the new comment's id.
 */
public class SendTucaoBean implements Parser<SendTucaoBean> {

    public String tucao_id;

    @Override
    public SendTucaoBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            tucao_id = ((JSONObject) json).optString("tucao_id");
        }
        return this;
    }
}

package com.sina.anime.bean.vote;

import org.json.JSONObject;

import java.io.Serializable;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer to a vote. isRepeat is set when the user had voted already; the ids then come from the
 * server's record of that vote.
 */
public class VoteResultBean implements Parser<VoteResultBean>, Serializable {

    public String vote_id;
    public String option_id;
    public boolean isRepeat;

    @Override
    public VoteResultBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            isRepeat = obj.optInt("is_repeat") == 1;
            vote_id = obj.optString("vote_id");
            option_id = obj.optString("option_id");
        }
        return this;
    }
}

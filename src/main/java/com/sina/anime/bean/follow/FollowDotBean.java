/*
 * Reads two read-status strings from a JSON response and exposes them as booleans; each is true
 * only when its string equals "2", so a missing field reads as false.
 */
package com.sina.anime.bean.follow;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 红点的model
 * */

public class FollowDotBean implements Parser<FollowDotBean> {

    private  String read_fan_status;
    private  String read_zonghe_status;

    @Override
    public FollowDotBean parse(Object data, Object... objects) throws Exception {
        if( data != null && data instanceof JSONObject ){
            JSONObject rootJson = (JSONObject) data;
            read_fan_status      = rootJson.optString("read_fan_status");
            read_zonghe_status   = rootJson.optString("read_zonghe_status");
        }
        return this;
    }

    public boolean isComic(){
        return "2".equals(read_fan_status);
    }
    public boolean isMix(){
        return "2".equals(read_zonghe_status);
    }
}

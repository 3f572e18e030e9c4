/*
 * Reads the birth value from a birthday-change reply; it stays 0 when the reply is not a
 * JSONObject or lacks the key.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 修改生日的返回
 */
public class BirthBean implements Parser<BirthBean> {
    public long birth;

    @Override
    public BirthBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            birth = ((JSONObject) object).optLong("birth");
        }
        return this;
    }
}

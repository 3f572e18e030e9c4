/*
 * Copies user_id and user_nickname from the check reply. optString turns a missing key into an
 * empty string, while a reply that is not a JSONObject leaves both fields null.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 校验新手机号：已绑定该手机号的账号
 */
public class CheckUserNewPhoneBean implements Parser<CheckUserNewPhoneBean> {
    public String user_id;
    public String user_nickname;

    @Override
    public CheckUserNewPhoneBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            user_id = jsonObject.optString("user_id");
            user_nickname = jsonObject.optString("user_nickname");
        }
        return this;
    }
}

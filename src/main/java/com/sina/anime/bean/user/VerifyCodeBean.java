/*
 * Copies the sign string from the reply. It is empty when the key is missing and null when the
 * reply is not a JSONObject.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 验证原手机号的返回：换绑新手机号时需带上的签名
 */
public class VerifyCodeBean implements Parser<VerifyCodeBean> {
    public String sign;

    @Override
    public VerifyCodeBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            sign = ((JSONObject) object).optString("sign");
        }
        return this;
    }
}

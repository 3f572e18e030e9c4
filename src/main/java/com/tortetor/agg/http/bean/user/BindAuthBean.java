/*
 * Fills this bean's two string fields from a JSONObject through the Parser contract and returns
 * the same instance, so a caller can chain the result.
 */
package com.tortetor.agg.http.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 描述：绑定登录账号信息
 */

public class BindAuthBean implements Parser<BindAuthBean> {

    public String open_source = ""; //设备绑定第三方用户 用户来源
    public String open_nickname = "";   //设备绑定第三方用户 用户名

    @Override
    public BindAuthBean parse(Object source, Object... extra) throws Exception {
        // Any other source type, including null, leaves the fields as they were; optString gives
        // an empty string for an absent key.
        if (source instanceof JSONObject) {
            JSONObject json = (JSONObject) source;
            this.open_source = json.optString("open_source");
            this.open_nickname = json.optString("open_nickname");
        }
        return this;
    }
}

/*
 * Parses a payment auth response, storing its url value as authInfo.
 */
package com.tortetor.common.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AliPayAuthInfoBean implements Parser<AliPayAuthInfoBean> {


    public String authInfo = "";

    @Override
    public AliPayAuthInfoBean parse(Object object, Object... args) throws Exception {
        // Non-JSONObject input keeps authInfo as an empty string.
        if (object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            authInfo = data.optString("url");
        }
        return this;
    }
}

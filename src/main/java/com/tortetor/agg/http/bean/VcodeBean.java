/*
 * Reads vcode and, from a nested info object, user_tel as phoneNumber out of one JSON object;
 * input that is not a JSONObject leaves both fields null.
 */
package com.tortetor.agg.http.bean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class VcodeBean  implements Parser<VcodeBean> {

    public String phoneNumber;
    public String vcode;
    @Override
    public VcodeBean parse(Object object, Object... objects) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject j = (JSONObject) object;
            vcode = j.optString("vcode");
            JSONObject jo = j.optJSONObject("info");
            if (jo!= null) {
                phoneNumber = jo.optString("user_tel");
            }
        }
        return this;
    }
}

/*
 * Holds start and end timestamps and an expression, all kept as strings; a null object leaves them
 * unchanged.
 */
package com.tortetor.agg.http.bean.spu;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeFilterBean implements Serializable {
    public String stimestamp;
    public String etimestamp;
    public String expression;

    public void parse(JSONObject object) {
        if (null != object){
            stimestamp = object.optString("stimestamp");
            etimestamp = object.optString("etimestamp");
            expression = object.optString("expression");
        }
    }
}

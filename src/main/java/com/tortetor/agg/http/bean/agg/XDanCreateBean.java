/*
 * Parser that reads the xdan_ids string from a response; a null or non-object result keeps the
 * initial empty string and still returns this.
 */
package com.tortetor.agg.http.bean.agg;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 商品创建爱逛bean
 *
 */
public class XDanCreateBean implements Serializable, Parser<XDanCreateBean> {
    public String xdan_ids = "";

    @Override
    public XDanCreateBean parse(Object result, Object... arg1) throws Exception {
        if (result instanceof JSONObject) {
            JSONObject data = (JSONObject) result;
            xdan_ids = data.optString("xdan_ids");
        }
        return this;
    }
}

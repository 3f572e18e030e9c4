/*
 * Fills one category's id and name from a JSON object; parse casts its argument without checking,
 * so it must be a JSONObject.
 */
package com.tortetor.agg.http.bean.agg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 爱逛列表分类Bean
 *
 */
public class XDanCateBean implements Serializable {

    public String cate_id;

    public String cate_name;

    public XDanCateBean parse(Object object) throws Exception {
        JSONObject data = (JSONObject) object;

        cate_id = data.optString("cate_id");
        cate_name = data.optString("cate_name");
        return this;
    }
}

/*
 * Parses a response into a PurchaserShowBean. When the top-level object carries an xiu_post_row
 * object, that row and the whole response are passed to parseDetail together. Any other input
 * leaves the inner bean as it was built.
 */
package com.tortetor.agg.http.bean.image;

import com.tortetor.agg.http.bean.purchaser.PurchaserShowBean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 *  晒单
 */

public class PublishShowBean implements Parser<PublishShowBean> {
    public PurchaserShowBean purchaserShowBean;

    public PublishShowBean() {
        this.purchaserShowBean = new PurchaserShowBean();
    }

    @Override
    public PublishShowBean parse(Object jsonData, Object... extra) throws Exception {
        if (jsonData != null && jsonData instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) jsonData;
            JSONObject xiu_post_row = jsonObject.optJSONObject("xiu_post_row");
            if (xiu_post_row != null){
                purchaserShowBean.parseDetail(xiu_post_row,jsonObject);
            }
        }

        // Returns this even when nothing matched, so callers always get a bean and never null.
        return this;
    }
}

/*
 * Holds product details for a message, read from one entry of a SKU map. sku_cover becomes a full
 * image URL built with the given site image. A null object leaves all fields null.
 */
package com.tortetor.agg.http.bean.message;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * SKU信息
 */

public class MsgSkuBean implements Serializable{
    public String sku_id;
    public String sku_title;
    public String sku_cover;
    public String sku_spec;

    public MsgSkuBean parse(JSONObject object,String image) {
        if (object != null) {
            sku_id = object.optString("sku_id");
            sku_title = object.optString("sku_title");
            sku_cover = object.optString("sku_cover");
            sku_cover = ImageUrlUtils.getImageUrl(sku_cover,image);
            sku_spec = object.optString("sku_spec");
        }
        return this;
    }
}

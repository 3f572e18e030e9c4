/*
 * Fills a delivery message from its order JSON and resolves the product from a shared SKU map. The
 * SKU id comes from the first entry of delivery_order_sku_list and must be set before parseSku
 * looks it up. Without it, the SKU bean stays empty.
 */
package com.tortetor.agg.http.bean.message;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流消息
 */

public class MsgDeliveryBean implements Serializable{
    public String dyorder_id = "";
    public String dyorder_no = "";
    public String delivery_no = "";
    public String delivery_company= "";
    public String sku_id;

    public MsgSkuBean msgSkuBean = new MsgSkuBean();

    private JSONArray delivery_order_sku_list;

    /**
     * A null orderObject keeps the empty-string defaults and leaves sku_id null.
     */
    public MsgDeliveryBean parse(JSONObject orderObject,JSONObject skuObject,String siteImage){
        if (orderObject != null) {
            dyorder_id = orderObject.optString("dyorder_id");
            dyorder_no = orderObject.optString("dyorder_no");
            delivery_no = orderObject.optString("delivery_no");
            delivery_company = orderObject.optString("delivery_company");

            delivery_order_sku_list = orderObject.optJSONArray("delivery_order_sku_list");
            if (delivery_order_sku_list != null && delivery_order_sku_list.length() > 0){
                JSONObject jsonObject = delivery_order_sku_list.optJSONObject(0);
                if (jsonObject != null){
                    sku_id = jsonObject.optString("sku_id");
                }
            }

            parseSku(skuObject,siteImage);
        }

        return this;
    }

    private void parseSku(JSONObject skuObject,String siteImage) {
        if (skuObject != null) {
            // A key with no object yields null, which MsgSkuBean.parse skips.
            JSONObject object = skuObject.optJSONObject(sku_id);
            msgSkuBean.parse(object,siteImage);

        }
    }

}

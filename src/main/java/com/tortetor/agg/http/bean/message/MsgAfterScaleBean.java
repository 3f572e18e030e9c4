/*
 * Fills an after-sales order message from its order JSON and maps the numeric type and status
 * codes to display labels. It also resolves the product from a separate SKU map keyed by sku_id.
 * parse drives every step in order: scalar fields, then a title from the first entry of the SKU
 * list, then the labels, then the SKU lookup. The lookup needs sku_id, which is already set by
 * then.
 */
package com.tortetor.agg.http.bean.message;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后订单消息
 */

public class MsgAfterScaleBean implements Serializable{
    public String aftersales_id = "";
    public String aftersales_no = "";
    public int aftersales_type;
    public int aftersales_status;
    public String dyorder_id = "";
    public String sku_id;
    public String sku_num = "";
    public long sku_price;
    public long sku_pay_price;
    public String spu_title;

    public MsgSkuBean msgSkuBean = new MsgSkuBean();

    /**
     * Display labels written by getType and getState; they stay empty for codes outside those
     * switches.
     */
    public String afterScleType = "";
    public String afterScleState = "";

    /**
     * A null orderObject leaves every field at its initializer, so the defaulted strings stay
     * empty rather than null and sku_id and spu_title stay null.
     */
    public MsgAfterScaleBean parse(JSONObject orderObject,JSONObject skuObject,String siteImage){
        if (orderObject != null) {
            aftersales_id = orderObject.optString("aftersales_id");
            aftersales_no = orderObject.optString("aftersales_no");
            aftersales_type = orderObject.optInt("aftersales_type");
            aftersales_status = orderObject.optInt("aftersales_status");
            dyorder_id = orderObject.optString("dyorder_id");
            sku_id = orderObject.optString("sku_id");
            sku_num = orderObject.optString("sku_num");
            sku_price = orderObject.optLong("sku_price");
            sku_pay_price = orderObject.optLong("sku_pay_price");
            JSONArray aftersales_sku_list = orderObject.optJSONArray("aftersales_sku_list");
            parseAftersalesSkuList(aftersales_sku_list);

            getType();
            getState();

            parseSku(skuObject,siteImage);


        }
        return this;
    }

    /**
     * Only the first entry's spu_title is used; an empty or missing list leaves spu_title null.
     */
    private void parseAftersalesSkuList(JSONArray array) {
        if (array != null && array.length() > 0) {
            JSONObject jsonObject = array.optJSONObject(0);
            if (jsonObject != null){
                spu_title =jsonObject.optString("spu_title");
            }
        }
    }

    /**
     * Returns nothing and writes afterScleState instead: status 2 gives 已完成, while 0 or 5 leave
     * the field unchanged.
     */
    private void getState() {
        switch (aftersales_status) {
            case 1:
                afterScleState = "售后中";
                break;
            case 2:
                afterScleState = "已完成";
                break;
            case 3:
                afterScleState = "已关闭";
                break;
            case 4:
                afterScleState = "已删除";
                break;
                default:
                    break;
        }
    }

    /**
     * Same pattern for aftersales_type, covering codes 1 to 5; for example, 4 gives 退货退款.
     */
    private void getType() {
        switch (aftersales_type){
            case 1:
                afterScleType = "取消订单";
                break;
            case 2:
                afterScleType = "退货换货";
                break;
            case 3:
                afterScleType = "仅补发";
                break;
            case 4:
                afterScleType = "退货退款";
                break;
            case 5:
                afterScleType = "仅退款";
                break;
            default:break;
        }
    }

    private void parseSku(JSONObject skuObject,String siteImage) {
        if (skuObject != null) {
            // sku_id is the key into the shared SKU map; a key with no object yields null, which
            // MsgSkuBean.parse skips, so its fields stay null.
            JSONObject object = skuObject.optJSONObject(sku_id);
            msgSkuBean.parse(object,siteImage);

        }
    }
}

/*
 * Holds one regular order read from a JSON object and implements the shared order interface. parse
 * copies the ids, prices and timestamps, looks up the status label from a configuration object,
 * stores the server time it is given, and appends SKUs to the inherited list. getStatusName
 * prefers fixed labels for known statuses. confirmDelivery changes this local copy to the finished
 * state, using the stored server time as the finish time. Equality and hashing are based on the id
 * only.
 */
package com.tortetor.agg.http.bean.order;

import android.text.TextUtils;

import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 普通订单
 */
public class OrderBean extends BaseOrderBean implements Serializable {

    public String dyorder_id;
    public String dyorder_no;

    public String dyorder_status_name;
    public int dyorder_status;

    public int product_price;//商品总金额
    public int total_price;//订单总金额
    public int reduction_price;//减免金额
    public int cost_price;//成本金额
    public int pay_price;//实际支付金额
    public int delivery_price;//配送费
    public long pay_time;
    public long create_time;
    public long delivery_time;
    public long finish_time;//完成时间
    public long cancel_time;//取消时间

    /**
     * Server time passed in by the caller, not read from the order object; confirmDelivery later
     * uses it as the finish time.
     */
    public long current_time; //当前时间
    public int dyorder_num;

    /**
     * Missing keys become "" or 0. The status label is looked up by the status number as a string,
     * for example status 4 reads key "4". SKUs are appended without clearing, so a second parse on
     * the same instance duplicates them.
     */
    public OrderBean parse(JSONObject json, JSONObject orderStatusConf, String siteImage, long currentTime) throws Exception {
        current_time = currentTime;
        dyorder_id = json.optString("dyorder_id");
        dyorder_no = json.optString("dyorder_no");
        dyorder_status = json.optInt("dyorder_status");
        dyorder_status_name = orderStatusConf.optString(String.valueOf(dyorder_status));
        product_price = json.optInt("product_price");
        total_price = json.optInt("total_price");
        reduction_price = json.optInt("reduction_price");
        cost_price = json.optInt("cost_price");
        pay_price = json.optInt("pay_price");
        delivery_price = json.optInt("delivery_price");
        pay_time = json.optLong("pay_time");
        create_time = json.optLong("create_time");
        delivery_time = json.optLong("delivery_time");
        finish_time = json.optLong("finish_time");
        cancel_time = json.optLong("cancel_time");
        dyorder_num = json.optInt("dyorder_num");
        JSONArray skuArray = null;
        Object skuObj = json.opt("skulist");
        // skulist is accepted either as a bare array or as an object holding the array under
        // "data"; any other shape yields no SKUs.
        if (skuObj instanceof JSONArray) {
            skuArray = (JSONArray) skuObj;
        } else if (skuObj instanceof JSONObject) {
            skuArray = ((JSONObject) skuObj).optJSONArray("data");
        }
        if (skuArray != null && skuArray.length() > 0) {
            for (int i = 0; i < skuArray.length(); i++) {
                // A SKU that fails to parse is skipped, and the loop goes on with the next one.
                try {
                    SkuBean skuBean = new SkuBean().parse(skuArray.getJSONObject(i), siteImage);
                    mSkuList.add(skuBean);
                } catch (Exception ignore) {

                }
            }
        }
        return this;
    }

    @Override
    public String getOrderNo() {
        return dyorder_no;
    }

    @Override
    public int getOrderStatus() {
        return dyorder_status;
    }

    @Override
    public String getId() {
        return dyorder_id;
    }

    @Override
    public String getStatusName() {
        // Statuses 1, 2, 4, 5 and 7 have fixed labels. Any other status, such as 3, returns the
        // label looked up at parse time, or "" if the lookup lacked that key.
        switch (dyorder_status) {
            case 1:
                return "待发货";
            case 2:
                return "待收货";
            case 4:
                return "已完成";
            case 5:
                return "待付款";
            case 7:
                return "已取消";
        }
        return dyorder_status_name;
    }

    @Override
    public String getFormatPayPrice() {
        // pay_price is passed to the formatter as stored, without unit conversion.
        return FormatUtils.formatNumber((double) pay_price, "¥0.##");
    }

    @Override
    public String getFormatDeliveryPrice() {
        return FormatUtils.formatNumber((double) delivery_price, "¥0.##");
    }

    @Override
    public int getTotalSkuNumber() {
        // Returns the count sent by the server, which can differ from mSkuList.size() when SKU
        // entries were skipped.
        return dyorder_num;
    }

    @Override
    public void confirmDelivery() {
        dyorder_status = 4;
        dyorder_status_name = "已完成";
        finish_time = current_time;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the same class and equal ids; two null ids compare equal.
        return o instanceof OrderBean && TextUtils.equals(getId(), ((OrderBean) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        return id == null ? 0 : id.hashCode();
    }
}

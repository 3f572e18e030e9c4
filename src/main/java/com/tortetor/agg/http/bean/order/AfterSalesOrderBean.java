/*
 * Holds one after-sales (refund or return) order read from a JSON object, exposed through the
 * shared order interface so it can sit in the same lists as regular orders. parse fills the
 * fields, resolves the type and status labels from the lookup objects it is passed, and appends
 * the order's SKUs to the inherited list. The getters then serve those values, with fixed labels
 * for some statuses. Equality and hashing both use the id alone.
 */
package com.tortetor.agg.http.bean.order;

import android.text.TextUtils;

import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后单
 */

public class AfterSalesOrderBean extends BaseOrderBean implements Serializable {

    public String aftersales_id;
    public String aftersales_no;
    public String dyorder_no;
    public int aftersales_type;
    public String aftersales_type_name;
    public int aftersales_status;
    public String aftersales_status_name;
    public String aftersales_mark;
    public String aftersales_intro;
    public int total_pay_price;
    public int refund_price;
    public long apply_time;
    public long finish_time;
    public int total_sku_num;

    /**
     * Missing keys become "" or 0 through the opt getters. Type and status labels are looked up by
     * the decimal string of the int, so status 2 reads key "2". SKUs are appended to mSkuList
     * without clearing it, so parsing the same instance twice lists each SKU twice.
     */
    public AfterSalesOrderBean parse(JSONObject json, JSONObject orderTypeConf, JSONObject orderStatusConf, String siteImage) throws Exception {
        aftersales_id = json.optString("aftersales_id");
        aftersales_no = json.optString("aftersales_no");
        dyorder_no = json.optString("dyorder_no");
        aftersales_type = json.optInt("aftersales_type");
        aftersales_type_name = orderTypeConf.optString(String.valueOf(aftersales_type));
        aftersales_status = json.optInt("aftersales_status");
        aftersales_status_name = orderStatusConf.optString(String.valueOf(aftersales_status));
        aftersales_mark = json.optString("aftersales_mark");
        aftersales_intro = json.optString("aftersales_intro");
        total_pay_price = json.optInt("total_pay_price");
        refund_price = json.optInt("refund_price");
        apply_time = json.optLong("apply_time");
        finish_time = json.optLong("finish_time");
        total_sku_num = json.optInt("total_sku_num");
        JSONArray skuArray = null;
        // skulist may be a bare array or an object wrapping the array under "data". Any other
        // shape, or a missing key, leaves the SKU list empty.
        Object skuObj = json.opt("skulist");
        if (skuObj instanceof JSONArray) {
            skuArray = (JSONArray) skuObj;
        } else if (skuObj instanceof JSONObject) {
            skuArray = ((JSONObject) skuObj).optJSONArray("data");
        }

        if (skuArray != null && skuArray.length() > 0) {
            for (int i = 0; i < skuArray.length(); i++) {
                // Each SKU is parsed on its own, so a malformed entry is dropped and the remaining
                // entries are still added.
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
        return aftersales_no;
    }

    @Override
    public int getOrderStatus() {
        return aftersales_status;
    }

    @Override
    public String getId() {
        return aftersales_id;
    }

    @Override
    public String getStatusName() {
        // Statuses 1 and 2 use fixed labels and ignore the lookup object. Any other status falls
        // back to the label found at parse time, which is "" if the lookup had no such key.
        switch (aftersales_status) {
            case 1:
                return "售后中";
            case 2:
                return "已完成";
        }
        return aftersales_status_name;
    }

    @Override
    public String getFormatPayPrice() {
        // The stored integer goes to the formatter unchanged, with no unit conversion here.
        return FormatUtils.formatNumber((double) total_pay_price, "¥0.##");
    }

    @Override
    public String getFormatDeliveryPrice() {
        // After-sales orders carry no delivery fee, so callers receive an empty string.
        return "";
    }

    @Override
    public int getTotalSkuNumber() {
        return total_sku_num;
    }

    @Override
    public void confirmDelivery() {

    }

    @Override
    public boolean equals(Object o) {
        // Both objects must be after-sales beans with equal ids. Two beans whose ids are both null
        // count as equal, because TextUtils.equals treats two nulls as equal.
        return o instanceof AfterSalesOrderBean && TextUtils.equals(getId(), ((AfterSalesOrderBean) o).getId());
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, and otherwise the id string's hash
        // is used.
        String id = getId();
        return id == null ? 0 : id.hashCode();
    }
}

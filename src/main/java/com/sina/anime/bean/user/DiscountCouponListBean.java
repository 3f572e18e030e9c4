/*
 * Parses a coupon page in two passes. First each user_coupon_list entry becomes a
 * DiscountCouponInfoBean stored under its key. Then each data row is parsed with that map and its
 * index, so the row can pick up its details.
 */
package com.sina.anime.bean.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the user's discount coupons ("data"), each joined with its details from
 * user_coupon_list by coupon_id.
 */
public class DiscountCouponListBean implements Parser<DiscountCouponListBean> {

    public List<DiscountCouponBean> discountCouponList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public DiscountCouponListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            // The map is filled completely before any row is parsed, since the rows look their
            // details up in it.
            HashMap<String, DiscountCouponInfoBean> infoMap = new HashMap<>();
            JSONObject infoList = json.optJSONObject("user_coupon_list");
            if (infoList != null) {
                java.util.Iterator<String> keys = infoList.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    infoMap.put(key, new DiscountCouponInfoBean().parse(infoList.optJSONObject(key)));
                }
            }
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    // i is the row's 0-based position in this reply's data array. Rows are added
                    // without a null check, so the list length always equals data.length().
                    discountCouponList.add(new DiscountCouponBean().parse(data.optJSONObject(i), infoMap, i));
                }
            }
        }
        return this;
    }
}

/*
 * Reads an order number, a coupon count and a coin balance from a flat JSON response.
 */
package com.sina.anime.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayMoBiBean implements Parser<PayMoBiBean> {
    public String orderno;
    public int coupon_num;
    public int user_total_vcoin;//妹币余额

    @Override
    public PayMoBiBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            orderno = json.optString("orderno");
            coupon_num = json.optInt("coupon_num");
            // The balance must be an integer string. A missing key gives "", and parseInt then
            // throws NumberFormatException, which propagates out of parse.
            user_total_vcoin = Integer.parseInt(json.optString("user_total_vcoin"));
        }
        return this;
    }
}

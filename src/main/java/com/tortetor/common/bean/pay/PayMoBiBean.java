/*
 * Parses a coin payment response into an order number, a coupon count and coin totals.
 */
package com.tortetor.common.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayMoBiBean implements Parser<PayMoBiBean> {

    public int coupon_num;
    public String orderno;
    public boolean hasCoupon;
    public boolean hasVcoin;
    public int user_total_vcoin;
    public int pay_give_vcoin;
    public int pay_vcoin;

    public PayMoBiBean() {
    }

    @Override
    public PayMoBiBean parse(Object object, Object... args) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            orderno = data.optString("orderno");
            // has() tells an absent key from a real 0, since optInt returns 0 in both cases; e.g.
            // a missing coupon_num gives hasCoupon false and coupon_num 0.
            hasCoupon = data.has("coupon_num");
            coupon_num = data.optInt("coupon_num");

            // Same check for the coin fields, keyed only on user_total_vcoin.
            hasVcoin = data.has("user_total_vcoin");
            user_total_vcoin = data.optInt("user_total_vcoin");
            pay_give_vcoin = data.optInt("pay_give_vcoin");
            pay_vcoin = data.optInt("pay_vcoin");

        }

        return this;
    }

}

/*
 * Reads an order-status response, taking its fields from the nested "order_row" object.
 */
package com.sina.anime.bean.pay;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CheckOrderBean implements Serializable, Parser<CheckOrderBean> {

    public String order_no;
    public boolean isPaySuccess;
    public int product_vcoin_num;//充值所得妹币数量
    public int activity_reward_credit_num;
    public int activity_reward_vcoin_num;//妹币赠送数量

    @Override
    public CheckOrderBean parse(Object object, Object... args) throws Exception {
        // Input that is not a JSONObject (null included), or a response without order_row, returns
        // this unchanged, which leaves isPaySuccess false on a fresh bean.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject dataObj = jsonObject.optJSONObject("order_row");
            if (null != dataObj) {
                order_no = dataObj.optString("order_no");
                String payStatus = dataObj.optString("pay_status");
                // Only the exact string "2" counts as success; a missing status reads as "" and
                // gives false.
                isPaySuccess = "2".equals(payStatus);

                product_vcoin_num = dataObj.optInt("product_vcoin_num", 0);
                activity_reward_credit_num = dataObj.optInt("activity_reward_credit_num", 0);
                activity_reward_vcoin_num = dataObj.optInt("activity_reward_vcoin_num", 0);
            }
        }
        return this;
    }
}

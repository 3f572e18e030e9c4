/*
 * Data part of a ship-confirmation reply. It reads the pay price, order number, and the user's
 * income and balance. When present, it also reads a walletInfo object that Gson turns into
 * PayOrderCreateBean.WalletInfo. Input that is not a JSONObject leaves all fields at their
 * defaults.
 */
package com.tortetor.agg.http.bean.cart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class OrderConfirmShipBean implements Parser<OrderConfirmShipBean> {

    public String pay_price;
    public String dyorder_no;
    public long user_income;
    public long user_balance;

    /**
     * Stays null when the reply has no walletInfo object, unlike PayOrderCreateBean, which starts
     * with an empty one.
     */
    public PayOrderCreateBean.WalletInfo walletInfo;


    @Override
    public OrderConfirmShipBean parse(Object jsonObject, Object... args) throws Exception {
        if (jsonObject instanceof JSONObject) {
            JSONObject object = (JSONObject) jsonObject;
            pay_price = object.optString("pay_price");
            dyorder_no = object.optString("dyorder_no");
            user_income = object.optLong("user_income");
            user_balance = object.optLong("user_balance");

            if (object.optJSONObject("walletInfo") != null) {
                walletInfo = new Gson().fromJson(object.optJSONObject("walletInfo").toString(), new TypeToken<PayOrderCreateBean.WalletInfo>() {
                }.getType());
            }
        }
        return this;
    }


}

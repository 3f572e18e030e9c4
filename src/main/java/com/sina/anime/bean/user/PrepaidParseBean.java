package com.sina.anime.bean.user;

import org.json.JSONObject;

/**
 * One recharge record: what was paid (payTypeMoney), the coins got and when (seconds).
 */
public class PrepaidParseBean {

    public String payTypeMoney;
    public long payTime;
    public int productVcoinNum;

    public PrepaidParseBean parse(JSONObject json) {
        if (json != null) {
            payTypeMoney = json.optString("pay_type_money");
            payTime = json.optLong("create_time");
            productVcoinNum = json.optInt("product_vcoin_num");
        }
        return this;
    }
}

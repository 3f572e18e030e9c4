package com.sina.anime.bean.mobi;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A recharge activity on one product. activity_type 1 = first-pay offer, 2 = first-pay surprise;
 * user_type 1 = ordinary user, 2 = first app user, 3 = first activity user.
 */
public class PayActivity implements Serializable {

    public String activity_id;
    public int activity_type;
    public int user_type;
    public String pay_price;
    public int reward_vcoin;
    public int reward_credit;
    public int reward_discount;

    public static PayActivity parse(JSONObject json) {
        PayActivity activity = new PayActivity();
        activity.activity_id = json.optString("activity_id");
        activity.activity_type = json.optInt("activity_type");
        activity.user_type = json.optInt("user_type");
        activity.pay_price = json.optString("pay_price");
        activity.reward_vcoin = json.optInt("reward_vcoin");
        activity.reward_credit = json.optInt("reward_credit");
        activity.reward_discount = json.optInt("reward_discount");
        return activity;
    }
}

package com.sina.anime.bean.newSign;

import org.json.JSONObject;

import java.io.Serializable;

import sources.retrofit2.bean.customparser.Parser;

/**
 * The prize of a check-in lucky draw; prize_type uses the award types of AwardBean.
 */
public class LotteryBean implements Parser<LotteryBean>, Serializable {

    public String prize_type = "";
    public int prize_num;

    @Override
    public LotteryBean parse(Object src, Object... params) throws Exception {
        if (src instanceof JSONObject) {
            JSONObject jo = (JSONObject) src;
            prize_type = jo.optString("prize_type");
            prize_num = jo.optInt("prize_num");
        }
        return this;
    }
}

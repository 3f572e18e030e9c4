/*
 * Holds one payment record per comic, with a paid flag and an amount, filled from a JSON object by
 * parse.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 华为支付表
 */
public class HuaWeiPayEntry extends DbHelper implements Serializable {
    @Column(name = "COMIC_ID", unique = true)
    public long comicId = 0;

    /**
     * true （已支付）  false （未支付）
     */
    public boolean isPay = false;

    /**
     * 支付费用
     */
    public double paymentAmount = 0;

    public HuaWeiPayEntry() {
    }

    /**
     * Missing keys yield comicId 0, isPay false and paymentAmount NaN, per the org.json opt
     * defaults.
     */
    public HuaWeiPayEntry parse(JSONObject data) {
        comicId = data.optLong("comic_id");
        isPay = data.optBoolean("isPay");
        paymentAmount = data.optDouble("payment_amount");
        return this;
    }

}

package com.sina.anime.bean.mobi;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Result of exchanging coins for cat cookies: the coins spent and the cookies got.
 */
public class MobiExchangeResultBean implements Parser<MobiExchangeResultBean> {

    public int productVcoinNum;
    public int productCreditNum;

    @Override
    public MobiExchangeResultBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            productVcoinNum = json.optInt("product_vcoin_num");
            productCreditNum = json.optInt("product_credit_num");
        }
        return this;
    }
}

/*
 * Collects the fields that several payment channels return for a new order into one bean. Every
 * key is read from the top level of a single JSON object, whichever channel produced it, so keys a
 * channel does not send end up as "" and sdkChannel ends up as 0. parse fills this instance and
 * returns it.
 */
package com.sina.anime.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayOrderBean implements Parser<PayOrderBean> {

    /**
     * These status and message fields start as "", so they are non-null even before parse runs or
     * when the input is not a JSONObject.
     */
    public String return_code = "";
    public String retcode = "";

    public String order_no;
    public String amount;
    public String applicationID;
    public String country;
    public String currency;
    public String merchantId;
    public String merchantName;
    public String productDesc;
    public String productName;
    public String requestId;
    public int sdkChannel;
    public String serviceCatalog;
    public String url;
    public String urlVer;
    public String extReserved;
    public String res_data;

    public String return_msg = "";
    public String retmsg = "";

    public String appid;
    public String partner_id;
    public String prepay_id;
    public String packageStr;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String mch_id = "";
    public String nonce_str = "";
    public String result_code = "";
    public String trade_type = "";

    @Override
    public PayOrderBean parse(Object object, Object... args) throws Exception {
        // Input that is not a JSONObject, null included, leaves every field at its initial value
        // and returns this.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            amount = jsonObject.optString("amount");
            applicationID = jsonObject.optString("applicationID");
            country = jsonObject.optString("country");
            currency = jsonObject.optString("currency");
            merchantId = jsonObject.optString("merchantId");
            merchantName = jsonObject.optString("merchantName");
            productDesc = jsonObject.optString("productDesc");
            productName = jsonObject.optString("productName");
            requestId = jsonObject.optString("requestId");
            sdkChannel = jsonObject.optInt("sdkChannel");
            serviceCatalog = jsonObject.optString("serviceCatalog");
            url = jsonObject.optString("url");
            urlVer = jsonObject.optString("urlVer");
            extReserved = jsonObject.optString("extReserved");

            order_no = jsonObject.optString("order_no");
            // optString does not return null here, so the contains call below never receives null,
            // even when the key is missing.
            res_data = jsonObject.optString("res_data");

            // Strips every "amp;" substring, so an escaped "&amp;" becomes "&". The contains check
            // only avoids a needless replace.
            if (res_data.contains("amp;")) {
                res_data = res_data.replace("amp;", "");
            }

            appid = jsonObject.optString("appid");
            partner_id = jsonObject.optString("partner_id");
            prepay_id = jsonObject.optString("prepay_id");
            // "package" is a reserved word in Java, so the value under the "package" key is stored
            // in packageStr.
            packageStr = jsonObject.optString("package");
            noncestr = jsonObject.optString("noncestr");
            timestamp = jsonObject.optString("timestamp");
            sign = jsonObject.optString("sign");

            // Both the return_code/return_msg pair and the retcode/retmsg pair are read, because
            // which pair carries values depends on the response; any absent one ends as "".
            return_code = jsonObject.optString("return_code");
            return_msg = jsonObject.optString("return_msg");
            retcode = jsonObject.optString("retcode");
            retmsg = jsonObject.optString("retmsg");
            mch_id = jsonObject.optString("mch_id");
            nonce_str = jsonObject.optString("nonce_str");
            result_code = jsonObject.optString("result_code");
            trade_type = jsonObject.optString("trade_type");
        }
        return this;
    }
}

/*
 * Collects order parameters from a payment-order response, such as merchant, amount, prepay and
 * signing fields, plus VIP end time and red package data. parse copies every key flatly with
 * optString, optInt or optLong, so missing keys become empty strings or 0 and no key is required.
 * res_data is unescaped before it is stored, and the red package is parsed last from
 * user_package_info with the order number and site image.
 */
package com.tortetor.common.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayOrderBean implements Parser<PayOrderBean> {

    public int sdkChannel;
    public String applicationID;
    public String extReserved;
    public String merchantId;
    public String noncestr;
    public String packageStr;
    public String merchantName;
    public String requestId;
    public String partner_id;
    public String productDesc;
    public String productName;
    public String amount;
    public String country;
    public String timestamp;
    public String order_no;
    public String currency;
    public String serviceCatalog;
    public String prepay_id;
    public String appid;
    /**
     * These start as empty strings while the other string fields start null; after a JSONObject
     * parse all of them hold strings.
     */
    public String return_code = "";
    public String return_msg = "";
    public String retcode = "";
    public String retmsg = "";
    public String mch_id = "";
    public String nonce_str = "";
    public String result_code = "";
    public String trade_type = "";
    public long vip_end_time;
    public String site_image;
    public String sign;
    public String res_data;
    public String urlVer;
    public String url;
    /**
     * Created eagerly, so it is never null even if parse was never called.
     */
    public RedPackageBean redPackageBean = new RedPackageBean();

    public PayOrderBean() {
    }

    @Override
    public PayOrderBean parse(Object object, Object... args) throws Exception {
        // instanceof is already false for null; for any non-JSONObject input every field keeps its
        // initial value.
        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            amount = data.optString("amount");
            applicationID = data.optString("applicationID");
            country = data.optString("country");
            currency = data.optString("currency");
            merchantId = data.optString("merchantId");
            merchantName = data.optString("merchantName");
            productDesc = data.optString("productDesc");
            productName = data.optString("productName");
            requestId = data.optString("requestId");
            sdkChannel = data.optInt("sdkChannel");
            serviceCatalog = data.optString("serviceCatalog");
            url = data.optString("url");
            urlVer = data.optString("urlVer");
            extReserved = data.optString("extReserved");
            order_no = data.optString("order_no");
            res_data = data.optString("res_data");
            // Strips every "amp;", so HTML-escaped "&amp;" becomes "&". For example "a=1&amp;b=2"
            // becomes "a=1&b=2". Any other "amp;" text is removed too.
            if (res_data.contains("amp;")) {
                res_data = res_data.replace("amp;", "");
            }
            appid = data.optString("appid");
            partner_id = data.optString("partner_id");
            prepay_id = data.optString("prepay_id");
            // The key "package" is a Java keyword, so it is stored as packageStr.
            packageStr = data.optString("package");
            noncestr = data.optString("noncestr");
            timestamp = data.optString("timestamp");
            sign = data.optString("sign");
            return_code = data.optString("return_code");
            return_msg = data.optString("return_msg");
            retcode = data.optString("retcode");
            retmsg = data.optString("retmsg");
            mch_id = data.optString("mch_id");
            nonce_str = data.optString("nonce_str");
            result_code = data.optString("result_code");
            trade_type = data.optString("trade_type");
            // Defaults to 0 when missing.
            vip_end_time = data.optLong("vip_end_time",0);
            site_image = data.optString("site_image");
            // Runs after order_no and site_image are set, since both are passed in; a missing
            // user_package_info still records the order number.
            JSONObject object1 = data.optJSONObject("user_package_info");
            redPackageBean.parse(order_no,site_image,object1);
        }

        return this;
    }
}

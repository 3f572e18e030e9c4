/*
 * Parses a recurring-deduction contract response: signing parameters come from contract_params,
 * and the order number comes from vip_order_info or the top level. Every field starts as an empty
 * string, so a missing section or key leaves empty strings rather than null.
 */
package com.tortetor.common.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 *
 * 周期扣款
 */

public class SuperVipContractBean implements Parser<SuperVipContractBean> {

    /**
     * Empty defaults keep each field non-null even when parse receives something other than a
     * JSONObject.
     */
    public String appid= "";
    public String mch_id= "";
    public String plan_id= "";
    public String contract_code= "";
    public String request_serial= "";
    public String contract_display_account= "";
    public String notify_url= "";
    public String version= "";
    public String timestamp= "";
    public String return_app= "";
    public String sign= "";
    public String order_no = "";//订单号


    public SuperVipContractBean() {
    }

    @Override
    public SuperVipContractBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            JSONObject params = data.optJSONObject("contract_params");
            JSONObject vipOrder= data.optJSONObject("vip_order_info");
            // Without contract_params, all signing fields stay empty.
            if (params != null) {
                appid = params.optString("appid");
                mch_id = params.optString("mch_id");
                plan_id = params.optString("plan_id");
                contract_code = params.optString("contract_code");
                request_serial = params.optString("request_serial");
                contract_display_account = params.optString("contract_display_account");
                notify_url = params.optString("notify_url");
                version = params.optString("version");
                timestamp = params.optString("timestamp");
                return_app = params.optString("return_app");
                sign = params.optString("sign");
            }
            // vip_order_info wins whenever it is present, even if its order_no is empty; e.g.
            // {"order_no":"A","vip_order_info":{}} yields an empty order_no, not A.
            if (vipOrder != null) {
                order_no = vipOrder.optString("order_no") ;
            } else {
                order_no = data.optString("order_no") ;
            }
        }

        return this;
    }
}

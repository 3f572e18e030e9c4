/*
 * Parses one page of VIP recharge history into paging counters and a list of records. Each record
 * is built from a row of data, and its product and activity names are looked up by id in the
 * vip_product_list and vip_activity_list maps sent beside the rows. Rows that end up with no
 * log_id are dropped. parse appends to logList without clearing it, so a second call on the same
 * instance adds to the earlier records.
 */
package com.tortetor.common.bean.pay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 超级vip充值记录
 */

public class SuperVipRechargeLogBean implements Parser<SuperVipRechargeLogBean> {

    /**
     * Filled only by parse; records keep the rows' order.
     */
    public List<SuperVipRechargeLog> logList = new ArrayList<>();
    public int pageNum;
    public int rowsNum;
    public int pageTotal;
    public int rowsTotal;

    /**
     * An inner, non-static class, so each record needs an enclosing bean instance, which parse
     * supplies implicitly.
     */
    public class SuperVipRechargeLog {
        public String log_id = "";
        public String activity_id;
        public String product_id = "";
        public String recharge_title = "";
        public String recharge_desc = "";
        public String pay_type = "";
        public boolean isExchange = false;
        public long pay_price = 0;
        public int pay_vcoin_num = 0;
        public long pay_time = 0;
        public long vip_start_time = 0;
        public long vip_end_time = 0;
        public long next_autorenew_time = 0;
        public String product_name = "";
        public String activity_name = "";

        /**
         * A null response leaves the record at its defaults, including an empty log_id, so the
         * outer parse drops it.
         */
        public SuperVipRechargeLog parse(JSONObject response,JSONObject productObject, JSONObject activity) {
            if (response != null) {
                log_id = response.optString("log_id");
                activity_id = response.optString("activity_id");
                recharge_title = response.optString("recharge_title");
                product_id = response.optString("product_id");
                recharge_desc = response.optString("recharge_desc");
                pay_price = response.optLong("pay_price", 0);
                pay_vcoin_num = response.optInt("pay_vcoin_num", 0);
                pay_time = response.optLong("pay_time", 0);
                vip_start_time = response.optLong("vip_start_time", 0);
                vip_end_time = response.optLong("vip_end_time", 0);
                next_autorenew_time = response.optLong("next_autorenew_time", 0);
                pay_type = response.optString("pay_type");
                // Maps codes "1" to "7" to display labels, and anything else, including a missing
                // key, to an empty string; only "7" also sets isExchange.
                if ("1".equals(pay_type)) {
                    pay_type = "支付宝";
                } else if ("2".equals(pay_type)) {
                    pay_type = "微信";
                } else if ("3".equals(pay_type)) {
                    pay_type = "Apple";
                } else if ("4".equals(pay_type)) {
                    pay_type = "华为";
                } else if ("5".equals(pay_type)) {
                    pay_type = "代币";
                }else if ("6".equals(pay_type)) {
                    pay_type = "QQ";
                } else if ("7".equals(pay_type)) {
                    pay_type = "兑换码";
                    isExchange = true;
                } else {
                    pay_type = "";
                }
                // activity is keyed by activity id; e.g. activity_id "12" reads
                // activity["12"].activity_name, and an unknown id keeps activity_name empty.
                if (activity != null && !TextUtils.isEmpty(activity_id)) {
                    JSONObject activityOject = activity.optJSONObject(activity_id);
                    if (activityOject != null) {
                        activity_name = activityOject.optString("activity_name");
                    }
                }
                // Same lookup for product names, keyed by product_id.
                if (productObject!=null&&!TextUtils.isEmpty(product_id)){
                    JSONObject product = productObject.optJSONObject(product_id);
                    if (product!=null){
                        product_name = product.optString("product_name");
                    }
                }
            }
            return this;
        }
    }

    @Override
    public SuperVipRechargeLogBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            pageNum = data.optInt("page_num");
            rowsNum = data.optInt("rows_num");
            pageTotal = data.optInt("page_total");
            rowsTotal = data.optInt("rows_total");

            // Paging counters default to 0 and each lookup map may be null; the record parser
            // checks both maps for null.
            JSONArray array = data.optJSONArray("data");
            JSONObject productObject = data.optJSONObject("vip_product_list");
            JSONObject activityObject = data.optJSONObject("vip_activity_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.optJSONObject(i);
                    SuperVipRechargeLog record = new SuperVipRechargeLog().parse(object1,productObject, activityObject);
                    // This check also drops non-object array entries, which optJSONObject returns
                    // as null.
                    if (!TextUtils.isEmpty(record.log_id)){
                        logList.add(record);
                    }
                }
            }

        }
        return this;
    }
}

/*
 * Parses an order check response into order, payment, reward, VIP and red package fields. Order
 * fields come from order_row when it is present; if that yields no order number, vmallParse reads
 * them again from the top level. The red package is parsed last so it receives whichever order
 * number was found. The whole response is kept in jsonObject for later lookups.
 */
package com.tortetor.common.bean.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CheckOrderBean implements Parser<CheckOrderBean>, Serializable {


    /**
     * Transient, so it is not serialized and reads null on a deserialized copy.
     */
    public transient JSONObject jsonObject;
    public int product_vcoin_num;
    public int activity_reward_credit_num;
    public int activity_reward_vcoin_num;
    public String pay_status;//2支付成功
    public String user_id;
    public String order_no;
    public boolean isPaySuccess;
    public String product_type;
    public int product_give_num;
    public String site_image;
    public RedPackageBean redPackageBean = new RedPackageBean();
    public long vip_end_time;
    private String activity_id;
    private String log_id;
    private String reward_vcoin_num;


    public String getActivity_id() {
        return activity_id;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getReward_vcoin_num() {
        return reward_vcoin_num;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setReward_vcoin_num(String reward_vcoin_num) {
        this.reward_vcoin_num = reward_vcoin_num;
    }

    /**
     * Fills the order fields straight from the given object; product_type and product_give_num are
     * not read here.
     */
    private void vmallParse(@NonNull JSONObject jsonObject) {
        order_no = jsonObject.optString("order_no");
        pay_status = jsonObject.optString("pay_status");
        isPaySuccess = "2".equals(pay_status);
        user_id = jsonObject.optString("user_id");
        product_vcoin_num = jsonObject.optInt("product_vcoin_num", 0);
        activity_reward_credit_num = jsonObject.optInt("activity_reward_credit_num", 0);
        activity_reward_vcoin_num = jsonObject.optInt("activity_reward_vcoin_num", 0);
    }


    @Override
    public CheckOrderBean parse(Object response, Object... args) throws Exception {
        // Non-JSONObject responses leave all fields untouched, and redPackageBean keeps its
        // defaults.
        if (response instanceof JSONObject) {
            jsonObject = (JSONObject) response;
            JSONObject orderRow = jsonObject.optJSONObject("order_row");
            site_image = jsonObject.optString("site_image");
            if (orderRow != null) {
                order_no = orderRow.optString("order_no");
                pay_status = orderRow.optString("pay_status");
                isPaySuccess = "2".equals(pay_status);
                user_id = orderRow.optString("user_id");
                product_type = orderRow.optString("product_type");
                product_vcoin_num = orderRow.optInt("product_vcoin_num", 0);
                product_give_num = orderRow.optInt("product_give_num", 0);
                activity_reward_credit_num = orderRow.optInt("activity_reward_credit_num", 0);
                activity_reward_vcoin_num = orderRow.optInt("activity_reward_vcoin_num", 0);
            }
            JSONObject vipObject = jsonObject.optJSONObject("vip_user_row");
            if (vipObject != null) {
                vip_end_time = vipObject.optLong("vip_end_time", 0);
            }
            // This local shadows the field, hence the explicit this.jsonObject on the lines below.
            JSONObject jsonObject = this.jsonObject.optJSONObject("act_reward_row");
            if (jsonObject != null) {
                log_id = jsonObject.optString("log_id");
                activity_id = jsonObject.optString("activity_id");
                reward_vcoin_num = jsonObject.optString("reward_vcoin_num");
            }
            // no order row: the order fields sit at the top level
            if (TextUtils.isEmpty(order_no)) {
                // Also runs when order_row exists but its order_no is missing or empty,
                // overwriting the fields read from it with top-level values or opt defaults.
                vmallParse(this.jsonObject);
            }
            JSONObject packageRow = this.jsonObject.optJSONObject("user_package_info");
            // Must follow the fallback: when order_row is absent, only vmallParse sets order_no; a
            // missing user_package_info still records the order number.
            redPackageBean.parse(order_no,site_image,packageRow);
        }
        return this;
    }


}

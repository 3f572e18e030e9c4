/*
 * Holds a user's wallet figures parsed from one JSON object, and answers display and
 * password-state questions about them. parse fills the public fields and returns the same
 * instance; input that is not a JSONObject leaves the fields unchanged. The class extends
 * SugarRecord, so the same object can also be kept as a database record. The formatted getters and
 * the two password checks read only fields that parse sets.
 */
package com.tortetor.agg.db;

import com.orm.SugarRecord;
import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class MyWalletBean extends SugarRecord implements Serializable, Parser<MyWalletBean> {

    @Override
    public MyWalletBean parse(Object object, Object... flags) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            user_balance = obj.optLong("user_balance");
            user_income = obj.optLong("user_income");
            total_income = obj.optLong("total_income");
            user_credit = obj.optLong("user_credit");
            user_tel = obj.optString("user_tel");
            wx = obj.optString("wx");
            alipay = obj.optString("alipay");
            passwd_status = obj.optInt("passwd_status");
            passwd_set_status = obj.optInt("passwd_set_status");
            //desc section
            JSONObject jo = obj.optJSONObject("mall:cash:desc");
            if (jo != null) {
                JSONArray array = jo.optJSONArray("recommend_data");
                // Only a non-empty recommend_data array replaces desc_recommend_data, so an absent
                // or empty array keeps the default empty string rather than "[]".
                if (array != null && array.length() > 0) {
                    desc_recommend_data = array.toString();
                }
            }
        }
        return this;
    }

    public String user_tel;
    public String desc_recommend_data = "";
    public long user_balance;
    public long user_credit;
    public long user_income;
    public long total_income;
    public String wx;
    public String alipay;
    public int passwd_status;
    public int passwd_set_status;

    public String getUserBalanceNumberSir() {
        return FormatUtils.formatNumber((double) user_balance, "0.00");
    }

    public String getUserIncomeNumberStr() {
        return FormatUtils.formatNumber((double) user_income, "0.00");
    }

    /**
     * 是否是不需要输入密码的状态
     */
    public boolean isPayWithoutPwd() {
        // True when passwd_status is 2 or passwd_set_status is 1; passwd_set_status 1 also counts
        // as a set password in hasSetPassWord.
        return passwd_status == 2 || passwd_set_status == 1;
    }

    /**
     * 是否是已经设置好密码
     */
    public boolean hasSetPassWord() {
        return passwd_set_status == 2 || passwd_set_status == 1;
    }

}

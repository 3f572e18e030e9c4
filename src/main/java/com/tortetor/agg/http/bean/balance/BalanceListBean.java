/*
 * Parses a paged balance-log response. Each element of "data" becomes a BalanceBean, and its
 * update_act key is replaced by the label found under that key in the response's "update_act_conf"
 * object. Page counters, the current balance and the two income totals come from the top-level
 * object. Input that is not a JSONObject leaves every field at its default, and parse returns this
 * in both cases.
 */
package com.tortetor.agg.http.bean.balance;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class BalanceListBean implements Parser<BalanceListBean> {
    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;
    /**
     * -1 survives only when parse gets something other than a JSONObject, because optInt falls
     * back to 0 for a missing key.
     */
    public int user_balance = -1;

    public long user_income = -1; // 用户返现余额
    public long total_income = -1;// 累计返现余额

    public List<BalanceBean> mList = new ArrayList<>();

    @Override
    public BalanceListBean parse(Object o, Object... args) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject result = (JSONObject) o;
            JSONObject update_act_conf = result.optJSONObject("update_act_conf");
            JSONArray dataArray = result.optJSONArray("data");
            if (dataArray != null) {
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    BalanceBean bean = new BalanceBean();
                    JSONObject object = dataArray.optJSONObject(i);

                    bean.wblog_id = object.optString("wblog_id");
                    bean.wblog_desc = object.optString("wblog_desc");
                    bean.update_map_id = object.optString("update_map_id");
                    bean.setPrice(object.optInt("update_amount"), object.optInt("update_type"));
                    bean.setTime(object.optLong("create_time"));

                    String key = object.optString("update_act");
                    // update_act stays null when the row has no key or the response has no config
                    // object. A key that is missing from the config gives optString's empty-string
                    // fallback.
                    if (!TextUtils.isEmpty(key) && update_act_conf != null) {
                        bean.update_act = update_act_conf.optString(key);
                    }

                    mList.add(bean);
                }
            }
            page_total = result.optInt("page_total");
            rows_total = result.optInt("rows_total");
            rows_num = result.optInt("rows_num");
            page_num = result.optInt("page_num");
            user_balance = result.optInt("user_balance");

            user_income = result.optLong("user_income");
            total_income = result.optLong("total_income");
        }
        return this;
    }
}

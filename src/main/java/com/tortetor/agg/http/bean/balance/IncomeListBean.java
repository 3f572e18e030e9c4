/*
 * Parses a paged income-log response into IncomeBean objects by passing each "data" element to
 * Gson. It then replaces each bean's update_act key with the label under that key in
 * "update_act_conf". Page counters and the two income totals come from the top-level object. Input
 * that is not a JSONObject leaves every field at its default.
 */
package com.tortetor.agg.http.bean.balance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class IncomeListBean implements Parser<IncomeListBean> {

    public List<IncomeBean> incomeBeans = new ArrayList<>();
    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;
    /**
     * -1 remains only when parse is not handed a JSONObject. Otherwise optLong yields 0 for a
     * missing key.
     */
    public long user_income = -1; // 用户返现余额
    public long total_income = -1;// 累计返现余额

    @Override
    public IncomeListBean parse(Object o, Object... objectArgs) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject result = (JSONObject) o;
            JSONObject update_act_conf = result.optJSONObject("update_act_conf");
            JSONArray dataArray = result.optJSONArray("data");
            if (dataArray != null) {
                int length = dataArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = dataArray.optJSONObject(i);
                    // Elements that are not JSON objects come back null from optJSONObject and are
                    // skipped.
                    if (jsonObject != null) {
                        // The element is serialized back to text so Gson can map its keys onto
                        // IncomeBean's fields by name.
                        IncomeBean incomeBean = new Gson().fromJson(jsonObject.toString(), new TypeToken<IncomeBean>() {
                        }.getType());
                        if (incomeBean != null) {
                            if (update_act_conf != null) {
                                // Unlike BalanceListBean, there is no empty-key check here. A key
                                // absent from the config is replaced by optString's fallback, the
                                // empty string.
                                incomeBean.setUpdate_act(update_act_conf.optString(incomeBean.getUpdate_act()));
                            }
                            incomeBeans.add(incomeBean);
                        }
                    }
                }
            }
            page_total = result.optInt("page_total");
            rows_total = result.optInt("rows_total");
            rows_num = result.optInt("rows_num");
            page_num = result.optInt("page_num");

            user_income = result.optLong("user_income");
            total_income = result.optLong("total_income");
        }
        return this;
    }
}

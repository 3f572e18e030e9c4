/*
 * Gson target for one income-log row. Its field names match the JSON keys, so Gson fills the
 * private fields by name, and the getters and setters expose them. getUpdateAmount turns the raw
 * amount into a signed display string based on update_type. IncomeListBean creates these beans and
 * then rewrites update_act.
 */
package com.tortetor.agg.http.bean.balance;

import android.text.TextUtils;

import com.tortetor.common.utils.FormatUtils;

public class IncomeBean {
    private String wilog_id;
    private String user_id;
    /**
     * Kept as a string here, unlike BalanceBean's int, and compared to "1" in getUpdateAmount.
     */
    private String update_type;
    /**
     * Arrives as a key in the JSON. After IncomeListBean.parse it holds the label looked up in
     * update_act_conf.
     */
    private String update_act;
    private String update_map_id;
    private long update_amount;
    private String pre_amount;
    private String post_amount;
    private String total_income;
    private String total_cash;
    private String wilog_desc;
    private String create_source;
    /**
     * Left as the raw number; nothing here formats it.
     */
    private long create_time;

    public String getWilog_id() {
        return wilog_id;
    }

    public void setWilog_id(String wilog_id) {
        this.wilog_id = wilog_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getUpdate_act() {
        return update_act;
    }

    /**
     * Called by IncomeListBean to replace the key with its looked-up label.
     */
    public void setUpdate_act(String update_act) {
        this.update_act = update_act;
    }

    public String getUpdate_map_id() {
        return update_map_id;
    }

    public void setUpdate_map_id(String update_map_id) {
        this.update_map_id = update_map_id;
    }

    public long getUpdate_amount() {
        return update_amount;
    }

    /**
     * TextUtils.equals treats a null update_type as not equal to "1", so only the exact string "1"
     * gives "+" and everything else gives "-". For example, type "1" with amount 120 gives "+"
     * followed by FormatUtils' rendering of 120.0 with pattern "0.00".
     */
    public String getUpdateAmount() {
        if (TextUtils.equals("1", getUpdate_type())) {
            return "+" + FormatUtils.format((double) getUpdate_amount(), "0.00");
        } else {
            return "-" + FormatUtils.format((double) getUpdate_amount(), "0.00");
        }
    }

    public void setUpdate_amount(long update_amount) {
        this.update_amount = update_amount;
    }

    public String getPre_amount() {
        return pre_amount;
    }

    public void setPre_amount(String pre_amount) {
        this.pre_amount = pre_amount;
    }

    public String getPost_amount() {
        return post_amount;
    }

    public void setPost_amount(String post_amount) {
        this.post_amount = post_amount;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getWilog_desc() {
        return wilog_desc;
    }

    public void setWilog_desc(String wilog_desc) {
        this.wilog_desc = wilog_desc;
    }

    public String getCreate_source() {
        return create_source;
    }

    public void setCreate_source(String create_source) {
        this.create_source = create_source;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}

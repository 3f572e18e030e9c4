/*
 * Holds one balance-log row ready for display: a signed, two-decimal amount string and a formatted
 * creation time, both filled in by BalanceListBean from JSON.
 */
package com.tortetor.agg.http.bean.balance;

import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.TimeUtils;

public class BalanceBean {
    public String wblog_id;
    public String wblog_desc;
    public String update_map_id;
    public String update_amount;
    public String update_act;
    public String create_time;

    public int update_type; //1表示收入, 其他表示支出
    /**
     * Stores the type and builds the amount string from it: type 1 gives a "+" prefix and any
     * other type gives "-". For example, price 5 with type 2 gives "-" followed by FormatUtils'
     * rendering of 5.0 with pattern "0.00".
     */
    public void setPrice(int price, int type) {
        update_type = type;
        if (update_type == 1) {
            update_amount = "+" + FormatUtils.format((double) price, "0.00");
        } else {
            update_amount = "-" + FormatUtils.format((double) price, "0.00");
        }
    }

    public void setTime(long time) {
        create_time = TimeUtils.formatTime(time);
    }
}

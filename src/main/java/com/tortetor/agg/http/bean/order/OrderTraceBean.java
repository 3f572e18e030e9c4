/*
 * Parses a shipment-tracking response into a state code and an ordered list of trace steps, each
 * kept as display strings. Elements that are not objects are skipped, and missing fields become
 * empty strings. When a JSON object yields no steps, a single placeholder entry stamped with the
 * server time is added. Non-object input leaves the list empty.
 */
package com.tortetor.agg.http.bean.order;

import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class OrderTraceBean implements Serializable, Parser<OrderTraceBean> {

    /**
     * Raw state code as sent; 0 when the key is absent.
     */
    public int express_state;
    public ArrayList<OrderTraceItemBean> mTraceItems = new ArrayList<>();

    /**
     * One trace step, with the date and the time held as separate display strings.
     */
    public static class OrderTraceItemBean implements Serializable {

        public String express_station;
        public String express_day;
        public String express_time;

    }

    @Override
    public OrderTraceBean parse(Object obj, Object... args) throws Exception {
        if (obj instanceof JSONObject) {
            JSONObject data = (JSONObject) obj;
            express_state = data.optInt("express_state");
            // Falls back to the device clock when the response has no server time. The value is
            // used only for the placeholder entry.
            long currentTime = data.optLong("current_time", System.currentTimeMillis());
            JSONArray arary = data.optJSONArray("express_trace");
            if (arary != null && arary.length() > 0) {
                for (int i = 0; i < arary.length(); i++) {
                    // Non-object elements return null here and are skipped, so the list keeps the
                    // order of the valid entries.
                    JSONObject traceItem = arary.optJSONObject(i);
                    if (traceItem != null) {
                        OrderTraceItemBean bean = new OrderTraceItemBean();
                        bean.express_station = traceItem.optString("express_station", "");
                        bean.express_day = traceItem.optString("express_day", "");
                        bean.express_time = traceItem.optString("express_time", "");
                        mTraceItems.add(bean);
                    }
                }
            }

            // placeholder entry when no trace data was returned
            if (mTraceItems.isEmpty()) {
                OrderTraceItemBean bean = new OrderTraceItemBean();
                bean.express_station = "未查到物流信息";
                // The placeholder splits one timestamp into day and time strings, in the same
                // shape as the real entries.
                bean.express_day = FormatUtils.formatDate(currentTime, "MM-dd");
                bean.express_time = FormatUtils.formatDate(currentTime, "HH:mm");
                mTraceItems.add(bean);
            }
        }
        return this;
    }
}

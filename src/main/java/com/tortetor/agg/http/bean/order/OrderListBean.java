/*
 * Parses one page of an order-list response into a mixed list of regular and after-sales orders.
 * Each element is routed by whether it has aftersales_id, using label lookups from the shared conf
 * object and the page-wide image base and server time. Paging counters are read after the items,
 * with page fields clamped to at least 1.
 */
package com.tortetor.agg.http.bean.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class OrderListBean implements Parser<OrderListBean> {

    public int page_total;
    public int rows_total;

    /**
     * Both default to 1 and keep these values only if obj is not a JSONObject.
     */
    public int rows_num = 1;
    public int page_num = 1;

    public List<BaseOrderBean> mList = new ArrayList<>();

    @Override
    public OrderListBean parse(Object obj, Object... args) throws Exception {
        if (obj instanceof JSONObject) {
            JSONObject data = (JSONObject) obj;
            String siteImage = data.optString("site_image");
            long currentTime = data.optLong("current_time");
            JSONObject conf = data.optJSONObject("conf");
            // If data is absent, the list stays empty but the paging fields below are still read.
            JSONArray arary = data.optJSONArray("data");
            if (arary != null) {
                for (int i = 0; i < arary.length(); i++) {
                    // Each element has its own try, so a malformed element is skipped. If conf
                    // itself is missing, every element fails this way and the list ends up empty
                    // while paging still parses.
                    try {
                        JSONObject objData = arary.getJSONObject(i);
                        if (objData.has("aftersales_id")) {
                            JSONObject orderTypeConf = conf.getJSONObject("aftersales_type");
                            JSONObject orderStatusConf = conf.getJSONObject("aftersales_status");
                            AfterSalesOrderBean bean = new AfterSalesOrderBean().parse(arary.optJSONObject(i), orderTypeConf, orderStatusConf, siteImage);
                            mList.add(bean);
                        } else {
                            JSONObject orderStatusConf = conf.getJSONObject("dyorder_status");
                            OrderBean bean = new OrderBean().parse(arary.optJSONObject(i), orderStatusConf, siteImage, currentTime);
                            mList.add(bean);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // A missing or zero value becomes 1, for example an absent page_total reads 0 and is
            // stored as 1. The row counts are not clamped, so rows_num can become 0 despite its
            // default of 1.
            page_total = Math.max(1, data.optInt("page_total"));
            page_num = Math.max(1, data.optInt("page_num"));
            rows_total = data.optInt("rows_total");
            rows_num = data.optInt("rows_num");
        }
        return this;
    }
}

/*
 * Parses one order-detail response into either an after-sales order or a regular order. The choice
 * depends on whether the response carries aftersales_id. For regular orders it also builds an area
 * lookup keyed by area id and passes it with the same data to the address bean. Any failure during
 * parsing is turned into a single ApiException.
 */
package com.tortetor.agg.http.bean.order;

import com.tortetor.agg.http.bean.address.AddressBean;
import com.tortetor.agg.http.bean.address.AreaBean;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.exception.ApiException;

public class OrderDetailBean implements Parser<OrderDetailBean> {

    public BaseOrderBean mOrderBean;
    public AddressBean mAddressBean;

    /**
     * Defaults keep both fields non-null before parse. The after-sales branch never touches
     * mAddressBean, so it stays an empty default.
     */
    public OrderDetailBean() {
        mOrderBean = new OrderBean();
        mAddressBean = new AddressBean();
    }

    @Override
    public OrderDetailBean parse(Object obj, Object... args) throws Exception {
        try {
            JSONObject data = (JSONObject) obj;
            String siteImage = data.optString("site_image");
            long currentTime = data.optLong("current_time");
            JSONObject conf = data.optJSONObject("conf");
            // conf must be present: if it is absent, conf is null and the getJSONObject calls
            // below throw, which the catch turns into ApiException.
            if (data.has("aftersales_id")) {
                JSONObject orderTypeConf = conf.getJSONObject("aftersales_type");
                JSONObject orderStatusConf = conf.getJSONObject("aftersales_status");
                mOrderBean = new AfterSalesOrderBean().parse(data, orderTypeConf, orderStatusConf, siteImage);
            } else {
                JSONObject orderStatusConf = conf.getJSONObject("dyorder_status");
                mOrderBean = new OrderBean().parse(data, orderStatusConf, siteImage, currentTime);

                // Keys come from each entry's area_id field, not from the JSON key. If two entries
                // share an id, the later one wins.
                HashMap<String, AreaBean> areaPairs = new HashMap<>();
                JSONObject areasConf = data.optJSONObject("arealist");
                // Regular orders require arealist; without it keys() is called on null and the
                // whole parse fails.
                Iterator<String> keys = areasConf.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject objItem = areasConf.optJSONObject(key);
                    if (objItem != null) {
                        AreaBean item = new AreaBean();
                        item.parse(objItem);
                        areaPairs.put(item.area_id, item);
                    }
                }
                mAddressBean.parse(data, areaPairs);

            }
        } catch (Exception e) {
            // Every exception, including a failed cast of obj, is replaced by this ApiException
            // with fixed arguments, and the original cause is not attached.
            throw new ApiException(null, 3, 111111, "");
        }
        return this;
    }
}

/*
 * Parses one page of orders by joining several top-level parts of the response. xdan_ext gives a
 * map from xdan_id to non-empty sku title. xdan_list, an object here rather than an array, gives a
 * map from xdan_id to a parsed XDanInfoBean with that title applied. Each xdan_order entry then
 * becomes an XDanOrderBean linked to its entry and buyer profile through those maps, so both maps
 * must be complete before the order pass. block_order finally fills car_title and car_desc.
 */
package com.tortetor.agg.http.bean.agg;

import android.text.TextUtils;

import com.tortetor.agg.http.bean.home.LocationBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 爱逛订单列表
 *
 */
public class XDanOrderListBean implements Serializable,Parser<XDanOrderListBean> {

    public int page_num;// 当前页数
    public int page_total;// 总页数
    public int rows_num;// 当前页数据量
    public int rows_total;    // 数据总条数

    public long current_time;

    public List<XDanOrderBean> mXdanOrderList = new ArrayList<>();//爱逛订单列表

    public String car_title = "";//购物车轮播标题
    public String car_desc = "";//购物车轮播描述


    @Override
    public XDanOrderListBean parse(Object result, Object... args) throws Exception {
        // A null or non-object result returns the bean with zero counts, an empty order list and
        // empty car strings.
        if(result != null && result instanceof JSONObject){
            JSONObject data = (JSONObject) result;

            page_num = data.optInt("page_num");
            page_total = data.optInt("page_total");
            rows_num = data.optInt("rows_num");

            rows_total = data.optInt("rows_total");
            current_time = data.optLong("current_time");

            String site_image = data.optString("site_image");
            //用于组装sku
            HashMap<String, String> xdanSkuTitleMap = new HashMap<>();
            //xdan_ext
            Object xdan_ext = data.opt("xdan_ext");
            // Builds the id-to-title map the entry pass needs; ids whose block is not an object or
            // whose title is empty are left out.
            if(xdan_ext != null && xdan_ext instanceof JSONObject){
                JSONObject xdan_ext_json = (JSONObject) xdan_ext;
                if(xdan_ext_json != null){
                    Iterator<String> it = xdan_ext_json.keys();
                    while (it.hasNext()){
                        String xdan_id = it.next();
                        JSONObject tempJson = xdan_ext_json.optJSONObject(xdan_id);
                        if(tempJson != null){
                            String xdan_sku_title = tempJson.optString("xdan_sku_title");
                            if(!TextUtils.isEmpty(xdan_sku_title)){
                                xdanSkuTitleMap.put(xdan_id, xdan_sku_title);
                            }
                        }
                    }
                }
            }
            //xdan_list
            HashMap<String, XDanInfoBean> xdanBeanMap = new HashMap<>();
            // Only the values of xdan_list are read; each bean is stored under its own xdan_id
            // field, so two values with the same xdan_id keep the one iterated last.
            Object xdan_list = data.opt("xdan_list");
            if(xdan_list != null && xdan_list instanceof JSONObject){
                JSONObject xdan_list_object = (JSONObject) xdan_list;
                if(xdan_list_object != null){
                    Iterator<String> it = xdan_list_object.keys();
                    while (it.hasNext()){
                        JSONObject tempJson = xdan_list_object.optJSONObject(it.next());
                        // Values that are not objects are skipped here, unlike the array form in
                        // the on-sale list.
                        if(tempJson != null){
                            XDanInfoBean xdanInfoBean = new XDanInfoBean();
                            xdanInfoBean.parse(tempJson, current_time,site_image);
                            // Sets the title from the map, giving null for ids that xdan_ext lacks
                            // or gave an empty title.
                            xdanInfoBean.xdan_sku_title = xdanSkuTitleMap.get(xdanInfoBean.xdan_id);
                            xdanBeanMap.put(xdanInfoBean.xdan_id, xdanInfoBean);
                        }
                    }
                }
            }
            //buy_users
            JSONObject buy_users =  data.optJSONObject("buy_users");
            //xdan_order
            JSONArray xdan_order = data.optJSONArray("xdan_order");
            // buy_users may be null; parseBuyUsers then leaves each order's user fields null.
            if(xdan_order != null){
                for (int i = 0; i < xdan_order.length(); i++) {
                    // A non-object order entry gives null, which XDanOrderBean.parse accepts, so
                    // an order with null fields is still added.
                    JSONObject tempJson   = xdan_order.optJSONObject(i);
                    XDanOrderBean tempBean = new XDanOrderBean();
                    tempBean.parse(tempJson);
                    // Orders whose xdan_id is not among the parsed entries keep mXdanBean null.
                    tempBean.mXdanBean = xdanBeanMap.get(tempBean.xdan_id);
                    // Must follow parse, which sets the buy_uid used for the lookup.
                    tempBean.parseBuyUsers(buy_users, site_image);
                    mXdanOrderList.add(tempBean);
                }
            }

            //block_order
            Object block_order = data.opt("block_order");
            if(block_order != null && block_order instanceof JSONArray){
                JSONArray order_array = (JSONArray) block_order;
                for(int index = 0; index < order_array.length() ; index++){
                    // Each item names a top-level key; empty names and keys not holding an object
                    // are skipped.
                    String order_str = order_array.optString(index);
                    if(!TextUtils.isEmpty(order_str)){
                        Object locationObj = data.opt(order_str);

                        if(locationObj != null && locationObj instanceof JSONObject){
                            JSONObject locationJson = (JSONObject) locationObj;

                            // Each parsed block overwrites car_title and car_desc, so with no
                            // description the last parsed block's values remain.
                            parseLocation(locationJson, site_image);

                            //默认解析命中一条有标题跟描述的未处理
                            if(!TextUtils.isEmpty(car_desc)){
                                // Stops at the first block with a non-empty description.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return this;
    }


    private void parseLocation(JSONObject json, String domain) {
        JSONObject carJson = json.optJSONObject("location_info");
        LocationBean locationBean = new LocationBean();
        try {
            // location_info may be absent; a LocationBean.parse failure is ignored so
            // recommend_data is still read.
            locationBean.parse(carJson);
        } catch (Exception e) {
            //ignore.
        }
        locationBean.parseRecommend(json.optJSONArray("recommend_data"), domain);
        // Both fields take what LocationBean returns, replacing any earlier block's values.
        car_title = locationBean.getCartTitle();
        car_desc = locationBean.getCartDesc();
    }
}

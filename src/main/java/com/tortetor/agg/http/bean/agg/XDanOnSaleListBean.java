/*
 * Parses one page of on-sale entries in three passes over the same response. First xdan_ext is
 * read into a map from xdan_id to non-empty xdan_sku_title. Then each xdan_list entry becomes an
 * XDanInfoBean whose title is taken from that map, so the map must be complete before this pass.
 * Last, block_order names top-level keys whose location blocks supply car_title and car_desc,
 * stopping at the first block that gives a non-empty car_desc.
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

public class XDanOnSaleListBean implements Serializable,Parser<XDanOnSaleListBean> {

    /**
     * 爱逛列表bean
     */

    public int page_num;// 当前页数
    public int page_total;// 总页数
    public int rows_num;// 当前页数据量
    public int rows_total;    // 数据总条数

    public long current_time;

    public List<XDanInfoBean> mXdanList = new ArrayList<>();//爱逛列表

    public String car_title = "";//购物车轮播标题
    public String car_desc = "";//购物车轮播描述


    @Override
    public XDanOnSaleListBean parse(Object result, Object... args) throws Exception {
        // A null or non-object result returns the bean with zero counts, an empty list and empty
        // car strings.
        if(result != null && result instanceof JSONObject){
            JSONObject data = (JSONObject) result;

            page_num = data.optInt("page_num");
            page_total = data.optInt("page_total");
            rows_num = data.optInt("rows_num");

            rows_total = data.optInt("rows_total");
            current_time = data.optLong("current_time");

            // Passed to every XDanInfoBean and to parseLocation to resolve image paths.
            String site_image = data.optString("site_image");
            //用于组装sku
            HashMap<String, String> xdanSkuTitleMap = new HashMap<>();
            //xdan_ext
            Object xdan_ext = data.opt("xdan_ext");
            if(xdan_ext != null && xdan_ext instanceof JSONObject){
                JSONObject xdan_ext_json = (JSONObject) xdan_ext;
                if(xdan_ext_json != null){
                    Iterator<String> it = xdan_ext_json.keys();
                    while (it.hasNext()){
                        String xdan_id = it.next();
                        JSONObject tempJson = xdan_ext_json.optJSONObject(xdan_id);
                        if(tempJson != null){
                            String xdan_sku_title = tempJson.optString("xdan_sku_title");
                            // Empty titles are not stored, so those ids get a null title in the
                            // list pass.
                            if(!TextUtils.isEmpty(xdan_sku_title)){
                                xdanSkuTitleMap.put(xdan_id, xdan_sku_title);
                            }
                        }
                    }
                }
            }
            //xdan_list
            Object xdan_list = data.opt("xdan_list");
            if(xdan_list != null && xdan_list instanceof JSONArray){
                JSONArray xdan_list_array = (JSONArray) xdan_list;
                if(xdan_list_array != null){
                    for(int index = 0; index < xdan_list_array.length() ; index++){
                        // A non-object entry gives null here, and XDanInfoBean.parse then throws,
                        // which ends the whole parse.
                        JSONObject tempJson = xdan_list_array.optJSONObject(index);
                        XDanInfoBean xdanInfoBean = new XDanInfoBean();
                        xdanInfoBean.parse(tempJson, current_time,site_image);
                        // index is the entry's position in xdan_list.
                        xdanInfoBean.index = index;
                        // Replaces the title read from the entry itself: an id missing from the
                        // map sets it to null even if the entry had its own xdan_sku_title.
                        xdanInfoBean.xdan_sku_title = xdanSkuTitleMap.get(xdanInfoBean.xdan_id);
                        mXdanList.add(xdanInfoBean);
                    }
                }
            }

            //block_order
            Object block_order = data.opt("block_order");
            if(block_order != null && block_order instanceof JSONArray){
                JSONArray order_array = (JSONArray) block_order;
                for(int index = 0; index < order_array.length() ; index++){
                    // Each block_order item is the name of a top-level key; empty names and keys
                    // not holding an object are skipped.
                    String order_str = order_array.optString(index);
                    if(!TextUtils.isEmpty(order_str)){
                        Object locationObj = data.opt(order_str);

                        if(locationObj != null && locationObj instanceof JSONObject){
                            JSONObject locationJson = (JSONObject) locationObj;

                            // Each parsed block overwrites car_title and car_desc, so if no block
                            // has a description the values from the last parsed block remain.
                            parseLocation(locationJson, site_image);

                            //默认解析命中一条有标题跟描述的未处理
                            if(!TextUtils.isEmpty(car_desc)){
                                // The first block with a non-empty description wins; blocks listed
                                // after it are not read.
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
            // location_info may be missing; a failure in LocationBean.parse is ignored so
            // recommend_data is still read.
            locationBean.parse(carJson);
        } catch (Exception e) {
            //ignore.
        }
        locationBean.parseRecommend(json.optJSONArray("recommend_data"), domain);
        // Both fields take whatever LocationBean returns, replacing values from any earlier block.
        car_title = locationBean.getCartTitle();
        car_desc = locationBean.getCartDesc();
    }
}

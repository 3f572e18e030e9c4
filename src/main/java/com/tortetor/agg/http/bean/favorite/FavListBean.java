/*
 * Parses a page of favorites. Paging counts come first. Then three lookup maps are built from side
 * tables in the response: SPUs by key, xdan SKU titles by key, and xdan products by key. The order
 * matters, since the xdan map reads the title map and each favorite in "data" is resolved against
 * the SPU and xdan maps. The site image URL, server time and shared limited-buy info are read once
 * and passed into every SPU and xdan parse.
 */
package com.tortetor.agg.http.bean.favorite;

import android.text.TextUtils;

import com.tortetor.agg.http.bean.agg.XDanInfoBean;
import com.tortetor.agg.http.bean.spu.SpuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FavListBean implements Parser<FavListBean> {

    public int page_total;
    public int rows_total;
    public int rows_num;
    public int page_num;

    public List<FavBean> mList = new ArrayList<>();

    /**
     * Entries accumulate in mList, so reusing an instance appends to earlier results.
     */
    @Override
    public FavListBean parse(Object object, Object... others) throws Exception {
        if (object == null || !(object instanceof JSONObject)) {
            return this;
        }
        JSONObject jsonData = (JSONObject) object;
        String siteImgUrl = jsonData.optString("site_image");
        this.page_total =  jsonData.optInt("page_total");
        this.rows_total =  jsonData.optInt("rows_total");
        this.rows_num =  jsonData.optInt("rows_num");
        this.page_num =  jsonData.optInt("page_num");


        long currentTime = jsonData.optLong("current_time"); // 系统当前时间
        JSONObject limitObj = jsonData.optJSONObject("limit_buy_info"); // 限时购时间，公用

        // spu id - spu
        HashMap<String, SpuBean> spuMap = new HashMap<>();
        // 解析 spu
        Object spuObj = jsonData.opt("product_spu_list");
        // Keys of product_spu_list are the ids that favorites reference through obj_id. A value
        // that is not an object reaches SpuBean.parse as null.
        if (spuObj instanceof JSONObject) {
            JSONObject ss = (JSONObject) spuObj;
            if (ss != null) {
                Iterator<String> keys = ss.keys();
                while (keys.hasNext()) {
                    String skey = keys.next();
                    JSONObject sspuBean = ss.optJSONObject(skey);
                    SpuBean spuBean = new SpuBean();
                    spuBean.parse(sspuBean, limitObj, siteImgUrl, currentTime);
                    spuMap.put(skey, spuBean);
                }
            }
        }

        // id - skuTitle
        HashMap<String, String> spduXdanMap = new HashMap<>();
        // 解析 xdan - skuTitle
        Object xSpuObj = jsonData.opt("xdan_product_ext");
        if (xSpuObj instanceof JSONObject) {
            JSONObject ss = (JSONObject) xSpuObj;
            if (ss != null) {
                Iterator<String> keys = ss.keys();
                while (keys.hasNext()) {
                    String skey = keys.next();
                    JSONObject sspuBean = ss.optJSONObject(skey);
                    if (sspuBean != null) {
                        String xdanSkuTitle = sspuBean.optString("xdan_sku_title");
                        // Only non-empty titles are kept, so an xdan without one gets null below.
                        if (!TextUtils.isEmpty(xdanSkuTitle)) {
                            spduXdanMap.put(skey, xdanSkuTitle);
                        }
                    }
                }
            }
        }

        // xdan id -xdan
        HashMap<String, XDanInfoBean> xdanMap = new HashMap<>();
        // 解析 xdan
        Object xdanObj = jsonData.opt("xdan_product_list");
        if (xdanObj instanceof JSONObject) {
            JSONObject ss = (JSONObject) xdanObj;
            if (ss != null) {
                Iterator<String> keys = ss.keys();
                while (keys.hasNext()) {
                    String skey = keys.next();
                    JSONObject sspuBean = ss.optJSONObject(skey);
                    XDanInfoBean xdanBean = new XDanInfoBean();
                    xdanBean.parse(sspuBean, currentTime, siteImgUrl);
                    // Only type 1 xdans receive a title. It is looked up by the bean's own xdan_id
                    // rather than the map key, and other types keep whatever parse set.
                    if (xdanBean.xdan_type == 1) {
                        xdanBean.xdan_sku_title = spduXdanMap.get(xdanBean.xdan_id);
                    }
                    xdanMap.put(skey, xdanBean);
                }
            }
        }

        // 最外层数据分解
        JSONArray df = jsonData.optJSONArray("data");
        if (df != null) {
            for (int i = 0; i < df.length(); i++) {
                JSONObject json = df.optJSONObject(i);
                FavBean bean = new FavBean();
                // An entry whose id finds no match in either map is still added, with its link
                // left null.
                bean.parse(json, spuMap, xdanMap);
                mList.add(bean);
            }
        }

        return this;
    }

}

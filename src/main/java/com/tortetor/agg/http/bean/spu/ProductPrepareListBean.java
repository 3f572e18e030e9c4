/*
 * Parses an upcoming-products page into three lists: products from "data", time filters from
 * "time_filter" and categories from "cate_filter". Products and categories share the page's image
 * base, and products also get the limit-buy info and server time. A non-object input leaves every
 * list empty and the paging fields at 0.
 */
package com.tortetor.agg.http.bean.spu;

import com.tortetor.agg.http.bean.sort.CateBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ProductPrepareListBean implements Serializable, Parser<ProductPrepareListBean> {

  public int page_total;
  public int rows_total;
  public int rows_num;
  public int page_num;

  public List<SpuBean> spuList = new ArrayList<>();
  public List<CateBean> cateList = new ArrayList<>();
  public List<TimeFilterBean> timeFilterList = new ArrayList<>();

  @Override
  public ProductPrepareListBean parse(Object obj, Object... objects) throws Exception {
    if(obj instanceof JSONObject) {
      JSONObject dataJson = (JSONObject) obj;
      page_total = dataJson.optInt("page_total");
      rows_total = dataJson.optInt("rows_total");
      rows_num = dataJson.optInt("rows_num");
      // Unlike FlashSaleListSpuBean, page_num is not clamped, so a missing value gives 0 and the
      // first index below becomes -rows_num.
      page_num = dataJson.optInt("page_num");
      JSONObject limitBuyInfo = dataJson.optJSONObject("limit_buy_info");
      long currentTime = dataJson.optLong("current_time");
      String siteImage = dataJson.optString("site_image");

      JSONArray spuJsonArr = dataJson.optJSONArray("data");
      if(spuJsonArr != null) {
        for(int i = 0; i < spuJsonArr.length(); i++) {
          JSONObject spuJson = spuJsonArr.optJSONObject(i);
          SpuBean temp = new SpuBean();
          temp.parse(spuJson, limitBuyInfo, siteImage, currentTime);
          // For example, page_num 2 with rows_num 10 gives indexes 10, 11 and so on.
          temp.index = ((page_num - 1) * rows_num) + i;//第几页， 每一页多少条，次序号
          // Only the position within the page is passed, unlike the three-argument setTag in the
          // flash-sale list.
          temp.setTag(i);
          spuList.add(temp);
        }
      }

      JSONArray timeJsonArr = dataJson.optJSONArray("time_filter");
      if(timeJsonArr != null) {
        for(int i = 0; i < timeJsonArr.length(); i++) {
          JSONObject timeJson = timeJsonArr.optJSONObject(i);
          TimeFilterBean temp = new TimeFilterBean();
          temp.parse(timeJson);
          timeFilterList.add(temp);
        }
      }

      JSONArray cateJsonArr = dataJson.optJSONArray("cate_filter");
      if(cateJsonArr != null) {
        for(int i = 0; i < cateJsonArr.length(); i++) {
          JSONObject cateJson = cateJsonArr.optJSONObject(i);
          CateBean temp = new CateBean();
          // Categories go through CateBean.parse, so each one also brings its nested children with
          // full icon URLs.
          temp.parse(cateJson, siteImage);
          cateList.add(temp);
        }
      }
    }
    return this;
  }
}

/*
 * Overrides SpuListBean's parse to read a flash-sale page from "limit_buy_list". The page's
 * limit-buy info, server time and image base are shared with every product on it.
 */
package com.tortetor.agg.http.bean.spu;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlashSaleListSpuBean extends SpuListBean {
  @Override
  public SpuListBean parse(Object obj, Object... objects) {
    if (obj instanceof JSONObject) {
      JSONObject dataJson = (JSONObject) obj;
      rows_total = dataJson.optInt("rows_total");
      rows_num = dataJson.optInt("rows_num");
      // Clamped to at least 1 so the index formula below never starts below zero. For example, a
      // page_num of 0 is treated as page 1.
      page_num = Math.max(1, dataJson.optInt("page_num", 1));
      page_total = Math.max(1, dataJson.optInt("page_total", 1));
      JSONObject limitBuyInfo = dataJson.optJSONObject("limit_buy_info");
      long currentTime = dataJson.optLong("current_time");
      String siteImage = dataJson.optString("site_image");

      JSONArray spuJsonArr = dataJson.optJSONArray("limit_buy_list");
      if (spuJsonArr != null) {
        for (int i = 0; i < spuJsonArr.length(); i++) {
          JSONObject spuJson = spuJsonArr.optJSONObject(i);
          SpuBean temp = new SpuBean();
          temp.parse(spuJson, limitBuyInfo, siteImage, currentTime);
          // For example, page 3 with rows_num 20 gives this page indexes 40, 41 and so on.
          temp.index = ((page_num - 1) * rows_num) + i;//第几页， 每一页多少条，次序号
          temp.setTag(page_num, rows_num, i);
          mSpuList.add(temp);
        }
      }
    }

    return this;
  }
}

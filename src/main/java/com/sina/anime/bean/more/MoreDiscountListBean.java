/*
 * Parses one page of a discounted-comic list response into the inherited paging fields and
 * dataList, handing each element of the data array to MoreItemBean.parseDiscount along with the
 * favourites map, extras map and image base read once from the top level.
 */
package com.sina.anime.bean.more;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreDiscountListBean extends MoreListBean {
    @Override
    public MoreListBean parse(Object jsonData, Object... args) throws Exception {
        if (null != jsonData && jsonData instanceof JSONObject) {
            JSONObject jo = (JSONObject) jsonData;

            this.page_num = jo.optInt("page_num");
            this.page_total = jo.optInt("page_total");

            String image_site_cover = jo.optString("site_cover");

            JSONObject comic_fav_list = jo.optJSONObject("comic_fav_list");
            JSONObject comic_extra = jo.optJSONObject("comic_extra");

            JSONArray ja = jo.optJSONArray("data");
            if (null != ja && ja.length() > 0) {
                int j = ja.length();
                for (int i = 0; i < j; i++) {
                    // An element that fails to parse, for example a non-object where getJSONObject
                    // throws, is dropped on its own so the rest of the page still loads.
                    try {
                        MoreItemBean data = new MoreItemBean();
                        data.parseDiscount(ja.getJSONObject(i), comic_fav_list, comic_extra, image_site_cover);
                        dataList.add(data);
                    } catch (Exception e) {
                    }
                }
            }

        }
        return this;
    }

}

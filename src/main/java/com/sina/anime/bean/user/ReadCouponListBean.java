/*
 * Parses a coupon page by passing each data row, the shared comic_list and the image host to
 * ReadCouponBean.parse. It then stamps the page-level unread count onto every coupon.
 */
package com.sina.anime.bean.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the user's read coupons; the unread count goes on every coupon for its "new" badge.
 */
public class ReadCouponListBean implements Parser<ReadCouponListBean> {

    public List<ReadCouponBean> readCouponList = new ArrayList<>();
    public int page_num;
    public int page_total;

    @Override
    public ReadCouponListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            String host = json.optString("site_image");
            int unread = json.optInt("user_read_code_unread_num");
            JSONObject comicList = json.optJSONObject("comic_list");
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    // A non-object entry gives null, and ReadCouponBean.parse then returns an
                    // empty bean, which is still added.
                    ReadCouponBean bean = new ReadCouponBean().parse(data.optJSONObject(i), comicList, host);
                    // Set after parse, which does not touch this field. Every coupon on the page
                    // gets the same value, e.g. 3 unread gives all rows 3.
                    bean.user_read_code_unread_num = unread;
                    readCouponList.add(bean);
                }
            }
        }
        return this;
    }
}

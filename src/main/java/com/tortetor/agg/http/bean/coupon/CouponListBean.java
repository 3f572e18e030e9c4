/*
 * Parses a coupon list response into CouponBean objects and passes one current_time to each, so
 * every coupon's time check uses the same clock. It then marks which coupons the user has
 * obtained, using user_coupon_list. Results are appended, so reusing one instance accumulates
 * coupons.
 */
package com.tortetor.agg.http.bean.coupon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CouponListBean implements Parser<CouponListBean>{

	public ArrayList<CouponBean> couponBeans = new ArrayList<>();

	@Override
	public CouponListBean parse(Object jsonObject, Object... objects) throws Exception {
		JSONObject object;
		if(jsonObject!=null && jsonObject instanceof JSONObject ){
			object = (JSONObject) jsonObject;
			CouponBean couponBean;
			long currentTime = object.optLong("current_time");
			JSONObject userCouponList = object.optJSONObject("user_coupon_list");
			JSONArray couponArray = object.optJSONArray("coupon_list");
			if (couponArray != null && couponArray.length() > 0) {
				for (int i = 0; i < couponArray.length(); i++) {
					couponBean = new CouponBean();
					// A null array entry still yields an added bean with default fields, since
					// CouponBean.parse skips a null object.
					couponBean.parse(couponArray.optJSONObject(i),currentTime);
					couponBean.parseUserList(userCouponList);
					couponBeans.add(couponBean);
				}
			}
		}
		return this;
	}
}

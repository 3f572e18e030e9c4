/*
 * Parses a page of the user's coupons. Each record from data is parsed with the shared
 * current_time and then completed from the coupon_list object keyed by coupon_id, which supplies
 * the name and item scope. Each bean also gets the response-wide is_link flag. Paging counts are
 * read after the list.
 */
package com.tortetor.agg.http.bean.coupon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class MineCouponListBean  implements Parser<MineCouponListBean>{

	public ArrayList<CouponBean> mList = new ArrayList<>();
	public int rows_total;
	public int rows_num = 1;
	public int page_total;
	public int page_num = 1;
	private boolean is_link;


	@Override
	public MineCouponListBean parse(Object jsonObject, Object... objects) throws Exception {
		JSONObject object;
		CouponBean couponBean;
		JSONArray array;
		JSONObject couponListObj;
		if(jsonObject!=null && jsonObject instanceof JSONObject ){
			object = (JSONObject) jsonObject;
			is_link = object.optBoolean("is_link");
			long currentTime=object.optLong("current_time");
			array = object.optJSONArray("data");
			couponListObj = object.optJSONObject("coupon_list");
			if(array!=null && array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws when coupon_list has no entry for the coupon_id, and
					// the catch drops that record silently.
					try {
						couponBean = new CouponBean();
						couponBean.parse(array.optJSONObject(i),currentTime);
						// The name from coupon_list replaces the one parse read from the record.
						couponBean.coupon_name=couponListObj.getJSONObject(couponBean.coupon_id).optString("coupon_name");
						couponBean.parseSpuInfo(couponListObj.getJSONObject(couponBean.coupon_id));
						couponBean.parseIsLink(is_link);
						mList.add(couponBean);
					} catch (JSONException e) {
					}
				}
			}

			// Page counts are clamped to at least 1; rows_num, by contrast, becomes 0 when absent,
			// replacing its default of 1.
			page_total = Math.max(1, object.optInt("page_total"));
			page_num = Math.max(1, object.optInt("page_num"));
			rows_total = object.optInt("rows_total");
			rows_num = object.optInt("rows_num");

		}
		return this;
	}
}

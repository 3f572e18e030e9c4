/*
 * Parses a page of the user's purchase rights into PurRightBean objects. Each data record is
 * handed the prebuy_list and prebuy_info objects, the shared current_time and the site_image base.
 * The bean then looks up its own entries in those objects by prebuy_id. Paging fields are read
 * after the list.
 */
package com.tortetor.agg.http.bean.coupon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class MinePurRightListBean  implements Parser<MinePurRightListBean>{
	public ArrayList<PurRightBean> mList = new ArrayList<>();
	public int rows_total;
	public int rows_num = 1;
	public int page_total;
	public int page_num = 1;


	@Override
	public MinePurRightListBean parse(Object jsonObject, Object... objects) throws Exception {
		JSONObject object;
		PurRightBean preBuyBean;
		JSONArray array;
		JSONObject preBuyListObj;
		JSONObject preBuyInfoObj;
		JSONObject preBuyConfObj;
		if(jsonObject!=null && jsonObject instanceof JSONObject ){
			object = (JSONObject) jsonObject;
			long currentTime=object.optLong("current_time");
			String mSiteImage=object.optString("site_image");
			array = object.optJSONArray("data");
			preBuyListObj = object.optJSONObject("prebuy_list");
			preBuyConfObj = object.optJSONObject("prebuy_conf");
			preBuyInfoObj = object.optJSONObject("prebuy_info");
			if(array!=null && array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					preBuyBean = new PurRightBean();
					// A null record still adds a bean, holding only the current time.
					preBuyBean.parse(array.optJSONObject(i),preBuyListObj,preBuyInfoObj,currentTime,mSiteImage);
					mList.add(preBuyBean);
				}
			}

			// page_total and page_num are never below 1, even when missing or 0, while rows_num
			// becomes 0 when absent.
			page_total = Math.max(1, object.optInt("page_total"));
			page_num = Math.max(1, object.optInt("page_num"));
			rows_total = object.optInt("rows_total");
			rows_num = object.optInt("rows_num");

		}
		return this;
	}
}

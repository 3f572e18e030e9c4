/*
 * Parses one page of show posts. The page number and total are read first, then each row in "data"
 * is parsed with the whole page object so that its text, images, tags, author and like state can
 * be found by id.
 */
package com.tortetor.agg.http.bean.purchaser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PurchaserShowListBean implements Serializable, Parser<PurchaserShowListBean> {
	public int page_total;//总页数
	public int page_num;//当前页数
	public List<PurchaserShowBean> mList = new ArrayList<>();//返回数据

	@Override public PurchaserShowListBean parse(Object object, Object... objects) throws Exception {
		// The input must be a non-null JSONObject; otherwise the cast or optInt throws before any
		// row is read.
		JSONObject dataObject = (JSONObject) object;

		//当前页数
		page_num = dataObject.optInt("page_num");
		//总页数
		page_total = dataObject.optInt("page_total");

		JSONArray array = dataObject.optJSONArray("data");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				// Per-row try: a row that is not an object, or that fails in parseList, is
				// skipped, and the rest of the page is kept.
				try {
					JSONObject showObject = array.getJSONObject(i);
					PurchaserShowBean bean = new PurchaserShowBean().parseList(showObject, dataObject);
					mList.add(bean);
				}catch (Exception e){

				}
			}
		}

		return this;
	}
}

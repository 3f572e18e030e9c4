/*
 * Parses one page of comments. Each comment row is parsed together with the whole page object, so
 * that text, likes, authors and posts can be resolved by id.
 */
package com.tortetor.agg.http.bean.purchaser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PurchaserCommentListBean implements Serializable, Parser<PurchaserCommentListBean> {
	public int page_total;
	public int page_num;
	public List<PurchaserCommentBean> mList = new ArrayList<>();

	@Override public PurchaserCommentListBean parse(Object object, Object... objects) throws Exception {
		// The cast requires a JSONObject: other types throw ClassCastException, and null fails at
		// the first optInt.
		JSONObject dataObject = (JSONObject) object;
		page_total = dataObject.optInt("page_total");
		page_num = dataObject.optInt("page_num");
		JSONArray array = dataObject.optJSONArray("data");
		if(null != array && array.length() > 0){
			for (int i = 0; i < array.length(); i++) {
				// Unlike the show list, there is no catch per item, so one bad row (or a missing
				// post entry in parse) aborts the whole page.
				JSONObject commentObject = array.getJSONObject(i);
				PurchaserCommentBean bean = new PurchaserCommentBean().parse(commentObject, dataObject);
				mList.add(bean);
			}
		}
		return this;
	}
}

/*
 * Parses a show-post detail response. It sets isNull when xiu_post_row is absent; otherwise it
 * fills mShowBean from that row plus the side tables in the same response.
 */
package com.tortetor.agg.http.bean.purchaser;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PurchaserShowDetailBean implements Serializable, Parser<PurchaserShowDetailBean> {
	/**
	 * Lets callers tell a missing post apart from an empty one, since mShowBean always exists.
	 */
	public boolean isNull;
	public PurchaserShowBean mShowBean = new PurchaserShowBean();

	@Override public PurchaserShowDetailBean parse(Object object, Object... objects) throws Exception {
		// The input must be a non-null JSONObject; otherwise the cast or the first opt call
		// throws.
		JSONObject dataBean = (JSONObject) object;

		JSONObject post_row = dataBean.optJSONObject("xiu_post_row");
		if (null != post_row) {
			isNull = false;
			mShowBean.parseDetail(post_row, dataBean);
		} else {
			isNull = true;
		}

		return this;
	}
}

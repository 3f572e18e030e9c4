/*
 * Parses a payment-order response into the order number, pay price, prebuy count, user balance,
 * image prefix and a map of SKUs keyed by sku code. As a side effect it copies the returned
 * balance into the locally stored wallet and saves it. Null or non-JSONObject input returns this
 * with every field left at its default.
 */
package com.tortetor.agg.http.bean.pay;

import android.text.TextUtils;

import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.http.bean.coupon.CouponBean;
import com.tortetor.agg.http.bean.spu.SkuBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayBean implements Parser<PayBean> {

	public String orderno;//订单号

	public long pay_price;//支付价格
	public int prebuy_num;
	public long user_balance;//用户余额
	public String site_image;//图片地址非绝对路径，需拼接前缀

	/**
	 * Parsing only adds entries and never clears this map, so parsing twice into one instance
	 * keeps the entries from both responses.
	 */
	public Map<String, SkuBean> boxMap = new HashMap<>();

	@Override public PayBean parse(Object object, Object... objects) throws Exception {
		if (object == null) {
			return this;
		}
		if(object instanceof JSONObject) {
			JSONObject dataObject = (JSONObject) object;

			//订单信息
			orderno = dataObject.optString("orderno");

			//优惠券
			JSONObject couponJson = dataObject.optJSONObject("couponInfo");
			CouponBean couponBean = new CouponBean();
			couponBean.parse(couponJson, 0L);

			//价格
			pay_price = dataObject.optLong("pay_price");

			prebuy_num = dataObject.optInt("prebuy_num");

			// optLong gives 0 when user_balance is absent, and that 0 is still written to the
			// saved wallet below.
			user_balance = dataObject.optLong("user_balance");

			site_image = dataObject.optString("site_image");
			// The wallet is updated only when the helper returns one; otherwise the parsed balance
			// stays on this bean only.
			MyWalletBean walletBean = UserDataHelper.getWalletBean();
			if(null != walletBean){
				walletBean.user_balance = user_balance;
				walletBean.save();
			}

			//box列表
			JSONObject subList = dataObject.optJSONObject("subList");
			if(null != subList){
				Iterator<String> iterator = subList.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Empty keys are skipped, so boxMap never holds an entry under an empty code.
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					JSONObject object1 = subList.optJSONObject(key);
					SkuBean skuBean = new SkuBean();
					// site_image is read before this loop so that each SKU can receive it during
					// its own parse.
					skuBean.parse(object1, site_image);
					// sku_code is assigned after parse, so the subList key replaces any value
					// parse may have set and always matches the map key.
					skuBean.sku_code = key;
					boxMap.put(key, skuBean);
				}
			}
		}
		return this;
	}
}

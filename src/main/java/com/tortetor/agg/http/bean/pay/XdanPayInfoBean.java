/*
 * Parses the pre-payment info for an xdan order: the xdan details go to xDanInfoBean, and the
 * wallet and payment-password status are copied into the fields and into the locally stored
 * wallet. Null or non-JSONObject input returns this unchanged.
 */
package com.tortetor.agg.http.bean.pay;

import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.http.bean.agg.XDanInfoBean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class XdanPayInfoBean implements Parser<XdanPayInfoBean> {
	/**
	 * Created up front, so the field is never null even when the response has no xdan_info.
	 */
	public XDanInfoBean xDanInfoBean = new XDanInfoBean();
	public String prepare;

	public long user_balance;//用户余额
	public long user_income;//本月收益
	public long total_income;//累计收益
	public String user_tel;

	public int passwd_set_status;//是否设置支付密码
	public int passwd_status;//支付密码是否有效

	@Override
	public XdanPayInfoBean parse(Object object, Object... objects) throws Exception {
		if (object == null) {
			return this;
		}
		if (object instanceof JSONObject) {
			JSONObject dataObject = (JSONObject) object;
			String site_image = dataObject.optString("site_image");
			prepare = dataObject.optString("site_image");
			// The server's current_time is passed into xDanInfoBean.parse together with the image
			// prefix; a missing value gives 0.
			long current_time = dataObject.optLong("current_time");
			JSONObject jsonObject = dataObject.optJSONObject("xdan_info");
			if(null != jsonObject){
				xDanInfoBean.parse(jsonObject, current_time, site_image);
			}

			// When walletInfo is missing, the wallet fields keep their defaults and the saved
			// wallet is not updated.
			JSONObject jsonObject2 = dataObject.optJSONObject("walletInfo");
			if (null != jsonObject2) {
				user_balance = jsonObject2.optLong("user_balance");
				user_income = jsonObject2.optLong("user_income");
				total_income = jsonObject2.optLong("total_income");
				user_tel = jsonObject2.optString("user_tel");
				passwd_status = jsonObject2.optInt("passwd_status");
				passwd_set_status = jsonObject2.optInt("passwd_set_status");

				MyWalletBean walletBean = UserDataHelper.getWalletBean();
				if(null != walletBean){
					walletBean.user_balance = user_balance;
					walletBean.user_income = user_income;
					walletBean.total_income = total_income;
					walletBean.user_tel = user_tel;
					walletBean.passwd_status = passwd_status;
					walletBean.passwd_set_status = passwd_set_status;
					walletBean.save();
				}
			}
		}
		return this;
	}
}

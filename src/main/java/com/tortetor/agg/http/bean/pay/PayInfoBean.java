/*
 * Parses the pre-payment info for a product. The result holds the SPU with its activity info, the
 * SKU list, the coupon list and the wallet and password status. The locally stored wallet is
 * refreshed as a side effect. The coupon-check methods recompute coupon usability and the count
 * later, at a time and usage count the caller supplies. The remaining helpers read password status
 * or stock from the parsed fields.
 */
package com.tortetor.agg.http.bean.pay;

import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.http.bean.coupon.CouponBean;
import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.agg.http.bean.spu.SpuBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayInfoBean implements Parser<PayInfoBean> {
	public SpuBean mSpuBean;
	public ArrayList<SkuBean> mSkuList = new ArrayList<>();

	public long mCurrentTime;
	public boolean is_act;//是否有活动
	public boolean can_coupon;//是否可用优惠券
	public int can_prebuy;//是否可预购
	public int prebuy_num;
	public boolean isNeedPurRight;//是否需要预约下单权限
	public long user_balance;//用户余额
	public long user_income;//本月收益
	public long total_income;//累计收益
	public String user_tel;
	public int passwd_set_status;//是否设置支付密码
	public int passwd_status;//支付密码是否有效

	public ArrayList<CouponBean> mCouponList = new ArrayList<>();
	/**
	 * Set only by checkCouponsCanUsed or checkCouponsCanUsedInTwist; parse leaves it at 0.
	 */
	public int canUseCouponsNum;

	/**
	 * Starts true and is cleared by parse as soon as one SKU has a nonzero stock, so an empty or
	 * missing subList leaves it true.
	 */
	public boolean isAllSkuNoStock = true;

	@Override
	public PayInfoBean parse(Object object, Object... objects) throws Exception {
		if (object == null) {
			return this;
		}
		if (object instanceof JSONObject) {
			JSONObject dataObject = (JSONObject) object;
			// The image prefix and the server's current_time are read once and passed to the SPU,
			// SKUs and coupons, so every time comparison uses the server clock rather than the
			// device clock.
			String site_image = dataObject.optString("site_image");
			JSONObject supInfo = dataObject.optJSONObject("supInfo");
			JSONObject limitObj = dataObject.optJSONObject("limit_buy_info");

			mCurrentTime = dataObject.optLong("current_time");

			JSONObject currentActJson = dataObject.optJSONObject("current_act_info");
			JSONObject futureActJson = dataObject.optJSONObject("future_act_info");

			// mSpuBean must be built before the SKU loop, because each SKU copies
			// mSpuBean.sale_type.
			mSpuBean = new SpuBean();
			mSpuBean.parse(supInfo, limitObj, site_image, mCurrentTime);
			mSpuBean.parseActInfo(currentActJson, futureActJson, mCurrentTime);

			is_act = dataObject.optBoolean("is_act");
			can_coupon = dataObject.optBoolean("can_coupon");
			can_prebuy = dataObject.optInt("can_prebuy");
			// Only can_prebuy == 1 requires the prebuy right; 0, a missing key or any other value
			// gives false.
			isNeedPurRight = can_prebuy == 1;
			prebuy_num = dataObject.optInt("prebuy_num");

			//box列表
			JSONArray arr = dataObject.optJSONArray("subList");
			if (null != arr && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.optJSONObject(i);
					SkuBean skuBean = new SkuBean();
					skuBean.parse(obj, site_image);
					skuBean.setSaleType(mSpuBean.sale_type);
					// Any nonzero count, including a negative one, counts as in stock here and in
					// getFirstEnableIndex.
					if(skuBean.skuStockNum != 0){
						isAllSkuNoStock = false;
					}
					mSkuList.add(skuBean);
				}
			}
			// The min and max price, deposit and activity-price fields are all taken from the
			// first SKU, so each min equals its max. getSpuShowPrice runs only after they are set.
			if (!mSkuList.isEmpty()) {
				SkuBean skuBean = mSkuList.get(0);
				mSpuBean.sku_price_min = skuBean.sku_price;
				mSpuBean.sku_price_max = skuBean.sku_price;
				mSpuBean.sku_deposit_min = skuBean.sku_deposit;
				mSpuBean.sku_deposit_max = skuBean.sku_deposit;
				mSpuBean.sku_act_price_min = skuBean.sku_act_price;
				mSpuBean.sku_act_price_max = skuBean.sku_act_price;
				mSpuBean.getSpuShowPrice();
			}

			//优惠券列表
			JSONArray couponArr = dataObject.optJSONArray("couponList");
			if (null != couponArr && couponArr.length() > 0) {
				for (int i = 0; i < couponArr.length(); i++) {
					JSONObject obj = couponArr.optJSONObject(i);
					CouponBean couponBean = new CouponBean();
					couponBean.parse(obj, mCurrentTime);
					mCouponList.add(couponBean);
				}
			}


			// Without walletInfo, the balance, income, phone and password fields keep their
			// defaults and the local wallet is not touched.
			JSONObject jsonObject = dataObject.optJSONObject("walletInfo");
			if (null != jsonObject) {
				user_balance = jsonObject.optLong("user_balance");
				user_income = jsonObject.optLong("user_income");
				total_income = jsonObject.optLong("total_income");
				user_tel = jsonObject.optString("user_tel");
				passwd_status = jsonObject.optInt("passwd_status");
				passwd_set_status = jsonObject.optInt("passwd_set_status");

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

	//返回是否有可用券
	public boolean checkCouponsCanUsed(long curTime, int canUseCount) {
		// The counter is reset first so that repeated calls do not add up. Each coupon's isCanUse
		// is recomputed by updataCouponInfo for the given time and usage count before it is
		// counted.
		canUseCouponsNum = 0;
		if (!mCouponList.isEmpty()) {
			for (int i = 0; i < mCouponList.size(); i++) {
				CouponBean couponBean = mCouponList.get(i);
				couponBean.updataCouponInfo(curTime, canUseCount);
				if (couponBean.isCanUse) {
					canUseCouponsNum ++;
				}
			}
		}
		return canUseCouponsNum > 0;
	}

	//返回是否有可用券 扭蛋
	public boolean checkCouponsCanUsedInTwist(long curTime, int canUseCount) {
		// Same counting as checkCouponsCanUsed, but each coupon is re-evaluated with
		// updateCouponInfoInTwist.
		canUseCouponsNum = 0;
		if (!mCouponList.isEmpty()) {
			for (int i = 0; i < mCouponList.size(); i++) {
				CouponBean couponBean = mCouponList.get(i);
				couponBean.updateCouponInfoInTwist(curTime, canUseCount);
				if (couponBean.isCanUse) {
					canUseCouponsNum ++;
				}
			}
		}
		return canUseCouponsNum > 0;
	}

	/**
	 * 判断是否可以不通过密码支付
	 */
	public boolean canPayWithoutPwd() {
		// True for passwd_status 2 or passwd_set_status 1. For example, passwd_set_status 1 gives
		// true here, while hasSetPwd, which needs 2, gives false.
		return passwd_status == 2 || passwd_set_status == 1;
	}

	/**
	 * 判断是否设置了支付密码
	 */
	public boolean hasSetPwd() {
		return passwd_set_status == 2;
	}

	/**
	 * 获取第一个有库存的商品
	 */
	public int getFirstEnableIndex(){
		// Returns 0 both when the first SKU has stock and when none do or the list is empty.
		// Callers that must tell these cases apart can check isAllSkuNoStock.
		if(null != mSkuList && mSkuList.size() > 0){
			int size = mSkuList.size();
			for(int i = 0; i < size; i++){
				if(mSkuList.get(i).skuStockNum != 0){
					return i;
				}
			}
		}
		return 0;
	}
}

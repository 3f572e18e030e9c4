/*
 * Holds one coupon read from a JSON object and derives display text and a usability flag from it.
 * parse fills the raw fields and fixes isEffectiveTime against the supplied current time. It then
 * builds the date range text and runs updataCouponInfo with amount 0 and count 1, so isCanUse
 * starts from that baseline. Callers can later rerun updataCouponInfo or updateCouponInfoInTwist
 * with a real amount and count. Both reuse isEffectiveTime from parse and share temIsCouCanUse
 * with getLimitConditionText. parseUserList, parseSpuInfo and parseIsLink add data from sibling
 * JSON objects and rely on coupon_id already being set.
 */
package com.tortetor.agg.http.bean.coupon;

import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CouponBean implements Serializable {
	public String coupon_id;
	public String coupon_name;//优惠券名字
	public String coupon_tag;
	public int coupon_total_num;
	public int coupon_get_num;
	public int coupon_type;
	public int use_limit_type;
	public int use_limit_value;
	public int coupon_value;
	public int coupon_value_type;
	public long expire_start_time;
	public long expire_end_time;
	public boolean isEffectiveTime;
	public String expireTime = "";
	public String couponLimtiCondition = "";//使用限制条件 满30元可用
	public String couponValueText = "";//优惠券面值 ￥12.5
	public String usedHint;

	public boolean isChecked = false;//选中优惠卷
	public boolean isCanUse;
	public boolean isObtain;//是否领取优惠券
	/**
	 * Result of the spend or count threshold check; it is only rewritten when a rule applies, so
	 * otherwise it keeps its earlier value across calls.
	 */
	boolean temIsCouCanUse = false;

	public int user_coupon_status;
	public long use_time;

	private int is_get;

	public int coupon_use_type;
	public boolean isUsedSingle;
	public String singleSpuId;
	public int sale_type;
	public long mCurrentTime;//系统当前时间
	public boolean is_link;
	private int limitNum;
	private float limitTotal;

	public void  parse(JSONObject object,long currentTime){
		if (object != null) {
			// mCurrentTime must be set before isInEffectiveTime runs below.
			this.mCurrentTime=currentTime;
			coupon_id = object.optString("coupon_id");
			coupon_name = object.optString("coupon_name");
			coupon_tag = object.optString("coupon_tag");
			coupon_total_num = object.optInt("coupon_total_num");
			coupon_get_num = object.optInt("coupon_get_num");
			coupon_type = object.optInt("coupon_type");
			use_limit_type = object.optInt("use_limit_type");
			use_limit_value = object.optInt("use_limit_value");
			coupon_value = object.optInt("coupon_value");
			coupon_value_type = object.optInt("coupon_value_type");
			expire_start_time = object.optLong("expire_start_time");
			expire_end_time = object.optLong("expire_end_time");
			// Computed before updataCouponInfo because isCanUse reads isEffectiveTime.
			isEffectiveTime = isInEffectiveTime();
			getExpireTime();
			// Baseline of amount 0 and count 1: limitTotal becomes 0, so an amount threshold above
			// 0 leaves the coupon unusable until it is recomputed with a real amount.
			updataCouponInfo( 0,1);
			user_coupon_status=object.optInt("user_coupon_status");
			use_time=object.optLong("use_time");
		}
	}

	/**
	 * Both bounds are inclusive and are compared in the same units as the current time passed to
	 * parse.
	 */
	private boolean isInEffectiveTime() {
		return mCurrentTime>=expire_start_time && mCurrentTime<=expire_end_time;
	}


	/**
	 * Multiplies amount by num: amount 30 and num 2 give limitTotal 60, so with use_limit_type 1
	 * and use_limit_value 50 the check passes, and isCanUse is true if the coupon is also inside
	 * its time window.
	 */
	public void updataCouponInfo(long amount,int num) {
		limitNum=num;
		limitTotal=amount*limitNum;
		if (coupon_type == 1 || coupon_type == 2) {
			getCouponValueText();
		} else if (coupon_type == 3) {
			getCouponValueText();
			couponLimtiCondition = "无门槛券";
			temIsCouCanUse=true;
		}

		getLimitConditionText();

		if( isEffectiveTime && temIsCouCanUse){
			isCanUse = true;
		}else{
			isCanUse = false;
		}
	}

	/**
	 * Unlike updataCouponInfo, amount is taken as the total as is: amount 30 with use_limit_value
	 * 50 fails the amount check whatever num is. The threshold text is only rebuilt for types 1
	 * and 2.
	 */
	public void updateCouponInfoInTwist(long amount,int num) {
		limitNum=num;
		limitTotal=amount;
		if (coupon_type == 1 || coupon_type == 2) {
			getLimitConditionText();
			getCouponValueText();
		}else if (coupon_type == 3) {
			getCouponValueText();
			temIsCouCanUse=true;
			couponLimtiCondition = "无门槛券";
		}

		if( isEffectiveTime && temIsCouCanUse){
			isCanUse = true;
		}else{
			isCanUse = false;
		}
	}


	/**
	 * Nothing changes when use_limit_value is 0 or less, or when the limit type is neither 1 nor
	 * 2. Type 1 compares limitTotal against the value; type 2 compares limitNum.
	 */
	private void getLimitConditionText(){
		if(use_limit_value>0){
			if (use_limit_type == 1){
				couponLimtiCondition = "满" + FormatUtils.formatNumber((double)use_limit_value, "0.##") + "元可用";
				if(limitTotal>=use_limit_value){
					temIsCouCanUse=true;
				}else{
					temIsCouCanUse=false;
				}
			}else if (use_limit_type == 2){
				couponLimtiCondition = "满" + use_limit_value + "件可用";
				if(limitNum>=use_limit_value){
					temIsCouCanUse=true;
				}else{
					temIsCouCanUse=false;
				}
			}
		}
	}
	/**
	 * Value type 1 shows the amount and type 2 a free item count. Type 3 shows a discount, where
	 * coupon_value 85 is divided by 10 to 8.5 before formatting. Other value types leave the text
	 * untouched.
	 */
	private void getCouponValueText() {

		if (coupon_value_type == 1) {
			String value=FormatUtils.formatNumber((double)coupon_value,"0.##");
			couponValueText = "¥" + value;
			usedHint = "已优惠" + value + "元";
		}else if (coupon_value_type == 2) {
			couponValueText = "送" + coupon_value + "件";
			usedHint = "已优惠" + "送" + coupon_value + "件";
		}else if (coupon_value_type == 3) {
			couponValueText = FormatUtils.formatNumber( coupon_value/10f, "0.##") + "折";
			usedHint = "已优惠" + couponValueText;
		}
	}

	private void getExpireTime() {
		expireTime =  FormatUtils.formatDate(expire_start_time, "yyyy.MM.dd") + "-" + FormatUtils.formatDate(expire_end_time, "yyyy.MM.dd");
	}

	/**
	 * Looks up this coupon's entry by coupon_id; if there is none, isObtain keeps its earlier
	 * value.
	 */
	public void parseUserList(JSONObject userList) {
		if (userList != null) {
			JSONObject coupon = userList.optJSONObject(coupon_id);
			if (coupon != null) {
				is_get = coupon.optInt("is_get");
				isObtain = (is_get == 1);
			}
		}
	}

	/**
	 * For value type 1, a price of 100 with coupon_value 12 gives 88. For type 3, coupon_value 85
	 * gives 0.85 × 100 = 85. Type 2 and unknown types return the price unchanged.
	 */
	public float getPriceAfterUseCoupon(float oldPrice) {
		float afterPrice = oldPrice;
		if (coupon_value_type == 1) {//金额
			afterPrice = oldPrice - coupon_value;
		} else if (coupon_value_type == 2) {//数量折金额

		} else if (coupon_value_type == 3) {//折扣
			afterPrice = (coupon_value / 100f) * oldPrice;
		}

		return afterPrice;
	}

	public void parseSpuInfo(JSONObject couponListObj) {
		if (couponListObj != null) {
			int spu_num = couponListObj.optInt("spu_num");
			coupon_use_type = couponListObj.optInt("coupon_use_type");
			// Only a coupon that use type 2 scopes to exactly one item gets a single item id and
			// sale type.
			if(coupon_use_type==2 && spu_num==1){
				isUsedSingle = true;
				JSONObject spuObj = couponListObj.optJSONObject("spu_info");
				if(spuObj!=null){
					singleSpuId = spuObj.optString("spu_id");
					sale_type = spuObj.optInt("sale_type");
				}
			}else{
				isUsedSingle = false;
			}
		}
	}
	public void parseIsLink(boolean is_link){
		this.is_link=is_link;
	}

}

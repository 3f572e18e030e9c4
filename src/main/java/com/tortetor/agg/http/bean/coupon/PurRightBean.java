/*
 * Holds one purchase right. parse reads the user's record and builds the date range text. It then
 * fills name, scope and cover from two lookup objects keyed by prebuy_id. The status methods
 * combine user_prebuy_status with the current time captured at parse time, not the time of the
 * call.
 */
package com.tortetor.agg.http.bean.coupon;

import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PurRightBean  implements Serializable{
	public boolean isUsedSingle;
	public int prebuy_use_type;
	public String prebuy_id;
	public int user_prebuy_status; //1:未使用 2:已使用 3:已过期
	public int receive_type;
	public String expireTime;
	public long current_time;//当前时间
	public long expire_start_time;
	public long expire_end_time;
	public int spu_num;
	public String prebuy_name;
	public String spu_id;
	public int sale_type;
	public String prebuy_cover;
	public long use_time;

	public PurRightBean parse(JSONObject preBuyObj, JSONObject preBuyListObj, JSONObject preBuyInfoObj, long currentTime, String mSiteImage){
		// Stored even for a null record, so the status checks still have a time.
		this.current_time=currentTime;
		if (preBuyObj != null) {
			prebuy_id = preBuyObj.optString("prebuy_id");
			user_prebuy_status = preBuyObj.optInt("user_prebuy_status");
			receive_type = preBuyObj.optInt("receive_type");
			use_time=preBuyObj.optLong("use_time");
			expire_start_time = preBuyObj.optLong("expire_start_time");
			expire_end_time=preBuyObj.optLong("expire_end_time");
			expireTime =  FormatUtils.formatDate(expire_start_time, "yyyy.MM.dd") + "-" + FormatUtils.formatDate(expire_end_time, "yyyy.MM.dd");
			// Both lookups key by prebuy_id, so it must be read first.
			parsePreBuy(preBuyListObj);
			parsePreBuyInfo(preBuyInfoObj,mSiteImage);
		}
		return this;
	}
	public void parsePreBuy(JSONObject resultObj){
		if(resultObj!=null){
			JSONObject obj=resultObj.optJSONObject(prebuy_id);
			if(obj!=null){
				prebuy_name = obj.optString("prebuy_name");
				prebuy_use_type=obj.optInt("prebuy_use_type");
				spu_num=obj.optInt("spu_num");
				if(prebuy_use_type==2 && spu_num==1){//可用范围指定商品且数量为1
					isUsedSingle =true;
					JSONObject spuInfoObj=obj.optJSONObject("spu_info");
					if(spuInfoObj!=null){
						spu_id=spuInfoObj.optString("spu_id");
						sale_type=spuInfoObj.optInt("sale_type");
					}
				}else{
					isUsedSingle =false;
				}
			}
		}
	}
	public void parsePreBuyInfo(JSONObject resultObj,String mSiteImage){
		if(resultObj!=null){
			JSONObject obj=resultObj.optJSONObject(prebuy_id);
			if(obj!=null){
				prebuy_cover = obj.optString("prebuy_cover");
				// The cover path is passed with the response's site image base to build the full
				// URL.
				prebuy_cover=ImageUrlUtils.getFullImageUrl(prebuy_cover,mSiteImage);
			}
		}
	}
	//1:未使用 2:已使用 3:已过期
	public boolean isCanUsed(){
		// A status 1 right that has not started yet or is already past its end is not usable; both
		// bounds are inclusive.
		if( user_prebuy_status==1 && isInEffectiveTime()){
			return true;
		}else{
			return false;
		}
	}
	public boolean isHasUsed(){
		if( user_prebuy_status==2 ){
			return true;
		}else{
			return false;
		}
	}
	public boolean isHasExpired(){
		// Status 1 past its end counts as expired: status 1 with current time 100 and end 90 gives
		// true. A status 1 right before its start time is neither usable, used nor expired.
		if( user_prebuy_status==3  || (user_prebuy_status==1 && current_time>expire_end_time)  ){
			return true;
		}else{
			return false;
		}
	}
	private boolean isInEffectiveTime() {
		return current_time>=expire_start_time && current_time<=expire_end_time;
	}

}

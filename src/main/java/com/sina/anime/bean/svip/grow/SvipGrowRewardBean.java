/*
 * Describes one VIP level reward, combined with the user's claim record for that reward. parse
 * sets the level flags, reads the reward fields, then looks up the claim log by reward_id. Its
 * final step derives the button label from the resulting flags.
 */
package com.sina.anime.bean.svip.grow;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * VIP等级奖励
 */
public class SvipGrowRewardBean implements Serializable {
    //"reward_id":等级奖励id,
    public String reward_id;
    //"level_id":等级id,
    public String level_id;
    //"reward_title":"奖励标题",
    public String reward_title;
    //"reward_image":"奖励图片",
    public String reward_image;
    //"reward_num":奖励数量,
    public int reward_num;
    //是否是虚拟奖励
    public boolean isFictitious;
    //"reward_type": 奖励类型,6以外为虚拟奖励
    public int reward_type;

    public int level_no;
    public int vip_level;

    public boolean isOverLevel;

    //log_id：领取记录平台(非空说明领取过奖品)
    public String log_id;
    //"ship_status": 发货状态,2已发货
    public int ship_status;

    //收货人姓名
    public String recipient_name;
    //收货人手机号码
    public String recipient_tel;
    //收货人祥细地址
    public String recipient_address;

    /**
     * Set when the claim log's ship_status is 2.
     */
    public boolean isHasDeliver;
    /**
     * Set when the claim log holds a non-empty recipient address.
     */
    public boolean isHasUpAddress;

    //是否虚拟已下发奖励
    public boolean isFictitiousReward;

    //按钮文字
    public String btnText;

    /**
     * The checks are ordered by priority. A virtual reward shows claimed, then claim, then
     * upgrade-to-claim. A physical reward shows shipped before edit-address, then claim or
     * upgrade-to-claim. For example, a physical reward that is shipped and has an address shows
     * "已发货".
     */
    public void getBtnText() {
        if(isFictitious){
            if(isFictitiousReward){
                btnText = "已领取";
            }else if(isOverLevel){
                btnText = "领取";
            }else {
                btnText = "升级领取";
            }
        } else {
            if(isHasDeliver){
                btnText = "已发货";
            }else if(isHasUpAddress){
                btnText = "修改地址";
            }else if(isOverLevel){
                btnText = "领取";
            }else {
                btnText = "升级领取";
            }
        }
    }

    public SvipGrowRewardBean parse(JSONObject jo, JSONObject jo_logList, int _level_no, int _vip_level, String siteImage) {
        level_no = _level_no;
        vip_level = _vip_level;
        // Equal levels count as reached. For example, user level 3 and reward level 3 gives
        // isOverLevel true.
        isOverLevel = vip_level >= level_no;
        // With no reward object, only the level fields are set. The early return skips getBtnText,
        // so btnText stays null.
        if (jo == null) {
            return this;
        }
        reward_id = jo.optString("reward_id");
        level_id = jo.optString("level_id");
        reward_title = jo.optString("reward_title");
        reward_image = jo.optString("reward_image");
        reward_image = ImageUrlUtils.prependHost(reward_image, siteImage);
        reward_num = jo.optInt("reward_num");
        reward_type = jo.optInt("reward_type");
        // Only reward_type 6 is treated as physical; every other type is virtual.
        isFictitious = reward_type != 6;

        // With no log map, all claim flags keep their false defaults, so the label depends only on
        // type and level.
        if (jo_logList != null) {
            JSONObject log_jo = jo_logList.optJSONObject(reward_id);


            if (log_jo != null) {
                //领取记录平台(非空说明领取过奖品)
                if(isFictitious){
                    isFictitiousReward = true;
                }
                log_id = log_jo.optString("log_id");
                ship_status = log_jo.optInt("ship_status");
                recipient_name = log_jo.optString("recipient_name");
                recipient_tel = log_jo.optString("recipient_tel");
                recipient_address = log_jo.optString("recipient_address");
                isHasUpAddress = !TextUtils.isEmpty(recipient_address);
                isHasDeliver = (ship_status == 2);
            }else {
                isFictitiousReward = false;
            }
        }
        getBtnText();
        return this;
    }
}

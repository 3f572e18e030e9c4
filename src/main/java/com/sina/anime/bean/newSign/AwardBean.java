/*
 * Holds one sign-in reward read from JSON. parseAward reads the type and returns null for any type
 * outside typeArray. Otherwise it keeps the raw count and a count scaled by castVipDays for VIP
 * types. isShow and isAwardTypeVip later test the stored type.
 */
package com.sina.anime.bean.newSign;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AwardBean implements Serializable {

    public String award_type = "";
    public int original_award_num;//原始奖励天数（不乘以会员天数）
    public int award_num;//奖励天数
    public String award_mapid;//奖励ID

    /**
     * Whitelist of accepted award_type codes; containsThisType, and so isShow and parseAward,
     * accept nothing else, and a null type never matches.
     */
    private String[] typeArray = {
            "1"     //免费漫画币
            , "2"   //免费彩券
            , "3"   //虫豆
            , "4"   //月票
            , "5"   //虫卷
            , "6"   //1天VIP
            , "7"   //3天VIP
            , "8"   //7天VIP
            , "10"   //小蝇的小本本
            , "11"   //续命卡
    };

    private boolean containsThisType(String type) {
        for (int i = 0; i < typeArray.length; i++) {
            if (type != null && type.equals(typeArray[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multiplies award_num by the days each VIP type grants, so type "8" with award_num 2 becomes
     * 14. Other types are left unchanged, and calling it a second time multiplies again.
     */
    public void castVipDays(){
        if (award_type.equals("6")){
            //1天
           award_num = award_num * 1;
        }
        else if (award_type.equals("7")){
            //3天
            award_num = award_num * 3;
        }
        else if (award_type.equals("8")){
            //7天
            award_num = award_num * 7;
        }
    }

    public boolean isAwardTypeVip(){
        return award_type.equals("6") || award_type.equals("7") || award_type.equals("8");
    }

    public boolean isShow() {
        return !TextUtils.isEmpty(award_type) && containsThisType(award_type);
    }

    public AwardBean parseAward(JSONObject jo) {
        if (jo != null) {
            award_type = jo.optString("award_type");
            // On rejection award_type already holds the unlisted value, so isShow on this object
            // then returns false.
            if (!containsThisType(award_type)) {
                return null;
            }
            //原奖励天数
            original_award_num = jo.optInt("award_num");
            award_num = jo.optInt("award_num");
            award_mapid = jo.optString("award_mapid");
            //换算会员天数
            castVipDays();
            //类型1的奖励数量固定为1
            if ("1".equals(award_type)) {
                original_award_num = 1;
                award_num = 1;
            }
        }
        // A null jo returns this with every field left as it was.
        return this;
    }
}

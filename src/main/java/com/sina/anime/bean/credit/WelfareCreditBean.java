/*
 * Turns a reward response into display data: the credit gain from "credit_row", level and popup
 * fields from "experience_row", and the "action_row" strings joined into one text. parse calls
 * parseExperRow and then parseActionRow on the same instance. userAction is never set by parsing
 * and must be supplied through setUserAction.
 */
package com.sina.anime.bean.credit;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class WelfareCreditBean implements Serializable, Parser {

    /**
     * Credit gained in this response, copied from credit_row.incr_credit_num by parse.
     */
    public int creditNum;

    public int user_total_experience;//总经验值
    public int incr_experience_num;//本次增加经验值
    public boolean is_level_up;//是否升级
    public int post_level;//升级后等级
    public int credit_reward;
    public int popup_status;//弹窗类型

    public String popup_words;//弹窗介绍文字
    public String popup_button_words;//弹窗按钮文字
    public int popup_button_operate;//弹窗按钮操作类型
    public String popup_button_url;//弹窗跳转地址

    public String action = "";
    public String userAction = "";

    @Override
    public Object parse(Object src, Object... args) throws Exception {
        // A null source, or one that is not a JSONObject, returns this with no field changed.
        if (null == src) {
            return this;
        }

        if (src instanceof JSONObject) {
            JSONObject optJSONObject = (JSONObject) src;
            // 奖励对象
            JSONObject opCredit = optJSONObject.optJSONObject("credit_row");
            // 经验等级信息
            JSONObject opExp = optJSONObject.optJSONObject("experience_row");
            // 行为集合数组
            JSONArray opA = optJSONObject.optJSONArray("action_row");
            // A missing credit_row gives a creditNum of 0 instead of leaving an older value in
            // place.
            parseExperRow(opExp, opCredit != null ? opCredit.optInt("incr_credit_num") : 0);
            parseActionRow(opA);
        }
        return this;
    }


    public void parseExperRow(JSONObject optJSONObject, int creditNum) {
        // creditNum is stored before the null check, so it is set even when the experience object
        // is absent and the other fields keep their values.
        this.creditNum = creditNum;
        if (optJSONObject != null) {
            user_total_experience = optJSONObject.optInt("user_total_experience");
            incr_experience_num = optJSONObject.optInt("incr_experience_num");
            is_level_up = optJSONObject.optBoolean("is_level_up");
            post_level = optJSONObject.optInt("post_level");
            credit_reward = optJSONObject.optInt("credit_reward");
            popup_status = optJSONObject.optInt("popup_status");
            popup_words = optJSONObject.optString("popup_words");
            popup_button_words = optJSONObject.optString("popup_button_words");
            popup_button_operate = optJSONObject.optInt("popup_button_operate");
            popup_button_url = optJSONObject.optString("popup_button_url");
        }
    }

    public void parseActionRow(JSONArray optJSONArray) {
        // Items are joined with "、" and no trailing separator: ["a","b","c"] gives "a、b、c", and
        // ["a"] gives "a". A null or empty array leaves action unchanged, so a fresh bean keeps
        // "".
        StringBuilder actionStr = new StringBuilder();
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                if (i == optJSONArray.length() - 1) {
                    actionStr.append(optJSONArray.optString(i));
                } else {
                    actionStr.append(optJSONArray.optString(i)).append("、");
                }
            }
            this.action = actionStr.toString();
        }
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }
}

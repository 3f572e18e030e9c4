/*
 * Holds the registration-period award prompt texts and button labels, filled from a JSON object.
 */
package com.tortetor.common.bean.user;

import java.io.Serializable;

import org.json.JSONObject;

public class RegisteredAwardBean implements Serializable {
    /**
     * These are the expected values of stage_type; parse stores whatever number arrives without
     * checking it.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_BIRTHDAY = 2;
    public static final int TYPE_LABLE = 3;
    public int stage_type;                     //用户注册期数据类型
    public String jump_prompt_txt;              //跳转提示
    public String jump_left_btn;                //跳转左按钮
    public String jump_right_btn;               //跳转右按钮
    public String receive_prompt_txt;           //领取提示
    public String receive_btn;                  //领取按钮

    public RegisteredAwardBean parse(JSONObject jsonObject) throws Exception {

        // The opt getters never throw for missing keys: a missing int gives 0 and a missing string
        // gives an empty string, so parse always returns this bean.
        stage_type = jsonObject.optInt("stage_type");
        jump_prompt_txt = jsonObject.optString("jump_prompt_txt");
        jump_left_btn = jsonObject.optString("jump_left_btn");
        jump_right_btn = jsonObject.optString("jump_right_btn");
        receive_prompt_txt = jsonObject.optString("receive_prompt_txt");
        receive_btn = jsonObject.optString("receive_btn");
        return this;
    }
}

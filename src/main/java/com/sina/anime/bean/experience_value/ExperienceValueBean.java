/*
 * Turns one experience-point record from a JSON object into three display strings: a formatted
 * time, the action name and a signed point amount. parse fills the public fields in place and
 * returns the same instance; a null object leaves them unchanged.
 */
package com.sina.anime.bean.experience_value;

import com.tortetor.common.utils.DateTimeUtils;

import org.json.JSONObject;

public class ExperienceValueBean {

    public String mDate;
    public String mActionName;
    public String mActionNum;

    private JSONObject object;

    public ExperienceValueBean parse(int newOrMine, JSONObject object){
        if( object != null ){
            this.object = object;
            /*
             * 经验值增减  1.增加  其他.扣除
             * */
            int status          = object.optInt("update_type");
            /*
             * 更新经验值操作类型
             */
            String action       = object.optString("update_action");
            /*
             * 更新经验值操作类型名称
             */
            String action_name  = object.optString("update_action_name");
            int pre_point       = object.optInt("pre_exp_num");
            int after_point     = object.optInt("post_exp_num");
            /*
             * 更新的经验值
             */
            int grab_point      = object.optInt("update_exp_num");
            /*
             * 创建日期
             */
            String create_day   = object.optString("create_day");
            long create_time    = object.optLong("create_time");

            // A create_time that is zero, negative or absent (optLong gives 0) leaves the date as
            // an empty string instead of formatting it.
            mDate       = create_time<=0?"":DateTimeUtils.formatMinuteDateTime(create_time);
            mActionName = action_name;
            // 如 +20经验值
            mActionNum  = (status == 1?"+":"-") + grab_point + "经验值";
        }
        return this;
    }

}

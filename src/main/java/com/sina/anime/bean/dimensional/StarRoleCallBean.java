/*
 * Parses the response to a role star action: the updated total and the increase for today, the
 * credit message, and welfare credit data. The whole response object, not only credit_row, is
 * passed to WelfareCreditBean.parse.
 */
package com.sina.anime.bean.dimensional;

import com.tortetor.common.bean.credit.WelfareCreditBean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class StarRoleCallBean implements Parser<StarRoleCallBean> {
    public String today_role_star_value;//角色总值更新
    public int incr_today_role_star_value;//动态炫光值
    public String creditRowMsg;// 增加的炫光值
    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean();

    @Override
    public StarRoleCallBean parse(Object object, Object... objects) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            today_role_star_value = obj.optString("today_role_star_value");
            incr_today_role_star_value = obj.optInt("incr_today_role_star_value");
            JSONObject credit_row = obj.optJSONObject("credit_row");
            if (credit_row != null) {
                // creditRowMsg stays null when credit_row is absent.
                creditRowMsg = credit_row.optString("message");
            }
            welfareCreditBean.parse(obj);
        }
        return this;
    }
}

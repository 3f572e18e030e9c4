/*
 * Parses the response to a user profile edit, then writes the changed values into the stored
 * UserBean returned by DbHelper.first, if there is one. parse reads credit, welfare, coupon,
 * recommended nickname and the user_row profile into fields. updateUserBean then copies only the
 * values that were actually received, treating an empty string or a negative number as not sent.
 * The database write happens inside parse, after all fields are read.
 */
package com.sina.anime.bean.user;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 编辑用户信息
 */

public class EditUserBean implements Parser<EditUserBean>, Serializable {

    public String userId;
    public String userNickname;
    public String userAvatar;

    /**
     * -1 means not received; updateUserBean copies constellation and birth only when they are 0 or
     * more.
     */
    private int constellation = -1;//星座
    private long birth = -1;//出生日期
    //推荐昵称
    public String recommendNickName = "";

    //用户总的 积分
    public int userTotalCredit = -1;

    //用户总的 福币
    public int userTotalVcoin = -1;

    //--
    // 抵扣券信息
    //--
    public int coupon_num = -1;//抵扣券数量
    public int coupon_type = -1;//抵扣券类型
    public String coupon_name;
    public String coupon_value;

    /**
     * Created eagerly so parse can pass the response to it directly.
     */
    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean();

    /**
     * Skips all writes when no UserBean is stored. Empty strings and negative numbers leave the
     * stored values untouched, so a partial response does not blank them.
     */
    private void updateUserBean() {
        UserBean userBean = DbHelper.first(UserBean.class);
        if (userBean != null) {
            if (!TextUtils.isEmpty(userNickname)) {
                userBean.userNickname = userNickname;
            }

            if (!TextUtils.isEmpty(userAvatar)) {
                userBean.userAvatar = userAvatar;
            }

            if (constellation >= 0) {
                userBean.constellation = constellation;
            }

            if (birth >= 0) {
                userBean.birth = birth;
            }

            if (userTotalVcoin >= 0) {
                userBean.userTotalVcoin = userTotalVcoin;
            }

            if (userTotalCredit >= 0) {
                userBean.userTotalCredit = userTotalCredit;
            }

            // coupon_type is written together with coupon_num, even when the type is still -1
            // because only the count came back.
            if (coupon_num >= 0) {
                userBean.coupon_num = coupon_num;
                userBean.coupon_type = coupon_type;
            }

            userBean.save();
        }
    }

    @Override
    public EditUserBean parse(Object obj, Object... objects) throws Exception {

        if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            // When user_row is absent, this top-level value is what updateUserBean writes, and it
            // is 0 if the key is missing; when user_row is present, the value is replaced below.
            userTotalCredit = jsonObject.optInt("user_total_credit");
            JSONObject afterObject = jsonObject.optJSONObject("user_row");

            welfareCreditBean.parse(jsonObject);

            JSONObject couponObject = jsonObject.optJSONObject("coupon_row");
            if (couponObject != null) {
                coupon_name = couponObject.optString("coupon_name");
                coupon_value = couponObject.optString("coupon_value");

                // Explicit -1 defaults keep a missing count or type recognisable as absent in
                // updateUserBean.
                coupon_num = couponObject.optInt("coupon_num", -1);
                coupon_type = couponObject.optInt("coupon_type", -1);
            }

            String recommendNickString = jsonObject.optString("user_nickname");
            // recommendNickName keeps its empty default unless the top-level user_nickname is
            // non-empty; it is separate from the profile nickname read from user_row.
            if (!StringUtils.isEmpty(recommendNickString)) {
                this.recommendNickName = jsonObject.optString("user_nickname");
            }

            if (afterObject != null) {
                if (afterObject != null) {
                    userId = afterObject.optString("user_id");
                    userNickname = afterObject.optString("user_nickname");
                    userAvatar = afterObject.optString("user_avatar");
                    // The avatar path is joined with the site_image inside user_row, not a
                    // top-level one.
                    userAvatar = ImageUrlUtils.prependHost(userAvatar, afterObject.optString("site_image"));

                    userTotalVcoin = afterObject.optInt("user_total_vcoin", -1);
                    // Replaces the top-level credit read above; if user_row lacks the key the
                    // result is -1, and the stored credit is left unchanged.
                    userTotalCredit = afterObject.optInt("user_total_credit", -1);

                    constellation = afterObject.optInt("constellation", -1);
                    birth = afterObject.optLong("birth", -1);
                }
            }

            // Must run after every field is filled, since it reads them; it does not run when obj
            // is not a JSONObject.
            updateUserBean();

        }

        return this;
    }
}

/*
 * Builds and stores the logged-in user's profile as a Sugar ORM record from a server JSON
 * response. parse(Object) reads the outer response and passes "user_row" to parse(JSONObject) for
 * the core profile. It then calls parseMedal on the outer object, which needs the userId and
 * siteImage set in that first step. It also fills registration, credit and coupon state, handing
 * the credit rows to the WelfareCreditBean. Fields marked @Ignore are kept out of the table, so
 * they last only as long as the object.
 */
package com.sina.anime.db;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.sina.anime.bean.credit.WelfareCreditBean;
import com.sina.anime.sharesdk.account.CreditCounter;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.SpUtils;
import com.sina.anime.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class UserBean extends SugarRecord implements Serializable, Parser<UserBean> {

    @Ignore
    public static final String YES_REGISTER = "yes";

    public String userNickname;
    public String userAvatar;
    public String userId;


    /**
     * Set from the outer "user_nickname" and overwritten only when that value is non-empty, so a
     * missing key keeps the earlier value.
     */
    @Ignore
    public String recommendNickName = "";
    public long birth;
    public int constellation;

    //是否注册
    public boolean isRegister;

    public boolean isPayUser;

    //是否是kol
    public boolean isKol;
    public boolean isWbVerified;
    public int isWbVerifiedType;


    /**
     * Gson JSON array of resolved medal icon URLs, kept as one string column; parseMedal leaves it
     * unchanged when no icon is found.
     */
    public String medalIconsJson;

    @Ignore
    public String siteImage;

    public int userSpecialStatus = 0;
    public int userTotalVcoin;
    public int userLevel;
    public int userTotalCredit;

    @Ignore
    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean();

    //红包数量
    public int coupon_num;
    //红包名字
    @Ignore
    public String coupon_name;
    //红包值
    @Ignore
    public String coupon_value;
    //红包类型
    public int coupon_type;

    public String userIntro;

    @Override
    public UserBean parse(Object object, Object... args) throws Exception {
        // Any other input, including null, returns this unchanged.
        if (object != null && object instanceof JSONObject) {

            JSONObject JSONObject = ((JSONObject) object);
            if (!StringUtils.isEmpty(JSONObject.optString("user_nickname"))) {
                recommendNickName = JSONObject.optString("user_nickname");
            }

            // parse(userRow) must run before parseMedal, because medals are looked up by userId
            // and their icons resolved with siteImage, both set there.
            JSONObject userRow = JSONObject.optJSONObject("user_row");
            if (userRow != null) {
                parse(userRow);
                parseMedal(JSONObject);
            }

            // optString gives an empty string for a missing key, so isRegister becomes false; it
            // is rewritten on every parse.
            isRegister = "yes".equals(JSONObject.optString("is_register"));

            JSONObject credit_row = JSONObject.optJSONObject("credit_row");
            JSONObject experience_row = JSONObject.optJSONObject("experience_row");
            JSONArray action_row = JSONObject.optJSONArray("action_row");

            // Without a credit row the increment defaults to 0; both WelfareCreditBean calls run
            // even when their rows are absent, and then they receive null.
            int incr_credit_num = 0;
            if (credit_row != null) incr_credit_num = credit_row.optInt("incr_credit_num");
            welfareCreditBean.parseExperRow(experience_row, incr_credit_num);
            welfareCreditBean.parseActionRow(action_row);

            JSONObject couponRow = JSONObject.optJSONObject("coupon_row");
            // Coupon fields are replaced only when the row is present; otherwise earlier values
            // stay.
            if (couponRow != null) {
                coupon_name = couponRow.optString("coupon_name");
                coupon_value = couponRow.optString("coupon_value");
                coupon_num = couponRow.optInt("coupon_num");
                coupon_type = couponRow.optInt("coupon_type");
            }
        }

        return this;
    }

    /**
     * Maps this user's medal ids to icon URLs. Example: userId "7", medal_map_list
     * {"7":[{"medal_id":"m1"}]} and medal_list {"m1":{"medal_icon":"a.png"}} yield one icon,
     * getImageUrl("a.png", siteImage), stored as a one-element JSON array. Entries with no id or
     * no icon are skipped.
     */
    private void parseMedal(JSONObject jsonObject) {
        JSONObject medalMapList = jsonObject.optJSONObject("medal_map_list");
        JSONObject medalList = jsonObject.optJSONObject("medal_list");

        if (medalMapList == null || medalList == null) return;

        JSONArray medalIds = medalMapList.optJSONArray(userId);
        if (medalIds == null) return;

        List<String> icons = new ArrayList<>();

        for (int i = 0; i < medalIds.length(); i++) {
            JSONObject medalIdObj = medalIds.optJSONObject(i);
            String medalId = parseMedalId(medalIdObj);
            if (StringUtils.isEmpty(medalId)) continue;

            JSONObject medalObj = medalList.optJSONObject(medalId);
            String medalIcon = parseMedalIcon(medalObj);
            if (StringUtils.isEmpty(medalIcon)) continue;
            icons.add(medalIcon);
        }

        if (!icons.isEmpty()) {
            medalIconsJson = new Gson().toJson(icons);
        }
    }

    private String parseMedalIcon(JSONObject medalObj) {
        if (medalObj != null) {
            String medalIcon = medalObj.optString("medal_icon");
            if (!StringUtils.isEmpty(medalIcon)) {
                return ImageUrlUtils.getImageUrl(medalIcon, siteImage);
            }
        }
        return null;
    }

    private String parseMedalId(JSONObject medalIdObj) {
        if (medalIdObj != null) {
            String medal_id = medalIdObj.optString("medal_id");
            if (!StringUtils.isEmpty(medal_id)) {
                return medal_id;
            }
        }
        return null;
    }


    /**
     * Missing string keys become empty strings and missing numbers 0. Besides setting fields, it
     * writes a non-empty push token to SpUtils and always saves the vcoin and credit totals
     * through CreditCounter, even when they are 0.
     */
    public void parse(JSONObject JSONObject) {
        if (JSONObject == null) return;
        userNickname = JSONObject.optString("user_nickname");
        siteImage = JSONObject.optString("site_image");
        userAvatar = JSONObject.optString("user_avatar");
        // The raw avatar path is replaced by the URL resolved against siteImage, which is why
        // siteImage is read first.
        userAvatar = ImageUrlUtils.getImageUrl(userAvatar, siteImage);
        userId = JSONObject.optString("user_id");
        constellation = JSONObject.optInt("constellation");
        birth = JSONObject.optLong("birth");

        String push_token = JSONObject.optString("push_token");
        if (!StringUtils.isEmpty(push_token)) {
            SpUtils.getInstance().putString("push_token", push_token);
        }
        userTotalVcoin = JSONObject.optInt("user_total_vcoin");
        CreditCounter.saveTotalVcoin(userTotalVcoin);

        userTotalCredit = JSONObject.optInt("user_total_credit");
        CreditCounter.saveTotalCredit(userTotalCredit);

        userSpecialStatus = JSONObject.optInt("user_special_status");
        userLevel = JSONObject.optInt("user_level");
        String user_contract = JSONObject.optString("user_contract");
        long last_login_time = JSONObject.optLong("last_login_time");
        long create_time = JSONObject.optLong("create_time");
        long last_login_expire = JSONObject.optLong("last_login_expire");
        isPayUser = JSONObject.optString("is_pay_user").equals("yes");
    }
}

/*
 * Turns the account response into this user record and syncs related app state. parse(Object)
 * reads the top-level object and passes its "user_row" to parse(JSONObject), which must run before
 * parseMedal and parseAvatarFrame because they need the userId and siteImage it sets. Along the
 * way it writes the first VIP price to MMKV, the push token to SpUtils and the teen-mode flag to
 * ChildModeManager, and replaces the stored VipRightBean and VipInkNoticeBean rows. The VIP checks
 * compare vipEndTime with the server's current_time, not the device clock.
 */
package com.tortetor.common.db;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.google.gson.Gson;
import com.orm.dsl.Ignore;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.app.JsonCacheImporter;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StringUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class UserBean extends DbHelper implements Parser<UserBean>,Serializable {
    /**
     * Image host read from the user row and prepended to the avatar, frame and medal icon URLs.
     */
    @Ignore
    public String siteImage;
    /**
     * Server time from the response, which the VIP checks use as "now" so they stay consistent
     * with vipEndTime whatever the device clock says.
     */
    public long current_time; //	当前的系统时间
    public String userNickname; // 用户昵称
    public String qq_nick_name; // QQ昵称
    public String wx_nick_name; // 微信昵称
    public String wb_nick_name; // 微博昵称
    public int userLevel;
    public String userIntro; // 用户签名
    public String userAvatar; // 用户头像
    /**
     * Raw frame URL; read it through getUserAvatarFrameImg so that expiry is applied.
     */
    private String userAvatarFrameImg; // 用户头像框
    /**
     * Expiry in seconds, where 0 means the frame never expires.
     */
    private int userAvatarFrameEndTime; // 用户头像框结束时间
    public String userId; // 用户ID
    public String user_tel; // 电话
    public int constellation;
    public long birth;
    public int userTotalVcoin; // 用户V币
    public int userTotalIosVcoin;
    public int userGiveVcoin; // 用户赠送V币
    public int userTotalCredit; // 用户积分
    public int vipLevel; // vip等级
    public long vipEndTime; // vip结束时间
    public int vipType; // 2:vip  1:体验VIP
    public boolean isKol; // 是否KOL
    public boolean isPayUser; // 是否付费用户
    public boolean isPayVip; // 是否付费vip
    public int vipGrowthNum; // 成长值
    @Ignore
    public boolean childModeChanged; //标记“青少年模式”是否改变
    @Ignore
    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean(); //福利站信息
    public int coupon_num; //	优惠券数量
    @Ignore
    public String coupon_name; //	优惠券名称
    @Ignore
    public String coupon_value;
    public int coupon_type;
    public int userSpecialStatus;
    @Ignore
    public static final String YES_REGISTER = "yes";
    public boolean isRegister;
    public boolean isWbVerified;
    public int isWbVerifiedType; //微博认证类型
    public boolean hasCompleteBirth,hasCompleteAddress;
    /**
     * JSON array string of medal icon URLs, built by parseMedal.
     */
    public String medalIconsJson;
    public String user_flag;

    /**
     * Spendable coins are the bought and gifted totals, e.g. 100 + 20 = 120; userTotalIosVcoin is
     * not included.
     */
    public int getAllCoinNum() {
        return userTotalVcoin + userGiveVcoin;
    }

    public String getUserAvatarFrameImg() {
        if (TextUtils.isEmpty(userAvatarFrameImg)) {
            return null;
        }

        // An end time of 0 means no expiry; otherwise the frame shows only strictly before it,
        // e.g. with end 1000 it is returned at second 999 and null at 1000.
        if (userAvatarFrameEndTime == 0 || TimeUtils.getCurrentSeconds() < userAvatarFrameEndTime) {
            return userAvatarFrameImg;
        }
        return null;
    }

    public void setUserAvatarFrame(String frameImg, int endTime) {
        userAvatarFrameImg = frameImg;
        userAvatarFrameEndTime = endTime;
    }

    //体验VIP的时候1
    public boolean isExperienceVip() {
        // Active only strictly before the end time; when vipEndTime equals current_time, this,
        // isNormalVip and isOverdueVip are all false.
        return vipType == 1 && vipEndTime > current_time;
    }

    public boolean isVip() {
        // Example: vipType 2, vipEndTime 500 and current_time 400 give a normal VIP that is not
        // overdue, so true; any vipType other than 1 or 2 is never a VIP.
        return (isNormalVip() || isExperienceVip()) && !isOverdueVip();
    }

    //普通vip类型为2
    public boolean isNormalVip() {
        return vipType == 2 && vipEndTime > current_time;
    }

    public boolean isOverdueVip() {
        // Only types 1 and 2 can be overdue, and only once the end time is strictly before
        // current_time.
        return (vipType == 2 || vipType == 1) && vipEndTime < current_time;
    }

    public boolean isLogin() {
        // Logged in simply means a non-empty userId, so a freshly created bean counts as logged
        // out.
        return !StringUtils.isEmpty(userId);
    }

    public void parseAvatarFrame(JSONObject obj) {
        // Reads from the top-level response, not the user row, and needs siteImage already set by
        // parse(JSONObject); with no frame object the previous frame values stay.
        JSONObject frame = obj.optJSONObject("user_avatar_frame");
        if (frame != null) {
            userAvatarFrameImg = frame.optString("frame_img");
            userAvatarFrameImg = ImageUrlUtils.prependHost(userAvatarFrameImg,siteImage);
            userAvatarFrameEndTime = frame.optInt("end_time");
        }
    }

    /**
     * 解析勋章
     */
    private void parseMedal(JSONObject json) {
        // Medal ids for each user sit in medal_map_list under the userId key, and each id is
        // looked up in medal_list for its icon. Example: userId "7", medal_map_list
        // {"7":[{"medal_id":"3"}]} and medal_list {"3":{"medal_icon":"a.png"}} yield a one-item
        // list holding "a.png" with the site host prepended.
        JSONObject medalMapList = json.optJSONObject("medal_map_list");
        JSONObject medalList = json.optJSONObject("medal_list");
        if (medalMapList == null || medalList == null)
            return;
        // Uses the userId set by parse(JSONObject), so this must run after it.
        JSONArray subMedalMap = medalMapList.optJSONArray(userId);
        if (subMedalMap == null)
            return;
        List<String> iconList = new ArrayList<>();
        for (int i = 0; i < subMedalMap.length(); i++) {
            JSONObject medalElement = subMedalMap.optJSONObject(i);
            String medalId = parseMedalId(medalElement);
            // Entries with no id, or whose detail has no icon, are skipped and the loop goes on.
            if (StringUtils.isEmpty(medalId))
                continue;
            JSONObject medalDetail = medalList.optJSONObject(medalId);
            String icon = parseMedalIcon(medalDetail);
            if (!StringUtils.isEmpty(icon))
                iconList.add(icon);
        }
        // With no icons found, medalIconsJson keeps whatever value it already had.
        if (!iconList.isEmpty()) {
            Gson gson = new Gson();
            medalIconsJson = gson.toJson(iconList);
        }
    }

    /**
     * 解析勋章：图标
     */
    private String parseMedalIcon(JSONObject json) {
        String icon = null;
        // optString yields an empty string for a missing key, so both a missing detail and a blank
        // icon come back as null.
        if (json != null) {
            icon = json.optString("medal_icon");
            if (!StringUtils.isEmpty(icon)) {
                icon = ImageUrlUtils.prependHost(icon, siteImage);
            } else {
                icon = null;
            }
        }
        return icon;
    }

    /**
     * 解析勋章：勋章id
     */
    private String parseMedalId(JSONObject json) {
        String medalId = null;
        // Null for a missing element or a blank id, which parseMedal uses to skip that entry.
        if (json != null) {
            medalId = json.optString("medal_id");
            if (StringUtils.isEmpty(medalId)) {
                medalId = null;
            }
        }
        return medalId;
    }

    @Override
    public UserBean parse(Object oj, Object... args) throws Exception {
        // Anything other than a JSONObject leaves the bean unchanged and returns it.
        if (oj != null && oj instanceof JSONObject) {
            JSONObject obj = (JSONObject) oj;
            current_time = obj.optLong("current_time");
            //记录开通vip价格
            int vipPrice = obj.optInt("first_vip_price");
            // Stored even when the key is absent, in which case 0 overwrites the saved price.
            MMKV.defaultMMKV().encode("open_vip_price", vipPrice);
            JSONObject userJson = obj.optJSONObject("user_row");
            // Medals and the avatar frame are parsed only when a user row exists.
            if (userJson != null) {
                parse(userJson);
                //解析勋章
                parseMedal(obj);
                parseAvatarFrame(obj);
            }
            JSONObject vipJson = obj.optJSONObject("vip_user");
            // VIP fields change only when vip_user is present, otherwise the previous values
            // remain; missing keys inside it become 0.
            if (vipJson != null) {
                vipEndTime = vipJson.optLong("vip_end_time", 0);
                vipType = vipJson.optInt("vip_type", 0);
                vipType = vipJson.optInt("vip_type", 0);
                vipGrowthNum = vipJson.optInt("vip_growth_num", 0);
                vipLevel = vipJson.optInt("vip_level", 0);
            }

            //新老用户
            isRegister = YES_REGISTER.equals(obj.optString("is_register"));

            //福利站信息
            welfareCreditBean.parse(obj);
            //handle coupon row
            JSONObject couponRow = obj.optJSONObject("coupon_row");
            // Without coupon_row the previous coupon values stay.
            if (couponRow != null) {
                coupon_name = couponRow.optString("coupon_name");
                coupon_value = couponRow.optString("coupon_value");
                coupon_num = couponRow.optInt("coupon_num");
                coupon_type = couponRow.optInt("coupon_type");
            }
            //地址是否完善
            String completeStr = obj.optString("is_perfect_address");
            hasCompleteAddress = !TextUtils.isEmpty(completeStr) && completeStr.equals(YES_REGISTER);
            //记录青少年模式变化
            boolean isYoungModeNew = obj.optInt("young_mode_status") == 1;
            // The old state must be read before setChildModeEnabled below overwrites it; a missing
            // young_mode_status counts as off.
            childModeChanged = ChildModeManager.getInstance().isChildModeOn() != isYoungModeNew;
            //记录青少年模式
            ChildModeManager.getInstance().setChildModeEnabled(isYoungModeNew);
            //生日是否填写
            JSONObject birthJson = obj.optJSONObject("birthday_row");
            // The birthday counts as filled when birthday_row is an object with at least one key.
            hasCompleteBirth = birthJson != null && birthJson.length() > 0;
            //第三方账号信息
            JSONObject endJson = obj.optJSONObject("oauth_list");
            // Each platform nickname is updated only when that platform's object is present, so an
            // absent platform keeps its old nickname.
            if (endJson != null) {
                //是否绑定微信
                JSONObject wxObj = endJson.optJSONObject("wx");
                if (wxObj != null) {
                    //保存微信昵称
                    wx_nick_name = wxObj.optString("open_nickname");
                }
                //是否绑定微博
                JSONObject wbObj = endJson.optJSONObject("wb");
                if (wbObj != null) {
                    //保存微博昵称
                    wb_nick_name = wbObj.optString("open_nickname");
                }
                //是否绑定QQ
                JSONObject qqObj = endJson.optJSONObject("qq");
                if (qqObj != null) {
                    //保存QQ昵称
                    qq_nick_name = qqObj.optString("open_nickname");
                }
            }

            //处理文档列表
            JsonCacheImporter.restoreCacheFromJson(obj.optJSONObject("document_list"));
            JSONObject infoListJson = obj.optJSONObject("recommend_info_list");
            if (infoListJson != null) {
                //处理vip权益信息
                JSONArray rightsArray = infoListJson.optJSONArray("recommend_vip_home_rights");
                // Stored rights are cleared before the array is checked, so an absent or empty
                // array leaves none stored; only a missing recommend_info_list keeps the old rows.
                deleteAll(VipRightBean.class);
                if (rightsArray != null && rightsArray.length() > 0) {
                    VipRightBean rightBean;
                    for (int i = 0; i < rightsArray.length(); i++) {
                        // An element that is not an object, or fails to parse or save, is skipped
                        // and the rest are still stored.
                        try {
                            rightBean = new VipRightBean();
                            rightBean.parse(rightsArray.getJSONObject(i)).save();
                        } catch (Exception e) {

                        }
                    }
                }
                //处理vip特权文字ink
                JSONArray inkTextArray = infoListJson.optJSONArray("recommend_vip_ink_notice");
                // The same replace-all rule as for the rights above applies here.
                deleteAll(VipInkNoticeBean.class);
                if (inkTextArray != null && inkTextArray.length() > 0) {
                    VipInkNoticeBean inkInfo;
                    for (int i = 0; i < inkTextArray.length(); i++) {
                        try {
                            inkInfo = new VipInkNoticeBean();
                            inkInfo.parse(inkTextArray.getJSONObject(i)).save();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return this;
    }

    public void parse(JSONObject json) {
        if (json != null) {
            userNickname = json.optString("user_nickname");
            // siteImage must be read before the avatar URL is prefixed two lines below.
            siteImage = json.optString("site_image");
            userAvatar = json.optString("user_avatar");
            userAvatar = ImageUrlUtils.prependHost(userAvatar,siteImage);
            userId = json.optString("user_id");
            user_tel = json.optString("user_tel");
            constellation = json.optInt("constellation");
            birth = json.optLong("birth");
            String push_token =  json.optString("push_token");
            // A missing or empty token keeps the previously saved one.
            if(!StringUtils.isEmpty(push_token)){
                SpUtils.getInstance().putString("push_token", push_token);
            }
            userTotalVcoin = json.optInt("user_total_vcoin");
            userGiveVcoin = json.optInt("user_give_vcoin");
            userTotalIosVcoin = json.optInt("user_ios_total_vcoin");
            userTotalCredit = json.optInt("user_total_credit");
            userSpecialStatus = json.optInt("user_special_status");
            userLevel = json.optInt("user_level");
            String user_contract=json.optString("user_contract");
            long last_login_time=json.optLong("last_login_time");
            long create_time=json.optLong("create_time");
            long last_login_expire=json.optLong("last_login_expire");
            // Each pay flag is true only for its exact string: "yes" for is_pay_user and "true"
            // for is_pay_vip.
            isPayUser = json.optString("is_pay_user").equals("yes");
            isPayVip = json.optString("is_pay_vip").equals("true");
            user_flag = json.optString("user_flag");
        }
    }
}

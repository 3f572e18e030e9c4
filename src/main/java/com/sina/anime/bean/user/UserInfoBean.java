/*
 * Gathers what is shown for one user from several sources. parseInfo reads a profile JSON,
 * parseDbInfo copies the locally stored login record, parseAvatarFrame picks a frame image, and
 * parseVipUserList hands VIP data to the embedded SvipInfo. The last two match against the current
 * userId, so one of the profile fillers must run first. Fields start as empty strings, with level
 * "0".
 */
package com.sina.anime.bean.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoBean implements Serializable {
    public String userId = "";
    public String userNickName = "";
    public String userAvatar = "";
    public String userIntro = "";
    public String userLevel = "0";

    public String userSpecialDesc = "";
    public int userSpecialStatus;

    //userStarTotal 需要单独设置
    public String userStarTotal = "";

    public List<String> medalIcons = new ArrayList<>();

    //VIP信息对象
    public SvipInfo mSvipInfo = new SvipInfo();

    //头像框图片
    public String avatarFrameImg;

    public boolean isSubAuthor;

    public void parseVipUserList(JSONObject jsonObject) {
        // Hands over the current userId, so it has to be filled before this call.
        mSvipInfo.parseVipUserList(jsonObject, this.userId);
    }

    public void parseAvatarFrame(Object object, String host) {
        if (object == null || !(object instanceof JSONObject)) {
            return;
        }

        JSONObject jsonObject = (JSONObject) object;
        //单个用户的头像框
        if (jsonObject.has("user_id")) {
            String s = jsonObject.optString("user_id");
            if (TextUtils.equals(s, this.userId)) {
                int endTime = jsonObject.optInt("end_time");
                // An end_time of 0, which is also what a missing key gives, always applies the
                // frame; otherwise it applies only while the current time is below end_time. An
                // expired frame leaves any earlier avatarFrameImg in place.
                if (endTime == 0 || TimeUtils.getCurrentTime() < endTime) {
                    this.avatarFrameImg = ImageUrlUtils.prependHost(jsonObject.optString("frame_img"), host);
                }
            }
            return;
        }

        //按用户id索引的头像框
        jsonObject = jsonObject.optJSONObject(this.userId);
        if (jsonObject == null) {
            return;
        }

        int endTime = jsonObject.optInt("end_time");
        if (endTime == 0 || TimeUtils.getCurrentTime() < endTime) {
            this.avatarFrameImg = ImageUrlUtils.prependHost(jsonObject.optString("frame_img"), host);
        }
    }

    /**
     * Does nothing when no user is stored; otherwise it overwrites identity, level and VIP fields,
     * and the stored level is turned into its string form by concatenation.
     */
    public void parseDbInfo() {
        UserBean dbUserBean = LoginHelper.getUserData();
        if (dbUserBean != null) {
            userNickName = dbUserBean.userNickname;
            userId = dbUserBean.userId;
            userSpecialStatus = dbUserBean.userSpecialStatus;
            userLevel = dbUserBean.userLevel + "";
            userIntro = dbUserBean.userIntro;
            userAvatar = dbUserBean.userAvatar;
            mSvipInfo.vip_type = dbUserBean.vipType;
            mSvipInfo.vip_end_time = dbUserBean.vipEndTime;
            mSvipInfo.vip_level = dbUserBean.vipLevel;
            mSvipInfo.current_time = dbUserBean.current_time;
            // Icons are appended only for a non-empty list, so an earlier icon list is kept rather
            // than cleared when none are stored.
            ArrayList<String> icons = LoginHelper.getMedalIcons();
            if (icons != null && !icons.isEmpty()) {
                setMedalIcons(LoginHelper.getMedalIcons());
            }
        }
    }

    /**
     * Fills only the profile fields and leaves userIntro, medals, frame and VIP data as they were.
     * The avatar is joined with the host. Missing keys read as empty strings, so userLevel can
     * become "" instead of "0".
     */
    public void parseInfo(@NonNull JSONObject jsonObject, @NonNull String host) {
        userId = jsonObject.optString("user_id");
        userNickName = jsonObject.optString("user_nickname");
        userAvatar = jsonObject.optString("user_avatar");
        userAvatar = ImageUrlUtils.prependHost(userAvatar, host);
        userSpecialDesc = jsonObject.optString("user_special_desc");
        userSpecialStatus = jsonObject.optInt("user_special_status");
        userLevel = jsonObject.optString("user_level");
    }

    /**
     * 追加勋章图标
     */
    public void setMedalIcons(@NonNull List<String> icons) {
        // Appends instead of replacing, so calling it twice with the same icons lists each one
        // twice.
        medalIcons.addAll(icons);
    }
}

/*
 * Represents one followed user. parse takes the follow record and, separately, a user object whose
 * profile goes into the nested userInfoBean, with the avatar joined to site_image. parseMedalIcons
 * resolves an array of medal ids against a map of medal objects. It builds each icon URL through
 * parseMedalIcon and appends the non-empty ones to userInfoBean.medalIcons.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusAuthorBean {

    //---
    // 额外附带数据bean
    //--
    public UserInfoBean userInfoBean = new UserInfoBean();

    public String id;
    public String follow_uid;
    public String create_time;


    /**
     * The two objects are handled independently, so either may be null and the other is still
     * read.
     */
    public FocusAuthorBean parse(JSONObject object, JSONObject userObject, String site_image) {
        if (object != null) {
            id = object.optString("id");
            follow_uid = object.optString("follow_uid");
            create_time = object.optString("create_time");
        }

        if (userObject != null) {
            userInfoBean.userId = userObject.optString("user_id");
            userInfoBean.userNickName = userObject.optString("user_nickname");
            userInfoBean.userAvatar = userObject.optString("user_avatar");
            userInfoBean.userAvatar = ImageUrlUtils.prependHost(userInfoBean.userAvatar, site_image);
            userInfoBean.userIntro = userObject.optString("user_intro");

            userInfoBean.userSpecialStatus = userObject.optInt("user_special_status");
            userInfoBean.userSpecialDesc = userObject.optString("user_special_desc");
            //--
            // 用户等级
            //--
            userInfoBean.userLevel = userObject.optString("user_level");
        }

        return this;
    }

    /**
     * Returns null when the medal id had no object in the map, because optJSONObject then passes
     * null here.
     */
    public String parseMedalIcon(JSONObject object, String site_image) {
        if (object != null) {
            String medalIcon = object.optString("medal_icon");
            return ImageUrlUtils.prependHost(medalIcon, site_image);
        }

        return null;
    }


    //------
    // 勋章列表
    //-----

    public void parseMedalIcons(JSONObject medalMapObject, JSONArray medalIDArray, String site_image) {

        // Example: ids [{medal_id: "3"}, {medal_id: ""}, {medal_id: "9"}] with only "3" in the map
        // give one icon; the empty id is skipped and "9" gets null from parseMedalIcon.
        if (medalMapObject != null && medalIDArray != null && medalIDArray.length() > 0) {
            List<String> medalIcons = new ArrayList<>();
            for (int i = 0; i < medalIDArray.length(); i++) {
                JSONObject medalIDObject = medalIDArray.optJSONObject(i);
                if (medalIDObject != null) {
                    String medalID = medalIDObject.optString("medal_id");
                    if (!StringUtils.isEmpty(medalID)) {
                        String medalIcon = parseMedalIcon(medalMapObject.optJSONObject(medalID), site_image);
                        if (!StringUtils.isEmpty(medalIcon)) {
                            medalIcons.add(medalIcon);
                        }
                    }
                }
            }

            // Appends rather than replaces, so icons already in userInfoBean are kept.
            if (!medalIcons.isEmpty()) {
                setMedalIcons(medalIcons);
            }
        }

    }

    /**
     * Has no null check; parseMedalIcons calls it only with a non-empty list.
     */
    public void setMedalIcons(List<String> icons) {
        userInfoBean.medalIcons.addAll(icons);
    }
}

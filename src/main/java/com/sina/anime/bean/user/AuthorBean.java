/*
 * Extends RecommendBean with author fields and a nested UserInfoBean that collects profile, avatar
 * frame, VIP and medal data. parse fills only the author fields from a JSON object. parseUser
 * reads the same keys and also merges nickname, avatar and intro from a map of already parsed
 * users keyed by user id. parseHome, parseAvatarFrame, parseVipUserList and setMedalIcons each
 * delegate to the shared userInfoBean. parse and parseUser ignore input that is null or not a
 * JSONObject and return this.
 */
package com.sina.anime.bean.user;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AuthorBean extends RecommendBean {

    public long vmanhua_uid;

    //---
    // 额外附带数据bean
    //--
    public UserInfoBean userInfoBean = new UserInfoBean();

    public void parseAvatarFrame(Object data, String site_image) {
        userInfoBean.parseAvatarFrame(data, site_image);
    }

    /**
     * Only user_id is set on the author itself; every other profile key goes through
     * userInfoBean.parseInfo.
     */
    public AuthorBean parseHome(JSONObject jsonObject, String site_image) {
        if (jsonObject != null) {
            this.user_id = jsonObject.optString("user_id");
            this.userInfoBean.parseInfo(jsonObject, site_image);
        }

        return this;
    }

    /**
     * 用户授权列表
     */
    public AuthorBean parseUser(Object obj, HashMap<String, UserInfoBean> userBeanHashMap) {
        // The object and the map must both be non-null; otherwise nothing is read and the empty
        // bean is returned.
        if (obj != null && userBeanHashMap != null) {
            if(obj instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) obj;
                this.id = dataObject.optInt("id");
                this.author_id = dataObject.optLong("author_id");
                this.user_id = dataObject.optString("user_id");

                this.userInfoBean.userId = this.user_id;

                // Fields of the map entry are copied one by one into this bean's own userInfoBean,
                // so the map's instance is not shared. Without an entry, nickname and avatar keep
                // their defaults.
                UserInfoBean userInfoBean = userBeanHashMap.get(user_id);
                if (userInfoBean != null) {
                    this.userInfoBean.userNickName = userInfoBean.userNickName;
                    this.userInfoBean.userAvatar = userInfoBean.userAvatar;
                    this.userInfoBean.userIntro = userInfoBean.userIntro;
                }
                this.author_name = dataObject.optString("author_name");
                this.author_des = dataObject.optString("author_des");
                // author_des replaces any intro copied from the map just above, even when it is
                // empty, because optString gives "" for a missing key.
                this.userInfoBean.userIntro = author_des;
                this.photo = dataObject.optString("photo");
                this.verified = dataObject.optInt("verified");

                this.mbtype = dataObject.optInt("mbtype");
                this.status = dataObject.optInt("status");

                this.create_time = dataObject.optLong("create_time");
                this.vmanhua_uid = dataObject.optLong("vmanhua_uid");

            }
        }

        return this;
    }

    public int wbVerified;

    public int wbVerifiedType;

    public void parseVipUserList(JSONObject object) {
        if (object != null) {
            userInfoBean.parseVipUserList(object);
        }
    }

    public void setMedalIcons(List<String> icons) {
        if (icons != null) {
            // Icons are appended to whatever medalIcons already holds.
            userInfoBean.medalIcons.addAll(icons);
        }
    }

    @Override
    public AuthorBean parse(Object object) {
        // Same keys as parseUser but without the user map, so nickname, avatar and intro are not
        // filled here.
        if (object != null ) {
            if(object instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) object;
                this.id = dataObject.optInt("id");
                this.author_id = dataObject.optLong("author_id");
                this.user_id = dataObject.optString("user_id");

                this.userInfoBean.userId = this.user_id;

                this.author_name = dataObject.optString("author_name");
                this.author_des = dataObject.optString("author_des");
                this.photo = dataObject.optString("photo");
                this.verified = dataObject.optInt("verified");

                this.mbtype = dataObject.optInt("mbtype");
                this.status = dataObject.optInt("status");

                this.create_time = dataObject.optLong("create_time");
                this.vmanhua_uid = dataObject.optLong("vmanhua_uid");
            }

        }
        return this;
    }
}

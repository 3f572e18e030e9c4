/*
 * Holds one user's profile from a topic comment response. parseTopicCommentUser fills the fields
 * from a JSON user object, leaves them as they are when that object is null, and returns the same
 * instance, so callers can build, parse and store it in a user-id map in one expression.
 */
package com.sina.anime.bean.topic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicUserBean {
    public String userNickname = "";
    public String userAvatar;
    public String userId = "";
    public String userIntro;
    public int userSpecialStatus;
    public String userSpecialDesc;

    public TopicUserBean parseTopicCommentUser(JSONObject userObject, String siteImage) {
        if (userObject != null) {
            userNickname = userObject.optString("user_nickname");
            userAvatar = userObject.optString("user_avatar");
            userAvatar = ImageUrlUtils.completeUrl(userAvatar, siteImage);
            userId = userObject.optString("user_id");
            userIntro = userObject.optString("user_intro");
            userSpecialDesc = userObject.optString("user_special_desc");
            userSpecialStatus = userObject.optInt("user_special_status");
        }
        return this;
    }

}

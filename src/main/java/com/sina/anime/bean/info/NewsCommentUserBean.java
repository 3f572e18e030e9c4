/*
 * Author of a news comment, read from its JSON object, with the avatar resolved against the image
 * base URL.
 */
package com.sina.anime.bean.info;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论发布者
 */

public class NewsCommentUserBean implements Serializable {
    public String user_id = "";
    public String user_nickname = "";
    public String user_avatar = "";

    public NewsCommentUserBean parseCommentUserInfo(JSONObject userJSObj, String imgUrl) {
        // A null object keeps the empty-string defaults, and missing keys also become empty
        // strings; returns this for chaining.
        if (userJSObj != null){
            user_id = userJSObj.optString("user_id");
            user_nickname = userJSObj.optString("user_nickname");
            user_avatar = userJSObj.optString("user_avatar");
            user_avatar = ImageUrlUtils.completeUrl(user_avatar, imgUrl);
        }
        return this;
    }
}

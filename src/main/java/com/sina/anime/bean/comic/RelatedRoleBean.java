/*
 * Reads a related role's id, name and avatar from JSON, prepending the image host to the avatar
 * path.
 */
package com.sina.anime.bean.comic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class RelatedRoleBean {
    public String role_id;
    public String role_name;
    public String role_avatar;

    public RelatedRoleBean parse(JSONObject jsonObject, String siteImage) {
        // A null object leaves all three fields null, and the same instance is still returned.
        if (jsonObject != null) {
            role_id = jsonObject.optString("role_id");
            role_name = jsonObject.optString("role_name");
            role_avatar = jsonObject.optString("role_avatar");
            role_avatar = ImageUrlUtils.prependHost(role_avatar, siteImage);
        }
        return this;
    }
}

/*
 * Holds one character from search results, parsed from JSON; the avatar path is given the site
 * host, and isFav records whether a favourite map has an entry for the character's user_id.
 */
package com.sina.anime.bean.search;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class SearchRoleItemBean {
    public String role_id;
    public String role_name;
    public String user_id;
    public String role_avatar;
    public String role_background;
    public String role_status;
    public String role_desc;
    public boolean isFav;//是否是关注作者

    /**
     * json is dereferenced directly and must be non-null. role_background is not host-prefixed,
     * and isFav is true when userFavMap holds an object under user_id.
     */
    public SearchRoleItemBean parse(JSONObject json, String siteHost, JSONObject userFavMap) {
        this.role_id = json.optString("role_id");
        this.role_name = json.optString("role_name");
        this.user_id = json.optString("user_id");
        this.role_avatar = json.optString("role_avatar");
        this.role_avatar = ImageUrlUtils.prependHost(role_avatar, siteHost);

        this.role_background = json.optString("role_background");
        this.role_status = json.optString("role_status");
        this.role_desc = json.optString("role_desc");

        //判断用户是否关注了角色的作者
        if (userFavMap != null) {
            JSONObject obj = userFavMap.optJSONObject(this.user_id);
            if (obj != null) {
                this.isFav = true;
            }
        }

        return this;
    }
}

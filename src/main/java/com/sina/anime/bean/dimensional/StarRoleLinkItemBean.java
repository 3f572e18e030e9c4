/*
 * Builds one related-role item from a relation entry that gives role_id and relation_name. It
 * takes the role's name and avatar from the "role_list" map held inside the second argument, and
 * the avatar is passed through prependHost with site_img.
 */
package com.sina.anime.bean.dimensional;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StarRoleLinkItemBean implements Serializable {
    public String role_id = "";
    public String role_name = "";
    public String role_avatar;
    public String relation_name = "";

    public StarRoleLinkItemBean(Object o, JSONObject role_list_obj, String site_img) {
        // parse must run first, because the avatar lookup below is keyed by the role_id that parse
        // sets.
        parse(o, role_list_obj);
        if (role_list_obj != null && role_list_obj.optJSONObject("role_list") != null
                && role_list_obj.optJSONObject("role_list").optJSONObject(role_id) != null) {
            // role_avatar has no default, so it stays null when the role is not found in the map.
            role_avatar = ImageUrlUtils.prependHost(role_list_obj.optJSONObject("role_list").optJSONObject(role_id).optString("role_avatar"), site_img);
        }


    }

    public void parse(Object o, JSONObject role_list_obj) {
        if (o instanceof JSONObject) {
            JSONObject data_obj = (JSONObject) o;
            role_id = data_obj.optString("role_id");
            relation_name = data_obj.optString("relation_name");
            // role_name keeps its empty default unless the map holds an entry for this role_id.
            if (role_list_obj != null && role_list_obj.optJSONObject("role_list") != null
                    && role_list_obj.optJSONObject("role_list").optJSONObject(role_id) != null) {
                role_name = role_list_obj.optJSONObject("role_list").optJSONObject(role_id).optString("role_name");
            }

        }
    }
}

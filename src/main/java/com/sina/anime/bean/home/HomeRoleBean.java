/*
 * One ranked role: name, description, star total and avatar URL come from a role object, and
 * `rank_no` comes from a separate rank object.
 */
package com.sina.anime.bean.home;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HomeRoleBean implements Parser<HomeRoleBean> {

    /**
     * Stays 0 when no rank object is given.
     */
    public int rank_no = 0;
    public String role_id = "";
    public String role_name = "";
    public String role_avatar = "";
    public String role_desc = "";
    public String role_star_total = "";


    @Override
    public HomeRoleBean parse(Object o, Object... objects) throws Exception {
        return null;
    }

    /**
     * Role fields are filled only when `role_id` is non-empty, but `rank_no` is read on its own.
     * So a rank object paired with a missing role gives a bean with only `rank_no` set and ""
     * elsewhere.
     */
    public HomeRoleBean parse(JSONObject object, JSONObject roleRankObject , String site_image) {
        if (object != null && !TextUtils.isEmpty(object.optString("role_id"))) {
            this.role_id = object.optString("role_id");
            this.role_name = object.optString("role_name");
            this.role_desc = object.optString("role_desc");
            this.role_avatar = ImageUrlUtils.prependHost(object.optString("role_avatar"), site_image);
            this.role_star_total = object.optString("role_star_total");
        }

        if (roleRankObject != null){
            this.rank_no = roleRankObject.optInt("rank_no");
        }

        return this;
    }
}

/*
 * Parses one page of roles. Each data row's role_id picks the role object from role_list and the
 * rank object from role_rank_list. Both go, with the site_image host, into HomeRoleBean.parse.
 */
package com.sina.anime.bean.home;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of the roles (次元) related to an author ("data" holds role_id rows), filled from
 * role_list with their rank from role_rank_list.
 */
public class UserAboutStarRoleListBean implements Parser<UserAboutStarRoleListBean> {

    public List<HomeRoleBean> homeRoleBeans = new ArrayList<>();
    public int pageNum;
    public int pageTotal;

    @Override
    public UserAboutStarRoleListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            pageNum = obj.optInt("page_num");
            pageTotal = obj.optInt("page_total");
            String host = obj.optString("site_image");
            JSONObject roleList = obj.optJSONObject("role_list");
            JSONObject rankList = obj.optJSONObject("role_rank_list");
            JSONArray data = obj.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                if (row == null) continue;
                String roleId = row.optString("role_id");
                // Without role_list, the data row itself is parsed as the role. With it, an
                // unknown role_id passes null, yet a HomeRoleBean is still appended, so
                // homeRoleBeans matches the object rows of data one for one.
                JSONObject role = roleList == null ? row : roleList.optJSONObject(roleId);
                homeRoleBeans.add(new HomeRoleBean().parse(role, rankList == null ? null : rankList.optJSONObject(roleId), host));
            }
        }
        return this;
    }
}

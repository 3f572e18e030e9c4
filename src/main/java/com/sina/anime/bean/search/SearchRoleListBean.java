/*
 * Builds a list of SearchRoleItemBean either by parsing a page reply's role_list or by taking a
 * ready list through setRoleList. parse reads site_image and the user_fav_list map once and passes
 * both to each role, so every role is parsed against the same host and favourites.
 */
package com.sina.anime.bean.search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

/**
 * A page of roles found by a search, or the role row of the combined search result.
 */
public class SearchRoleListBean implements Parser<SearchRoleListBean> {

    public List<SearchRoleItemBean> roleList = new ArrayList<>();
    public int page_num;
    public int page_total;

    /**
     * Replaces the list instance itself, so a later parse appends to the given list rather than a
     * fresh one. It returns this for chaining.
     */
    public SearchRoleListBean setRoleList(List<SearchRoleItemBean> roleList) {
        this.roleList = roleList;
        return this;
    }

    @Override
    public SearchRoleListBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            page_num = obj.optInt("page_num");
            page_total = obj.optInt("page_total");
            String siteImage = obj.optString("site_image");
            JSONObject userFavMap = obj.optJSONObject("user_fav_list");
            JSONArray roleArray = obj.optJSONArray("role_list");
            if (roleArray != null) {
                for (int i = 0; i < roleArray.length(); i++) {
                    JSONObject role = roleArray.optJSONObject(i);
                    if (role != null) {
                        roleList.add(new SearchRoleItemBean().parse(role, siteImage, userFavMap));
                    }
                }
            }
        }
        return this;
    }
}

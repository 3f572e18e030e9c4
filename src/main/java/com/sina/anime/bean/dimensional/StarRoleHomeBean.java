/*
 * Turns the JSON root of a role home page into display lists: yesterday's top role, up to five
 * often-viewed roles, up to five recommended roles, up to five day-rank entries, and every linked
 * dimension. Each list entry is only an id, and its full role data is looked up by that id in the
 * shared "role_list" object through getRoleBean. Every image URL found is passed through
 * ImageUrlUtils.prependHost with the root's site_image, so site_image has to be read before any
 * list is built.
 */
package com.sina.anime.bean.dimensional;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * des:角色详情页数据
 */
public class StarRoleHomeBean implements Parser<StarRoleHomeBean> {
    /**
     * Set at the start of parse and then passed as the host argument for every avatar and cover
     * URL in the response.
     */
    private String site_image = "";
    /**
     * Stays null when the response has no top row or its role_id has no entry in role_list.
     */
    public RoleBean yesterdayTopRole = null;//昨日top1
    public ArrayList<RoleBean> myLoveRoles = new ArrayList<>();//我爱的角色
    public ArrayList<RoleBean> recommendRoles = new ArrayList<>();//推荐角色
    public ArrayList<DayRankRoleBean> dayRankRoles = new ArrayList<>();//角色排行榜
    public ArrayList<DimensionBean> dimensionBeans = new ArrayList<>();//关联次元
    /**
     * parse never assigns this field or error_message, so both keep these defaults after parsing.
     */
    public int hotListStatus = 0;
    public String error_message = "";

    public class RoleBean implements Serializable {
        private String role_id;
        private String role_avatar;
        private String role_name;
        private String user_id;

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getRole_avatar() {
            return role_avatar;
        }

        public void setRole_avatar(String role_avatar) {
            this.role_avatar = role_avatar;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Gson fills role_id and the rank fields from one day_rank_list entry; roleBean is not read
     * from that entry but attached later by parse from role_list.
     */
    public class DayRankRoleBean implements Serializable {

        private String role_id;
        private String role_total_value;//角色昨日获取总值
        private String rank_change_no;//排行变化值
        private int rank_change_type;//变更类别
        private RoleBean roleBean;

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getRole_total_value() {
            return role_total_value;
        }

        public void setRole_total_value(String role_total_value) {
            this.role_total_value = role_total_value;
        }

        public String getRank_change_no() {
            return rank_change_no;
        }

        public void setRank_change_no(String rank_change_no) {
            this.rank_change_no = rank_change_no;
        }

        public int getRank_change_type() {
            return rank_change_type;
        }

        public void setRank_change_type(int rank_change_type) {
            this.rank_change_type = rank_change_type;
        }

        public RoleBean getRoleBean() {
            return roleBean;
        }

        public void setRoleBean(RoleBean roleBean) {
            this.roleBean = roleBean;
        }
    }

    public class DimensionBean implements Serializable {
        private String dim_id;
        private String dim_name;
        private String dim_recommend_cover;

        public String getDim_id() {
            return dim_id;
        }

        public void setDim_id(String dim_id) {
            this.dim_id = dim_id;
        }

        public String getDim_name() {
            return dim_name;
        }

        public void setDim_name(String dim_name) {
            this.dim_name = dim_name;
        }

        public String getDim_recommend_cover() {
            return dim_recommend_cover;
        }

        public void setDim_recommend_cover(String dim_recommend_cover) {
            this.dim_recommend_cover = dim_recommend_cover;
        }
    }

    /**
     * Looks up role_id as a key in the role_list object and lets Gson build a RoleBean from the
     * matching entry. It returns null when the map is null, the id is empty, or the map has no
     * entry for that id, so every caller null-checks before use.
     */
    private RoleBean getRoleBean(JSONObject role_list_obj, String role_id) {
        if (role_list_obj != null && !TextUtils.isEmpty(role_id)) {
            JSONObject role_obj = role_list_obj.optJSONObject(role_id);
            if (role_obj == null) {
                return null;
            }
            Gson gson = new Gson();
            RoleBean newsBean = gson.fromJson(role_obj.toString(), new TypeToken<RoleBean>() {
            }.getType());
            return newsBean;
        }
        return null;
    }

    @Override
    public StarRoleHomeBean parse(Object o, Object... objects) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject root_obj = (JSONObject) o;
            // Read first because each list below rewrites image URLs with this value.
            site_image = root_obj.optString("site_image");
            JSONObject role_list_obj = root_obj.optJSONObject("role_list");
            JSONObject top_role_obj = root_obj.optJSONObject("yesterday_top_row");
            // optString returns an empty string for a missing key, so this one check covers both
            // an absent and a blank role_id.
            if (top_role_obj != null && !TextUtils.isEmpty(top_role_obj.optString("role_id"))) {
                yesterdayTopRole = getRoleBean(role_list_obj, top_role_obj.optString("role_id"));
                if (yesterdayTopRole != null) {
                    yesterdayTopRole.setRole_avatar(ImageUrlUtils.prependHost(yesterdayTopRole.getRole_avatar(), site_image));
                }
            }
            JSONArray role_array = root_obj.optJSONArray("often_view_list");
            if (role_array != null && role_array.length() > 0) {
                // The loop bound caps the list at five: an array of 8 entries runs 5 times, and an
                // array of 3 runs 3 times.
                for (int i = 0; i < (role_array.length() > 5 ? 5 : role_array.length()); i++) {
                    JSONObject role_obj = role_array.optJSONObject(i);
                    if (role_obj != null) {
                        // An entry whose role_id has no match in role_list is skipped, so fewer
                        // than five roles can be added even from a long array.
                        RoleBean role_bean = getRoleBean(role_list_obj, role_obj.optString("role_id"));
                        if (role_bean != null) {
                            role_bean.setRole_avatar(ImageUrlUtils.prependHost(role_bean.getRole_avatar(), site_image));
                            myLoveRoles.add(role_bean);
                        }
                    }
                }
            }
            JSONArray recommond_array = root_obj.optJSONArray("recommend_role_list");
            if (recommond_array != null && recommond_array.length() > 0) {
                // The same cap of five applies to recommended roles.
                for (int i = 0; i < (recommond_array.length() > 5 ? 5 : recommond_array.length()); i++) {
                    JSONObject role_obj = recommond_array.optJSONObject(i);
                    if (role_obj != null) {
                        RoleBean role_bean = getRoleBean(role_list_obj, role_obj.optString("role_id"));
                        if (role_bean != null) {
                            role_bean.setRole_avatar(ImageUrlUtils.prependHost(role_bean.getRole_avatar(), site_image));
                            recommendRoles.add(role_bean);
                        }
                    }
                }
            }
            JSONArray daylist_array = root_obj.optJSONArray("day_rank_list");
            if (daylist_array != null && daylist_array.length() > 0) {
                // The cap counts array slots, not added entries: if the second of the first five
                // slots has no role in role_list, only four rank entries are added, and the sixth
                // slot is never read.
                for (int i = 0; i < (daylist_array.length() > 5 ? 5 : daylist_array.length()); i++) {
                    JSONObject daylist_role_obj = daylist_array.optJSONObject(i);
                    if (daylist_role_obj != null) {
                        Gson gson = new Gson();
                        DayRankRoleBean dayrole_bean = gson.fromJson(daylist_role_obj.toString(), new TypeToken<DayRankRoleBean>() {
                        }.getType());
                        if (dayrole_bean != null) {
                            //设置pic
                            RoleBean role_bean = getRoleBean(role_list_obj, dayrole_bean.getRole_id());
                            // A rank entry is kept only when its role can be resolved, so a kept
                            // entry always carries a RoleBean and its avatar has already had the
                            // host prepended.
                            if (role_bean != null) {
                                dayrole_bean.setRoleBean(role_bean);
                                dayrole_bean.getRoleBean().setRole_avatar(ImageUrlUtils.prependHost(dayrole_bean.getRoleBean().getRole_avatar(), site_image));
                                dayRankRoles.add(dayrole_bean);
                            }
                        }
                    }
                }
            }

            JSONArray demension_list_array = root_obj.optJSONArray("dimension_list");
            if (demension_list_array != null && demension_list_array.length() > 0) {
                // Unlike the role lists, dimensions are not capped, and every non-null object in
                // the array is read.
                for (int i = 0; i < demension_list_array.length(); i++) {
                    JSONObject demension_obj = demension_list_array.optJSONObject(i);
                    if (demension_obj != null) {
                        Gson gson = new Gson();
                        DimensionBean dimensionBean = gson.fromJson(demension_obj.toString(), new TypeToken<DimensionBean>() {
                        }.getType());
                        if (dimensionBean != null) {
                            dimensionBean.setDim_recommend_cover(ImageUrlUtils.prependHost(dimensionBean.getDim_recommend_cover(), site_image));
                            dimensionBeans.add(dimensionBean);
                        }
                    }
                }
            }
        }
        // The lists are never cleared, so calling parse again on the same instance appends to what
        // is already there.
        return this;
    }
}

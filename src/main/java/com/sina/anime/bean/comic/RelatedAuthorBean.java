package com.sina.anime.bean.comic;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * A role tied to a comic or chapter (one comic_role_map entry), with its name, avatar and rank
 * filled from the role and rank maps.
 */
public class RelatedAuthorBean implements Serializable {

    public String role_id;
    public String comic_id;
    public String chapter_id;
    public String role_name;
    public String role_avatar;
    public int rank_no;

    /**
     * A role missing from roleMap keeps no name, one missing from rankMap keeps rank 0.
     */
    public RelatedAuthorBean parse(JSONObject json, Map<String, RelatedRoleBean> roleMap, Map<String, Integer> rankMap) {
        if (json == null) {
            return this;
        }
        role_id = json.optString("role_id");
        comic_id = json.optString("comic_id");
        chapter_id = json.optString("chapter_id");
        RelatedRoleBean role = roleMap == null ? null : roleMap.get(role_id);
        if (role != null) {
            role_name = role.role_name;
            role_avatar = role.role_avatar;
        }
        Integer rank = rankMap == null ? null : rankMap.get(role_id);
        if (rank != null) {
            rank_no = rank;
        }
        return this;
    }
}

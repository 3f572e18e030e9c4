/*
 * Parses a child comment from a JSON object into string fields, taking avatar, nickname and user
 * id from its nested user_info object.
 */
package com.sina.anime.bean.comment;

import java.io.Serializable;

import org.json.JSONObject;

//子评论
public class CommentSubBean implements Serializable {
    public String floor;//楼层
    public String object_id;
    public String parent_id;//父id
    public String comment_id;//评论id
    public String content;//评论内容
    public String create_time = "";
    public String sina_user_id_1;
    public String sina_user_id;
    public String credit;
    public String sina_nickname;
    public String avatar;
    public String badge_name;
    public String is_vip;
    public String badge_issued_v3;
    public String is_read;
    public String topup_num;
    public String is_delete;
    public String chapter_id;

    /**
     * Input that is not a JSONObject leaves all fields untouched and still returns this. Fields
     * such as credit or is_vip are never set by this method. Each key read with optString becomes
     * "" when missing.
     */
    public CommentSubBean parse(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject root = (JSONObject) obj;
            parent_id = root.optString("parent_id");
            object_id = root.optString("object_id");
            chapter_id = root.optString("chapter_id");
            comment_id = root.optString("comment_id");
            content = root.optString("content");
            create_time = root.optString("create_time");
            floor = root.optString("floor");

            JSONObject userInfo = root.optJSONObject("user_info");
            // A missing user_info is replaced by an empty object, so avatar, nickname and user id
            // become "" instead of the parse failing.
            if (userInfo == null) {
                userInfo = new JSONObject();
            }
            avatar = userInfo.optString("avatar");
            sina_nickname = userInfo.optString("sina_nickname");
            sina_user_id = userInfo.optString("sina_user_id");
        }
        return this;

    }
}

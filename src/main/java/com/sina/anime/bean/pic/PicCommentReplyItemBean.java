/*
 * A reply to a picture comment. parse reads ids and times from a reply JSON object, parseContent
 * and parseCommentUser fill the text and author, and parseParentUser takes the nickname of the
 * user replied to.
 */
package com.sina.anime.bean.pic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图片评论回复
 */

public class PicCommentReplyItemBean extends BaseCommentItemBean implements Serializable {
    /**
     * Stays "0" until parse runs. parse then takes reply_id as given, or an empty string when the
     * key is absent.
     */
    public String reply_id = "0";
    public String pic_id;
    public String parent_id;
    String parent_user_nickname;
    public String parent_uid;

    public PicCommentReplyItemBean() {
        isReply = true;
    }

    public void parse(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }
        reply_id = object.optString("reply_id");
        pic_id = object.optString("pic_id");
        comment_id = object.optString("comment_id");
        user_id = object.optString("user_id");// 回复人的id
        parent_id = object.optString("parent_id"); // 回复的父类id
        parent_uid = object.optString("parent_uid");
        create_time = object.optLong("create_time");
        update_time = object.optLong("update_time");
    }

    public void parseParentUser(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }
        parent_user_nickname = object.optString("user_nickname");
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }

    /**
     * Newlines become <br /> before HTML parsing so that line breaks survive, and Html.fromHtml
     * turns markup and entities into plain text. Empty or null input is stored as given.
     */
    @Override
    public void parseContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n", "<br />");
            this.content = Html.fromHtml(content).toString();
        }
    }

    public void parseCommentUser(JSONObject userObject, String useImage) {
        if (userObject != null) {
            user_id = userObject.optString("user_id");
            user_nickname = userObject.optString("user_nickname");
            user_avatar = userObject.optString("user_avatar");
            user_avatar = ImageUrlUtils.getFullImageUrl(user_avatar, useImage);
            user_special_desc = userObject.optString("user_special_desc");
            user_special_status = userObject.optInt("user_special_status");
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    /**
     * True only when both comment_id and reply_id match the arguments; unlike the picture comment
     * bean, "0" or empty has no special meaning here.
     */
    @Override
    public boolean isThisComment(String commentId, String replyId) {
        if (comment_id != null && comment_id.equals(commentId)) {
            if (reply_id != null) {
                return reply_id.equals(replyId);
            }
        }
        return false;
    }
}

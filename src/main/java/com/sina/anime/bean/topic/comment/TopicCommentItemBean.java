/*
 * Models one top-level topic comment. parse reads the comment's ids, times and reply ids from a
 * response row. Nickname, avatar, content and replies are filled in later, either by the list
 * parser or by parseCommentUser and parseReplyList. isThisComment lets shared comment code tell a
 * top-level comment apart from its replies.
 */
package com.sina.anime.bean.topic.comment;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.sina.anime.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class TopicCommentItemBean extends BaseCommentItemBean {

    public String topic_id = "";
    public String post_id = "";
    public String create_source = "";
    public long last_reply_time;
    public String[] new_reply_ids;
    public String reply_id;

    /**
     * 解析body中数据
     */
    public void parse(JSONObject body) throws Exception {
        if (body == null) return;
        // getString throws when comment_id, user_id, topic_id, post_id, new_reply_ids or
        // create_source is missing, so a row lacking any of them fails as a whole.
        comment_id = body.getString("comment_id");
        user_id = body.getString("user_id");

        topic_id = body.getString("topic_id");
        post_id = body.getString("post_id");
        String new_reply_ids1 = body.getString("new_reply_ids");
        new_reply_ids = StringUtils.split(new_reply_ids1, ",");
        String reply_num1 = body.optString("reply_num");
        create_time = body.optLong("create_time");
        last_reply_time = body.optLong("last_reply_time");
        create_source = body.getString("create_source");
        // optString gives "" for a missing reply_num, so a missing or empty value leaves the
        // inherited count unchanged, while a non-numeric one makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(reply_num1))
            reply_num = Integer.valueOf(reply_num1);
    }

    /**
     * 解析回复信息
     */
    public void parseReplyList(List<TopicCommentReplyItemBean> replys) {
        if (replys != null) {
            for (int i = 0; i < replys.size(); i++) {
                TopicCommentReplyItemBean reply = replys.get(i);
                if (reply != null)
                    this.replyList.add(reply);
            }
        }
    }

    /**
     * 解析出评论用户
     */
    public void parseCommentUser(JSONObject user, String site_img) {
        if (user != null) {
            user_id = user.optString("user_id");
            user_nickname = user.optString("user_nickname");
            user_avatar = user.optString("user_avatar");
            user_avatar = ImageUrlUtils.completeUrl(user_avatar, site_img);
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        // Matches only when the comment ids agree and the reply id is empty or "0". For example,
        // ("5", "0") matches comment 5 but ("5", "9") does not.
        return (comment_id != null && comment_id.equals(commentId))
                && (TextUtils.isEmpty(replyId) || "0".equals(replyId));
    }


}

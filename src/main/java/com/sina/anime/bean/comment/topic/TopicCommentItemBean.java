/*
 * One top-level circle comment read from a data entry, carrying post ids, latest reply ids, like
 * count, featured flag and floor number. It is matched by comment id together with a blank or "0"
 * reply id.
 */
package com.sina.anime.bean.comment.topic;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.StringUtils;

import org.json.JSONObject;

/**
 * 圈子评论Item
 */
public class TopicCommentItemBean extends BaseCommentItemBean {


    public long last_reply_time;
    public String[] new_reply_ids;
    public String create_source = "";

    @Override
    public String getReplyId() {
        return "";
    }


    public void parse(JSONObject json) throws Exception {
        if (json == null)
            return;

        // getString throws on a missing comment_id, user_id, topic_id, post_id, new_reply_ids or
        // create_source, and the caller then drops this comment.
        this.comment_id = json.getString("comment_id");
        this.userInfoBean.userId = json.getString("user_id");
        this.topic_id = json.getString("topic_id");
        this.post_id = json.getString("post_id");
        String newReplyIds = json.getString("new_reply_ids");
        // The comma-separated id string is split into an array by StringUtils.splitSting.
        this.new_reply_ids = StringUtils.splitSting(newReplyIds, ",");

        String replyNumString = json.optString("reply_num");

        this.create_time = json.optLong("create_time");
        this.last_reply_time = json.optLong("last_reply_time");
        this.create_source = json.getString("create_source");
        if (!TextUtils.isEmpty(replyNumString)) {
            reply_num = Integer.valueOf(replyNumString);
        }

        zanNum = json.optInt("post_comment_like_num");
        // best_status 2 marks a featured comment; any other value, or no value, gives false.
        isBest = json.optInt("best_status")==2;//2为精彩评论
        comment_no = json.optLong("comment_no");
    }

    @Override
    public boolean isThisComment(String commentId, String replyId){
        return comment_id != null && comment_id.equals(commentId)
                && (TextUtils.isEmpty(replyId) || "0".equals(replyId));
    }
}

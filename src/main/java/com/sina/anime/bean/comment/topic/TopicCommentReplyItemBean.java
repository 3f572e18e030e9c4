/*
 * One reply in a circle post thread, filled in piece by piece by the list parsers. parseReplyData
 * reads the ids, times, parent user id, like count and featured flag. One parseReplyContent
 * overload carries text keyed by reply id, and the other stores the text and sets the reply flag.
 * isThisComment matches on both comment id and reply id.
 */
package com.sina.anime.bean.comment.topic;

import androidx.annotation.NonNull;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.StringUtils;

import org.json.JSONObject;

/**
 * 圈子评论回复Item
 */
public class TopicCommentReplyItemBean extends BaseCommentItemBean {

    public String create_source;

    @Override
    public String getParentUserName() {
        // parseReplyData sets only the parent's user id, so the nickname comes from whatever
        // UserInfoBean the list parser puts into parentUserInfoBean.
        return parentUserInfoBean.userNickName;
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    /**
     * Returns this so the caller can build and store the bean in one expression; a null argument
     * leaves the fields as they were.
     */
    public TopicCommentReplyItemBean parseReplyContent(@NonNull JSONObject contentJsonObject){
        TopicCommentReplyItemBean replyEntity = this;
        if(contentJsonObject != null){
            replyEntity.reply_id = contentJsonObject.optString("reply_id");
            replyEntity.content = contentJsonObject.optString("reply_content");
        }
        return replyEntity;
    }

    public void parseReplyData(@NonNull JSONObject replyJsonObject){
        if(replyJsonObject != null){
            this.reply_id = replyJsonObject.optString("reply_id");
            this.userInfoBean.userId = replyJsonObject.optString("user_id");
            this.comment_id = replyJsonObject.optString("comment_id");
            this.parent_id = replyJsonObject.optString("parent_id");
            this.create_time = replyJsonObject.optLong("create_time");
            this.create_source = replyJsonObject.optString("create_source");
            this.topic_id = replyJsonObject.optString("topic_id");
            this.post_id = replyJsonObject.optString("post_id");
            this.parentUserInfoBean.userId = replyJsonObject.optString("parent_uid");
            this.zanNum = replyJsonObject.optInt("post_reply_like_num");
            this.isBest = replyJsonObject.optInt("best_status")==2;//2为精彩评论
            this.comment_no = replyJsonObject.optLong("comment_no");
        }
    }

    /**
     * isReply follows the text: "" gives false and "hi" gives true. A null value is stored as
     * well.
     */
    public void parseReplyContent(@NonNull String content){
        if(!StringUtils.isEmpty(content)) {
            this.isReply = true;
        } else {
            this.isReply = false;
        }
        this.content = content;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        if(comment_id != null && comment_id.equals(commentId)){
            if (reply_id != null && reply_id.equals(replyId)){
                return true;
            }
        }
        return false;
    }
}

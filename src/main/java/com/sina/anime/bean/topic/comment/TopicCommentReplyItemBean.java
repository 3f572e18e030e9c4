/*
 * Models one reply to a topic comment. parseReplyData reads its ids, time and parent user from a
 * reply row. parseReplyContent and parseReplyUser fill text and user fields from separate sources.
 * The JSON overload of parseReplyContent returns this for use as a lookup entry, while the String
 * overload also sets isReply.
 */
package com.sina.anime.bean.topic.comment;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.utils.StringUtils;

import org.json.JSONObject;

public class TopicCommentReplyItemBean extends BaseCommentItemBean {
    public String post_id;
    public String topic_id;
    public String reply_id;
    public String parent_id;

    public String parent_uid;//被回复者id
    public String parent_user_nickname;//被回复者昵称

    public String create_source;

    public TopicCommentReplyItemBean parseReplyContent(JSONObject replyContentObject) {
        if (replyContentObject != null){
            reply_id = replyContentObject.optString("reply_id");
            content = replyContentObject.optString("reply_content");
        }
        return this;
    }

    public void parseReplyContent(String replyContent){
        // isReply follows whether the text is empty, and content is stored as given in either
        // case.
        if (!StringUtils.isEmpty(replyContent)){
            isReply = true;
        } else {
            isReply = false;
        }

        content = replyContent;
    }

    /**解析评论回复用户*/
    public void parseReplyUser(UserBean userBean){
        if (userBean != null){
            user_nickname = userBean.userNickname;
            user_avatar = userBean.userAvatar;
        }
    }

    public void parseReplyData(JSONObject replyObject) {
        if (replyObject != null) {
            reply_id = replyObject.optString("reply_id");
            user_id = replyObject.optString("user_id");
            comment_id = replyObject.optString("comment_id");
            parent_id = replyObject.optString("parent_id");
            create_time = replyObject.optLong("create_time");
            create_source = replyObject.optString("create_source");
            topic_id = replyObject.optString("topic_id");
            parent_uid = replyObject.optString("parent_uid");
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        // Unlike a top-level comment, a reply matches only when both the comment id and its own
        // reply id are equal. For example, ("5", "9") matches reply 9 of comment 5.
        return (comment_id != null && comment_id.equals(commentId))
                &&

                (reply_id != null && reply_id.equals(replyId));
    }
}

/*
 * Builds a comment bean, and for reply messages a nested reply, from one notification entry on top
 * of the raw fields the superclass parses. toUser, fromUser and postBean or picBean must be filled
 * first, because both parse methods read them; a missing post or picture bean leaves those ids as
 * empty strings. parseReplyComment builds the reply, then calls parseComment for the comment it
 * answers and nests the reply inside it.
 */
package com.sina.anime.bean.msg;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.pic.PicCommentItemBean;
import com.sina.anime.bean.pic.PicCommentReplyItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyItemBean;
import com.sina.anime.utils.StringUtils;

import org.json.JSONObject;

public class CommentMessageItemBean extends MessageItemSuperBean {

    /**
     * Null until parseComment succeeds for a post or picture; canAddList rejects the item while it
     * is null or lacks a comment id.
     */
    public BaseCommentItemBean commentBean;

    public CommentMessageItemBean(JSONObject mainObject) {
        super(mainObject);
    }

    @Override
    public boolean isLegal() {
        // Needs a non-empty id and action_type 1 or 2, then passes to the superclass id checks.
        return !StringUtils.isEmpty(getId()) && (isCommentItem() || isReplyItem()) && super.isLegal();
    }

    @Override
    public boolean canAddList() {
        if (commentBean == null || StringUtils.isEmpty(commentBean.comment_id)) {
            return false;
        }
        return super.canAddList();
    }

    // target User是否是评论的人
    public void parseComment(String commentId, JSONObject indexCommentsObj, JSONObject contentMap, boolean isTargetUser) {
        // The comment id needs an entry in both maps: the index map supplies create_time, and the
        // content map supplies the id and text. Otherwise commentBean keeps its previous value.
        if (contentMap == null || indexCommentsObj == null || indexCommentsObj.optJSONObject(commentId) == null) {
            return;
        }
        JSONObject commentObject = contentMap.optJSONObject(commentId);
        if (commentObject == null) {
            return;
        }
        // object_type picks the bean: a post comment carries topic and post ids, and a picture
        // comment carries the picture id. Other types leave commentBean unset.
        if (isPost()) {
            commentBean = new TopicCommentItemBean();
            ((TopicCommentItemBean) commentBean).topic_id = postBean != null ? postBean.topicId : "";
            ((TopicCommentItemBean) commentBean).post_id = postBean != null ? postBean.postId : "";
        } else if (isPicture()) {
            commentBean = new PicCommentItemBean();
            ((PicCommentItemBean) commentBean).pic_id = picBean != null ? picBean.pic_id : "";
        } else {
            return;
        }
        commentBean.comment_id = commentObject.optString("comment_id");
        commentBean.parseContent(commentObject.optString("comment_content"));
        commentBean.create_time = indexCommentsObj.optJSONObject(commentId).optLong("create_time");
        if (commentBean != null) {
            // When isTargetUser is true, as parseReplyComment passes for the replied-to comment,
            // the author comes from toUser; when false it comes from fromUser. A null user leaves
            // the author unset.
            if (isTargetUser) {
                if (toUser != null) {
                    commentBean.user_id = toUser.user_id;
                    commentBean.user_nickname = toUser.userNickName;
                    commentBean.user_avatar = toUser.userAvatar;
                }
            } else {
                if (fromUser != null) {
                    commentBean.user_id = fromUser.user_id;
                    commentBean.user_nickname = fromUser.userNickName;
                    commentBean.user_avatar = fromUser.userAvatar;
                }
            }
        }
    }

    /**
     * comment_id and reply_id come from indexReplyObj under this message's action_id. For example,
     * action_id "7" with {"7":{"comment_id":"9","reply_id":"12"}} gives reply 12 with parent_id 9.
     * Without that entry, or for any other object type, nothing is built and commentBean is
     * untouched.
     */
    public void parseReplyComment(JSONObject indexReplyObj, JSONObject replyContentMap, JSONObject commentsMap, JSONObject contentMap) {
        BaseCommentItemBean replyItemBean = null;
        if (indexReplyObj != null && indexReplyObj.optJSONObject(getAction_id()) != null) {
            String commentId = indexReplyObj.optJSONObject(getAction_id()).optString("comment_id"),
                    replyId = indexReplyObj.optJSONObject(getAction_id()).optString("reply_id");
            if (isPost()) {
                replyItemBean = new TopicCommentReplyItemBean();
                ((TopicCommentReplyItemBean) replyItemBean).reply_id = replyId;
                ((TopicCommentReplyItemBean) replyItemBean).parent_id = commentId;
            } else if (isPicture()) {
                replyItemBean = new PicCommentReplyItemBean();
                ((PicCommentReplyItemBean) replyItemBean).reply_id = replyId;
                ((PicCommentReplyItemBean) replyItemBean).parent_id = commentId;
            }
        }

        // Content needs a non-empty reply id and a replyContentMap entry for action_id. A post
        // reply parses the whole entry, while a picture reply reads only its reply_content.
        if (replyItemBean != null && !StringUtils.isEmpty(replyItemBean.getReplyId()) && replyContentMap != null && replyContentMap.optJSONObject(getAction_id()) != null) {
            if (isPost()) {
                ((TopicCommentReplyItemBean) replyItemBean).parseReplyContent(replyContentMap.optJSONObject(getAction_id()));
            } else if (isPicture()) {
                ((PicCommentReplyItemBean) replyItemBean).parseContent(replyContentMap.optJSONObject(getAction_id()).optString("reply_content"));
            }
        }
        if (replyItemBean != null) {
            // The reply takes the message's create_time, and takes fromUser as its author when
            // from_uid is set.
            replyItemBean.create_time = getCreate_time();
            if (!StringUtils.isEmpty(getFrom_uid()) && fromUser != null) {
                replyItemBean.user_id = fromUser.user_id;
                replyItemBean.user_nickname = fromUser.userNickName;
                replyItemBean.user_avatar = fromUser.userAvatar;
            }
        }
        if (replyItemBean == null) {
            return;
        }

        // parent_id holds the replied-to comment id, so that comment is parsed from commentsMap
        // and contentMap with toUser as its author.
        if (replyItemBean instanceof TopicCommentReplyItemBean) {
            parseComment(((TopicCommentReplyItemBean) replyItemBean).parent_id, commentsMap, contentMap, true);
        } else if (replyItemBean instanceof PicCommentReplyItemBean) {
            parseComment(((PicCommentReplyItemBean) replyItemBean).parent_id, commentsMap, contentMap, true);
        }
        // Clearing first leaves the reply as the only entry, including when parseComment returned
        // early and an earlier commentBean is kept.
        if (commentBean != null) {
            commentBean.replyList.clear();
            commentBean.replyList.add(replyItemBean);
        }
    }

    /**
     * Debug text of the superclass fields, both users, the comment and its first reply.
     */
    @Override
    public String toString() {

        String a = "评论：";

        if (commentBean != null) {
            a += commentBean.comment_id + " ";
            a += commentBean.content + " ";
            a += commentBean.user_id + " ";
            a += commentBean.user_nickname + " ";
            a += commentBean.create_time + " ";
            a += commentBean.reply_num + " ";
            a += commentBean.replyList.size() + " ";

            if (commentBean.replyList != null && commentBean.replyList.size() > 0 && commentBean.replyList.get(0) != null) {
                a += "回复：";
                a += commentBean.replyList.get(0).getReplyId() + " ";
                a += commentBean.replyList.get(0).content + " ";
                a += commentBean.replyList.get(0).user_id + " ";
                a += commentBean.replyList.get(0).user_nickname + " ";
                a += commentBean.replyList.get(0).create_time + " ";
                a += "  ";

                if (commentBean.replyList.get(0) instanceof TopicCommentReplyItemBean) {
                    a += ((TopicCommentReplyItemBean) commentBean.replyList.get(0)).topic_id + " ";
                    a += ((TopicCommentReplyItemBean) commentBean.replyList.get(0)).post_id + " ";
                } else if (commentBean.replyList.get(0) instanceof PicCommentReplyItemBean) {
                    a += ((PicCommentReplyItemBean) commentBean.replyList.get(0)).pic_id + " ";
                }
            }
        }

        return super.toString() + "  " + toUser + "  " + fromUser + "  " + a + "   " + isShowDel;
    }
}

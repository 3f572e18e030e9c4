/*
 * Carries a comment send or delete for one page, named by a source and two object ids, and posts
 * itself with send. Instances come only from createSend or createDele. shouldHanlde lets a
 * receiver match the ids against its own. The list methods then apply the event: addCommentLevel1
 * inserts a top-level comment, addReplyCommentLevel2 and addAllReplyComment prepend a reply under
 * its parent, addTopicPostReplyComment updates a single parent item, and deleteComment removes the
 * matching entry. The level and the isReply flags set at creation decide which of these methods
 * changes anything.
 */
package com.sina.anime.rxbus;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.db.UserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventComment {


    /**
     * createSend maps any level other than 1 or 2 to level 3.
     */
    public static final int COMMENT_LEVEL3 = 3; // 第二次回复
    public static final int COMMENT_LEVEL2 = 2; // 回复评论 morereply
    public static final int COMMENT_LEVEL1 = 1; // 一级评论

    /**
     * Values for mType. A new instance has mType 0, which is neither send nor delete until a
     * factory sets it.
     */
    public static final int EVENT_SEND = 1;
    public static final int EVENT_DELE = 2;

    private int mType = 0;
    public int mLevel = COMMENT_LEVEL1; //回复评论还是回复
    public int mSource = 0;

    /**
     * Together with mSource these name the page the event belongs to; shouldHanlde compares all
     * three.
     */
    private String mObjectId1; // mObjectId , mTopicId,
    private String mObjectId2; // mType , mSecondTopicId,

    private String mCommentId; // 评论 id
    /**
     * An empty or "0" value here means the delete targets a top-level comment.
     */
    private String mReplyId; // 回复的内容id  容错 使用  ""

    public BaseCommentItemBean mNewComment; // 新评论：使用一级评论和post回复

    /**
     * Only the six-argument createDele sets this; otherwise it stays 0.
     */
    public long mCommentNum = 0;

    /**
     * Private, so events can only be built through the static factories.
     */
    private EventComment() {

    }

    /**
     * Builds a send event. newComment gets isReply false for level 1 and true otherwise, which is
     * how addAllReplyComment later tells top-level items from replies.
     */
    public static EventComment createSend(int source, String objectId1, String objectId2, BaseCommentItemBean newComment, String replyId, int level) {
        EventComment event = new EventComment();
        event.mSource = source;
        event.mObjectId1 = objectId1;
        event.mObjectId2 = objectId2;
        event.mType = EVENT_SEND;
        // With a null newComment the event still counts as a send, but mCommentId stays null and
        // mLevel keeps its default of level 1.
        if (newComment != null) {
            if (level == 1) {
                event.mNewComment = newComment;
                event.mCommentId = newComment.comment_id;
                event.mLevel = COMMENT_LEVEL1;
                newComment.isReply = false;
            } else if (level == 2) {
                event.mNewComment = newComment;
                event.mCommentId = newComment.comment_id;
                event.mLevel = COMMENT_LEVEL2;
                newComment.isReply = true;
            } else {
                event.mNewComment = newComment;
                event.mCommentId = newComment.comment_id;
                event.mLevel = COMMENT_LEVEL3;
                newComment.isReply = true;
            }
            // When a user is logged in, the medal icons (only if the list is non-empty), the
            // avatar frame (if set) and the user level are copied onto the new comment.
            UserBean user = LoginHelper.getUserData();
            if (user != null) {
                ArrayList<String> medalList = LoginHelper.getMedalIcons();
                if (medalList != null && !medalList.isEmpty()) {
                    event.mNewComment.setMedalIcons(medalList);
                }

                if (user != null && user.getUserAvatarFrameImg() != null) {
                    event.mNewComment.userInfoBean.avatarFrameImg = user.getUserAvatarFrameImg();
                }
                event.mNewComment.userInfoBean.userLevel = LoginHelper.getUserLevel();
            }
        }
        return event;
    }

    /**
     * Level is 1 when replyId is null, empty or "0", and 2 otherwise; for example "0" gives level
     * 1 and "12" gives level 2.
     */
    public static EventComment createDele(int source, String objectId1, String objectId2, String commentId, String replyId) {
        EventComment event = new EventComment();
        event.mSource = source;
        event.mObjectId1 = objectId1;
        event.mObjectId2 = objectId2;
        event.mCommentId = commentId;
        event.mReplyId = replyId;
        event.mType = EVENT_DELE;
        event.mLevel = TextUtils.isEmpty(replyId) || "0".equals(replyId) ? COMMENT_LEVEL1 : COMMENT_LEVEL2;
        return event;
    }

    /**
     * Same as the five-argument form, but it also stores commentNum and treats "LEVEL1" as a
     * top-level replyId.
     */
    public static EventComment createDele(int source, String objectId1, String objectId2, String commentId, String replyId, long commentNum) {
        EventComment event = new EventComment();
        event.mSource = source;
        event.mObjectId1 = objectId1;
        event.mObjectId2 = objectId2;
        event.mCommentId = commentId;
        event.mReplyId = replyId;
        event.mType = EVENT_DELE;
        event.mCommentNum = commentNum;
        event.mLevel = TextUtils.isEmpty(replyId) || "0".equals(replyId) || "LEVEL1".equals(replyId) ? COMMENT_LEVEL1 : COMMENT_LEVEL2;
        return event;
    }

    public boolean isSend() {
        return mType == EVENT_SEND;
    }

    public boolean isDele() {
        return mType == EVENT_DELE;
    }

    /**
     * Only null and "0" count as non-replies here; an empty string returns true, although
     * createDele maps it to level 1.
     */
    public boolean isReply() {
        return mReplyId != null && !"0".equals(mReplyId);
    }

    public int getLevel() {
        return mLevel;
    }

    public void send() {
        RxBus.post(this);
    }

    public int getSource() {
        return mSource;
    }

    public String getReplyId() {
        return mReplyId;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public String getObjectId1() {
        return mObjectId1;
    }

    /**
     * All three must match. objectId2 matches when both values are null or when they are equal, so
     * one null and one non-null gives false.
     */
    public boolean shouldHanlde(int source, String objectId1, String objectId2) {
        return (mSource == source) && (mObjectId1.equals(objectId1)) && ((mObjectId2 == null && objectId2 == null) || (mObjectId2 != null && mObjectId2.equals(objectId2)));
    }

    // 添加一级评论
    public boolean addCommentLevel1(List<Object> originList, int position) {
        // Inserts only for a send event at level 1 that carries a comment; position must lie
        // within 0..size, or List.add throws.
        if (isSend() && (mLevel == COMMENT_LEVEL1) && (originList != null) && (mNewComment != null)) {
            // 直接添加一级评论
            originList.add(position, mNewComment);
            return true;
        }
        return false;
    }

    // 回复评论
    public boolean addReplyCommentLevel2(List<Object> originList) {
        // Level 3 replies are not added here; the send check happens inside addAllReplyComment.
        if (mLevel == COMMENT_LEVEL2) {
            return addAllReplyComment(originList);
        }
        return false;
    }

    // topicPost更多评论页
    public boolean addTopicPostReplyComment(TopicCommentItemBean topicCommentItemBean) {
        // Any non-level-1 send qualifies. reply_num is incremented even when mNewComment is null.
        if (isSend() && (mLevel != COMMENT_LEVEL1) && (topicCommentItemBean != null) && (topicCommentItemBean.replyList != null)) {
            // 都是用的二级评论回复
            if (mNewComment != null) {
                topicCommentItemBean.replyList.add(0, mNewComment);
            }
            ++topicCommentItemBean.reply_num;
            return true;
        }
        return false;
    }


    // 所有评论列表里找到自己的 一级评论下评论
    public boolean addAllReplyComment(List<Object> originList) {
        // Scans for the first top-level item whose id equals mCommentId, prepends the new comment
        // to its replyList, increments reply_num and stops. Returns false if no item matches.
        if (isSend() && (originList != null) && originList.size() > 0) {
            for (Object obj : originList) {
                if (obj instanceof BaseCommentItemBean) {
                    BaseCommentItemBean bean = (BaseCommentItemBean) obj;
                    if ((!bean.isReply) && bean.getCommentId().equals(mCommentId)) {
                        if (mNewComment != null) {
                            bean.replyList.add(0, mNewComment);
                        }
                        ++bean.reply_num;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 删除评论
    public boolean deleteComment(List<Object> originList) {
        // Removes only the first item that isThisComment matches on both the comment id and the
        // reply id. It uses iterator.remove so the list can change during the loop. The event type
        // is not checked.
        if (originList != null && originList.size() > 0) {
            Iterator<Object> iterator = originList.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof BaseCommentItemBean) {
                    BaseCommentItemBean bean = (BaseCommentItemBean) obj;
                    if (bean.isThisComment(mCommentId, mReplyId)) {
                        iterator.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }

}

/*
 * Carries one liked or unliked comment or reply from the request helpers to the listeners and the
 * click log. It holds the target's ids, its list position and whether the request was an add or a
 * removal.
 */
package com.sina.anime.ui.helper;

public class ZanCommentListenerParams {
    /**
     * Types 1 and 2 are comic targets, filled by the six-argument create. Types 3 and 4 are post
     * targets, filled by the five-argument create. Nothing checks that the type matches the
     * overload used.
     */
    public static final int ZAN_COMMENT_TYPE_COMIC_COMMENT = 1;
    public static final int ZAN_COMMENT_TYPE_COMIC_REPLY = 2;
    public static final int ZAN_COMMENT_TYPE_POST_COMMENT = 3;
    public static final int ZAN_COMMENT_TYPE_POST_REPLY = 4;

    public int mType = 0;
    /**
     * Together with mType 0, the value -1 marks an object that was not built through create.
     */
    public int mPosition = -1;

    public String mComicId;
    public String mChapterId;
    public String mPostId;
    public String mTopicId;
    public String mCommentId;
    public String mReplyId;

    /**
     * True for a like, false for an unlike; set through setIsAddZan, which returns this so it can
     * be chained after create.
     */
    public boolean isAddZan = false;

    public static ZanCommentListenerParams create(int type, String comicId, String chapterId, String commentId, String replyId, int position) {
        ZanCommentListenerParams params = new ZanCommentListenerParams();
        params.mType = type;
        params.mComicId = comicId;
        params.mChapterId = chapterId;
        params.mCommentId = commentId;
        params.mReplyId = replyId;
        params.mPosition = position;
        return params;
    }

    public static ZanCommentListenerParams create(int type, String postId, String commentId, String replyId, int position) {
        ZanCommentListenerParams params = new ZanCommentListenerParams();
        params.mType = type;
        params.mPostId = postId;
        params.mCommentId = commentId;
        params.mReplyId = replyId;
        params.mPosition = position;
        return params;
    }

    public ZanCommentListenerParams setIsAddZan(boolean isAddZan) {
        this.isAddZan = isAddZan;
        return this;
    }
}

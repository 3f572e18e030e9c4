/*
 * Sends like and unlike requests for comments and replies under comics and under posts, and
 * reports the outcome to a ZanCommentChangedListener. Each public entry builds a
 * ZanCommentListenerParams holding the ids, the list position and the toggle direction, then picks
 * the add or delete request from hasZan. Every request passes an anonymous ParserSubscriber whose
 * callbacks go to one of three shared handlers: addZanSuccess, delZanSuccess or zanError. Only
 * response code 1 counts as success, and the same params object travels on to the listener and the
 * click log.
 */
package com.sina.anime.ui.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.ui.listener.ZanCommentChangedListener;
import com.sina.anime.utils.tu.PointLogZanUtils;
import com.tortetor.common.bean.app.ObjectBean;

import app.api.LikeRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ZanCommentHelper {

    /**
     * hasZan true means the comment is already liked, so the delete request runs and
     * params.isAddZan becomes false. The empty string fills the reply-id slot of the comic
     * overload of create.
     */
    public static void doComicCommentZan(
            Context context,
            LikeRequest likeService,
            String comicId, String chapterId, String commentId, int position,
            boolean hasZan,
            ZanCommentChangedListener zanChangedListener
    ) {
        ZanCommentListenerParams params = ZanCommentListenerParams
                .create(ZanCommentListenerParams.ZAN_COMMENT_TYPE_COMIC_COMMENT,
                        comicId, chapterId, commentId, "", position)
                .setIsAddZan(!hasZan);
        if (hasZan) {
            doDelComicCommentLike(context, createService(likeService), zanChangedListener, params);
        } else {
            doAddComicCommentLike(context, createService(likeService), zanChangedListener, params);
        }
    }

    /**
     * Same toggle as the comment variant, but for a reply under a comic comment, so the reply id
     * is also sent with the request.
     */
    public static void doComicReplyZan(
            Context context,
            LikeRequest likeService,
            String comicId, String chapterId, String commentId, String replyId, int position,
            boolean hasZan,
            ZanCommentChangedListener zanChangedListener
    ) {
        ZanCommentListenerParams params = ZanCommentListenerParams
                .create(ZanCommentListenerParams.ZAN_COMMENT_TYPE_COMIC_REPLY,
                        comicId, chapterId, commentId, replyId, position)
                .setIsAddZan(!hasZan);
        if (hasZan) {
            doDelComicReplyLike(context, createService(likeService), zanChangedListener, params);
        } else {
            doAddComicReplyLike(context, createService(likeService), zanChangedListener, params);
        }
    }

    /**
     * Post variants use the five-argument create, which fills mPostId and leaves mComicId and
     * mChapterId null. Here the reply id is the empty string.
     */
    public static void doPostCommentZan(
            Context context,
            LikeRequest likeService,
            String postId, String commentId, int position,
            boolean hasZan,
            ZanCommentChangedListener zanChangedListener
    ) {
        ZanCommentListenerParams params = ZanCommentListenerParams
                .create(ZanCommentListenerParams.ZAN_COMMENT_TYPE_POST_COMMENT,
                        postId, commentId, "", position)
                .setIsAddZan(!hasZan);
        if (hasZan) {
            doDelPostCommentLike(context, createService(likeService), zanChangedListener, params);
        } else {
            doAddPostCommentLike(context, createService(likeService), zanChangedListener, params);
        }
    }

    /**
     * Toggles a like on a reply under a post comment, sending post, comment and reply ids.
     */
    public static void doPostReplyZan(
            Context context,
            LikeRequest likeService,
            String postId, String commentId, String replyId, int position,
            boolean hasZan,
            ZanCommentChangedListener zanChangedListener
    ) {
        ZanCommentListenerParams params = ZanCommentListenerParams
                .create(ZanCommentListenerParams.ZAN_COMMENT_TYPE_POST_REPLY,
                        postId, commentId, replyId, position)
                .setIsAddZan(!hasZan);
        if (hasZan) {
            doDelPostReplyLike(context, createService(likeService), zanChangedListener, params);
        } else {
            doAddPostReplyLike(context, createService(likeService), zanChangedListener, params);
        }
    }

    /**
     * A supplied service is reused; a null one is replaced by a new LikeRequest(null) on each
     * call.
     */
    private static LikeRequest createService(LikeRequest likeService) {
        return likeService == null ? new LikeRequest(null) : likeService;
    }

    /**
     * Shared success path for the four add requests. Any code other than 1 is dropped with no
     * listener call, dialog or log. On code 1 the listener is told first, then any welfare credit
     * in the ZanBean is shown with toast id 0 and an empty scene, and last the click is logged
     * with params whose isAddZan is true.
     */
    private static void addZanSuccess(Context context, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params, ZanBean bean, CodeMsgBean codeMsgBean) {
        if (codeMsgBean.code == 1) {
            if (zanChangedListener != null) {
                zanChangedListener.onZanSuccess(params);
            }
            if (bean != null)
                WelfareCreditDialogShowHelper.showCreditDialog(bean.welfareCreditBean, 0, "");

            PointLogZanUtils.obj_comment_zan_click(params);
        }
    }

    /**
     * The subscriber comes first, followed by the comic, chapter and comment ids; the matching
     * delete request takes the same order.
     */
    private static void doAddComicCommentLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.addComicCommentLike(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ZanBean zanBean, CodeMsgBean codeMsgBean) {
                addZanSuccess(context, zanChangedListener, params, zanBean, codeMsgBean);
            }
        }, params.mComicId, params.mChapterId, params.mCommentId);
    }

    /**
     * Post likes use the topic requests of LikeRequest and need only the post and comment ids.
     */
    private static void doAddPostCommentLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.addTopicCommentLike(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ZanBean zanBean, CodeMsgBean codeMsgBean) {
                addZanSuccess(context, zanChangedListener, params, zanBean, codeMsgBean);
            }
        }, params.mPostId, params.mCommentId);
    }

    /**
     * The reply id is appended after the comic, chapter and comment ids.
     */
    private static void doAddComicReplyLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.addComicReplyLike(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ZanBean zanBean, CodeMsgBean codeMsgBean) {
                addZanSuccess(context, zanChangedListener, params, zanBean, codeMsgBean);
            }
        }, params.mComicId, params.mChapterId, params.mCommentId, params.mReplyId);
    }

    private static void doAddPostReplyLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.addTopicReplyLike(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ZanBean zanBean, CodeMsgBean codeMsgBean) {
                addZanSuccess(context, zanChangedListener, params, zanBean, codeMsgBean);
            }
        }, params.mPostId, params.mCommentId, params.mReplyId);
    }

    /**
     * Shared success path for the four delete requests. The response body is not read, so an
     * unlike never shows a credit dialog. On code 1, onDelZan runs and then the click is logged
     * with isAddZan false; any other code produces no callback.
     */
    private static void delZanSuccess(ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params, CodeMsgBean codeMsgBean) {
        if (codeMsgBean.code == 1) {
            if (zanChangedListener != null)
                zanChangedListener.onDelZan(params);

            PointLogZanUtils.obj_comment_zan_click(params);
        }
    }

    /**
     * The delete response is parsed as ObjectBean, since delZanSuccess only reads the code.
     */
    private static void doDelComicCommentLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.deleteComicCommentLike(new ParserSubscriber<ObjectBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                delZanSuccess(zanChangedListener, params, codeMsgBean);
            }
        }, params.mComicId, params.mChapterId, params.mCommentId);
    }

    private static void doDelComicReplyLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.deleteComicReplyLike(new ParserSubscriber<ObjectBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                delZanSuccess(zanChangedListener, params, codeMsgBean);
            }
        }, params.mComicId, params.mChapterId, params.mCommentId, params.mReplyId);
    }

    private static void doDelPostCommentLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.deleteTopicCommentLike(new ParserSubscriber<ObjectBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                delZanSuccess(zanChangedListener, params, codeMsgBean);
            }
        }, params.mPostId, params.mCommentId);
    }

    private static void doDelPostReplyLike(Context context, LikeRequest likeService, ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params) {
        likeService.deleteTopicReplyLike(new ParserSubscriber<ObjectBean>(context) {
            @Override
            protected void onError(@NonNull ApiException e) {
                zanError(zanChangedListener, params, e);
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                delZanSuccess(zanChangedListener, params, codeMsgBean);
            }
        }, params.mPostId, params.mCommentId, params.mReplyId);
    }


    /**
     * Shared failure path for all eight requests; with no listener the error is dropped. Code 3
     * counts as a repeat only when isServerError is also true. A non-server error carrying code 3
     * still goes to onZanFailed with the message from getMessage(true).
     */
    private static void zanError(ZanCommentChangedListener zanChangedListener, ZanCommentListenerParams params, ApiException e) {
        if (zanChangedListener != null) {
            // server error code 3 is reported as a repeated like
            if (e.isServerError() && e.code == 3) {
                zanChangedListener.onZanDouble(params);
            } else {
                zanChangedListener.onZanFailed(params, e.getMessage(true));
            }
        }
    }
}

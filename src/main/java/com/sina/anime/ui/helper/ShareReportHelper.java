/*
 * Builds the long-press action sheet for comments and topic posts and carries out its choices:
 * copying the text, opening the report web page, or deleting the user's own comment. reportComment
 * maps each comment bean class to a report type and id, then hands off to the nine-argument
 * reportDialog. That method decides ownership by comparing the author id with the logged-in id.
 * Reporting goes through startReport, which forces login first. Deleting goes through
 * deleteComment, which confirms, calls CommentRequest, updates local data and posts an
 * EventComment with the new comment count.
 */
package com.sina.anime.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.SendCommentItemBean;
import com.sina.anime.bean.comment.SendReplyCommentItemBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.sina.anime.bean.comment.comic.ComicCommentReplyBean;
import com.sina.anime.bean.comment.pic.PicCommentItemBean;
import com.sina.anime.bean.comment.pic.PicCommentReplyItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentReplyItemBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.TuUtils;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 举报、复制、删除评论 帮助类
 */

public class ShareReportHelper {
    /**
     * These strings are type values passed on to WebViewActivity.launchReport; PARAMS_TOPIC_POST
     * also selects the report-only sheet in reportDialog.
     */
    public static final String PARAMS_TOPIC = "topic";//话题id
    public static final String PARAMS_PREVIEW = "picture";//图集id
    public static final String PARAMS_WEIBO = "news";//微分享id
    public static final String PARAMS_TOPIC_POST = "topic_post";//话题正文

    /**
     * Comment and reply types; reportComment picks among six of these by bean class.
     */
    public static final String PARAMS_COMIC_COMMENT = "comic_comment";//漫画评论
    public static final String PARAMS_COMIC_REPLY_COMMENT = "comic_comment_reply";//漫画评论回复
    public static final String PARAMS_PREVIEW_COMMENT = "picture_comment";//图集评论
    public static final String PARAMS_PREVIEW_REPLY_COMMENT = "picture_comment_reply";//图集评论回复
    public static final String PARAMS_WEIBO_COMMENT = "news_comment";//微分享评论
    public static final String PARAMS_WEIBO_REPLY_COMMENT = "news_comment_reply";//微分享回复

    public static final String PARAMS_TOPIC_POST_COMENT = "topic_post_comment";//话题评论
    public static final String PARAMS_TOPIC_POST_COMENT_REPLY = "topic_post_comment_reply";//话题评论回复

    public static void deleteComment(final Context context, final int commentFrom, final String entityId, final String replyId, final BaseCommentItemBean baseCommentItemBean) {

        // Shows a confirmation first, and the network call starts only when its button listener
        // runs. The loading dialog cannot be dismissed by an outside tap, so it stays until the
        // request succeeds or fails.
        DiaLogHelper.showNotification(context, AppUtils.getString(R.string.delete_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog loadingDialog = DiaLogHelper.showLoadingDialog(context, R.string.loading_text_delete_comment);
                loadingDialog.setCanceledOnTouchOutside(false);
                // The request is tied to the context's lifecycle only when the context is a
                // DisposableHost; otherwise null is passed.
                new CommentRequest(context instanceof DisposableHost ? (DisposableHost) context : null).deleteComment(commentFrom, baseCommentItemBean, new ParserSubscriber<ObjectBean>(context) {

                    @Override
                    protected void onSuccess(ObjectBean result, CodeMsgBean codeMsgBean) {
                        TuUtils.deleteComment(commentFrom, baseCommentItemBean);
                        ToastUtils.showShort(codeMsgBean.message);
                        // The new count stays 0 when the reply has no JSONObject payload, and
                        // optLong also gives 0 for a missing key. commentFrom 4 reads
                        // post_comment_num and every other source reads news_comment_num; e.g. a
                        // reply holding {"post_comment_num":12} with commentFrom 4 yields 12.
                        long commentNum = 0;
                        /** 获取评论数量*/
                        if (result != null && result.mObject instanceof JSONObject) {
                            JSONObject object = (JSONObject) result.mObject;
                            //发帖评论
                            if (4 == commentFrom) {
                                commentNum = object.optLong("post_comment_num");
                            } else {
                                commentNum = object.optLong("news_comment_num");
                            }
                        }
                        // The event carries the caller's entity and reply ids, the bean's own
                        // comment and reply ids, and the count.
                        EventComment.createDele(commentFrom, entityId, replyId, baseCommentItemBean.getCommentId(), baseCommentItemBean.getReplyId(), commentNum).send();

                        // Checked first so a dialog that is no longer showing is left alone; the
                        // error path runs the same check.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShort(ex.getMessage());
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    public static void reportComment(Activity activity, int commentFrom, String entityId, String replyId, BaseCommentItemBean baseCommentItemBean) {

        // Reply beans report by reply id and comment beans by comment id. The chain stops at the
        // first instanceof match, so if one bean class extends another the earlier test wins.
        // userInfoBean must be non-null in these six branches, and any bean class not listed shows
        // no sheet.
        if (baseCommentItemBean instanceof ComicCommentReplyBean) {
            reportDialog(activity, baseCommentItemBean.getReplyId(), baseCommentItemBean.content, PARAMS_COMIC_REPLY_COMMENT, baseCommentItemBean.userInfoBean.userId, commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof ComicCommentBean) {
            reportDialog(activity, baseCommentItemBean.getCommentId(), baseCommentItemBean.content, PARAMS_COMIC_COMMENT, baseCommentItemBean.userInfoBean.userId, commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof PicCommentItemBean) {
            reportDialog(activity, baseCommentItemBean.getCommentId(), baseCommentItemBean.content, PARAMS_PREVIEW_COMMENT, baseCommentItemBean.userInfoBean.userId, commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof PicCommentReplyItemBean) {
            reportDialog(activity, baseCommentItemBean.getReplyId(), baseCommentItemBean.content, PARAMS_PREVIEW_REPLY_COMMENT, baseCommentItemBean.userInfoBean.userId, commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof TopicCommentItemBean) {
            reportDialog(activity, baseCommentItemBean.getCommentId(), baseCommentItemBean.content, PARAMS_TOPIC_POST_COMENT, baseCommentItemBean.userInfoBean.userId, commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof TopicCommentReplyItemBean) {
            reportDialog(activity, baseCommentItemBean.getReplyId(), baseCommentItemBean.content, PARAMS_TOPIC_POST_COMENT_REPLY, baseCommentItemBean.userInfoBean.userId, commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof SendCommentItemBean) {
            // Sent beans pass a null id and type plus the current user id. When that id is
            // non-empty, the sheet treats the user as owner and offers copy and delete.
            reportDialog(activity, null, baseCommentItemBean.content, null, LoginHelper.getUserId(), commentFrom, entityId, replyId, baseCommentItemBean);
        } else if (baseCommentItemBean instanceof SendReplyCommentItemBean) {
            reportDialog(activity, null, baseCommentItemBean.content, null, LoginHelper.getUserId(), commentFrom, entityId, replyId, baseCommentItemBean);
        }
    }

    public static void reportDialog(Activity activity, String id, String content, String type, String userId) {
        // Passes commentFrom 0 and no bean, so for non-topic-post types the sheet offers copy plus
        // report to others and only copy to the owner; delete never appears.
        reportDialog(activity, id, content, type, userId, 0, null, null, null);
    }

    //检测是否登录了
    public static void startReport(Activity activity, String id, String content, String type, String userId) {
        // The self-report check runs only after this login, because reportDialog compared ids
        // before it. Within this class, the already-logged-in path is reached only when that
        // comparison found no owner.
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(activity, "report", new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {

                    // 举报自己判断
                    if (!TextUtils.isEmpty(userId) && userId.equals(LoginHelper.getUserId())) {
                        ToastUtils.showShort("自己不可以举报自己哦~");
                        return;
                    }

                    startReport2(activity, id, content, type);
                }
            });
        } else {

            startReport2(activity, id, content, type);
        }
    }

    /**
     * 启动举报
     *
     * @param activity
     * @param id
     * @param content
     * @param type
     */
    private static void startReport2(Activity activity, String id, String content, String type) {
        // launchReport takes the type before the id, unlike this method's parameter order.
        WebViewActivity.launchReport(activity, type, id, content);
    }

    /**
     * 举报、复制
     * 漫画评论、微分享评论、话题帖子、话题帖子评论、话题主贴，图片lightup评论
     *
     * @param activity
     * @param id
     * @param content
     * @param type      举报的类型
     * @param userId    评论的用户id
     */
    public static void reportDialog(final Activity activity, final String id, final String content, final String type, final String userId, final int commentFrom, final String entityId, final String replyId, final BaseCommentItemBean baseCommentItemBean) {

        // The author counts as owner only when the id is non-empty and equals the logged-in id; an
        // empty id never makes anyone owner.
        boolean constain = false;
        if (!TextUtils.isEmpty(userId)) {
            if (userId.equals(LoginHelper.getUserId())) {
                constain = true;
            }
        }

        final boolean isOwner = constain;

        List<String> optionItems = new ArrayList<>();

        // Topic posts get a report-only sheet: the owner gets no items, and the size check then
        // shows no sheet at all.
        if (PARAMS_TOPIC_POST.equals(type)) {
            if (!isOwner) {
                optionItems.add(activity.getString(R.string.dialog_report));
            }

            if (optionItems.size() > 0) {
                ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.BottomListFullScreen, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                        if (position == 0) {//举报
                            startReport(activity, id, content, type, userId);
                        }
                    }
                }, optionItems);
                dialog.show();

            }


        } else {

            // Other types always start with copy at position 0. Position 1 is report for
            // non-owners, delete for owners with a bean, and absent for owners without one; e.g.
            // an owner with a bean sees [copy, delete], so tapping position 1 calls deleteComment.
            optionItems.add(activity.getString(R.string.dialog_copy));
            if (!isOwner) {
                optionItems.add(activity.getString(R.string.dialog_report));
            } else if (baseCommentItemBean != null) {
                optionItems.add(activity.getString(R.string.dialog_delete));
            }

            if (optionItems.size() > 0) {
                ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.BottomListFullScreen, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                        if (position == 0) {//复制
                            StringUtils.copy(activity, content);
                            ToastUtils.showShort(activity.getString(R.string.dialog_copy_over));
                        } else if (position == 1) {
                            // Re-checks ownership and the bean because position 1 means either
                            // delete or report depending on how the list was built.
                            if (baseCommentItemBean != null && isOwner) {//删除
                                deleteComment(activity, commentFrom, entityId, replyId, baseCommentItemBean);
                            } else {//举报
                                startReport(activity, id, content, type, userId);
                            }
                        }
                    }
                }, optionItems);
                dialog.show();

            }
        }


    }

}

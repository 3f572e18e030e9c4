/*
 * Toggles likes on topic posts, comics, pictures and weibo items, and adds likes to comic
 * chapters, reporting each result to a listener by id and list position. Each toggle reads hasZan
 * to pick a private add or delete method. Each of those replaces a null service with a fresh one,
 * sends the request with an anonymous ParserSubscriber, and treats only response code 1 as
 * success. Successful adds that return a ZanBean pass its welfare credit to
 * WelfareCreditDialogShowHelper. The weibo toggle reports to a DetailCallback instead and shares
 * one subscriber between both directions.
 */
package com.sina.anime.ui.helper;

import android.content.Context;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.ui.activity.SvipAnliActivity;
import com.sina.anime.ui.activity.SvipAnliDetailActivity;
import com.sina.anime.ui.listener.DetailCallback;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.tu.PointLogZanUtils;
import com.tortetor.common.bean.app.ObjectBean;

import app.api.TopicApi;
import app.api.ComicRequest;
import app.api.FollowApi;
import app.api.PicZanApi;
import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ZanHelper {
    /**
     * farmTvPage matters only when adding, where it decides whether the click is logged. A
     * successful delete always logs.
     */
    public static void doTopicPostZan(Context context,
                                      TopicApi topicService,
                                      String postId, String topicId, int position, String farmTvPage,
                                      ZanChangedListener zanChangedListener,
                                      boolean hasZan) {
        if (hasZan) {
            doDelTopicLike(context, topicService, postId, topicId, position, zanChangedListener);
        } else {
            doAddTopicLike(context, topicService, postId, topicId, position, farmTvPage, zanChangedListener);
        }
    }

    /**
     * Comic likes write no click log in either direction.
     */
    public static void doComicZan(Context context,
                                  ComicRequest comicService,
                                  String comicId, int position,
                                  ZanChangedListener zanChangedListener,
                                  boolean hasZan) {
        if (hasZan) {
            doDelComicLike(context, comicService, comicId, position, zanChangedListener);
        } else {
            doAddComicLike(context, comicService, comicId, position, zanChangedListener);
        }
    }

    /**
     * Picture likes write no click log; only an add can show the credit dialog.
     */
    public static void doPicZan(Context context,
                                PicZanApi picService,
                                String picId, int position,
                                ZanChangedListener zanChangedListener,
                                boolean hasZan) {
        if (hasZan) {
            doDelPicLike(context, picService, picId, position, zanChangedListener);
        } else {
            doAddPicLike(context, picService, picId, position, zanChangedListener);
        }
    }

    /**
     * 微博点赞/取消：code 1 报 onZanSuccess/onDelZan，其它 code 报 onZanFailed，请求失败报 onZanError
     */
    public static void doWeiboZan(Context context, FollowApi weiboService, String weiboId, int position,
                                  DetailCallback callback, boolean hasZan) {
        // A null FollowApi is replaced with a new FollowApi(null), as the other services here are.
        if (weiboService == null)
            weiboService = new FollowApi(null);
        // The null-callback check comes before the code check, so a missing callback drops every
        // result. Unlike the other toggles, a non-1 code is reported, and no credit dialog is
        // shown even on a successful add.
        ParserSubscriber<ZanBean> subscriber = new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (callback == null) {
                    return;
                }
                if (codeMsgBean.code != 1) {
                    callback.onZanFailed(weiboId, position);
                } else if (hasZan) {
                    callback.onDelZan(weiboId, position);
                } else {
                    callback.onZanSuccess(weiboId, position);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (callback != null) {
                    callback.onZanError(weiboId, e.getMessage(true), position);
                }
            }
        };
        // The weibo requests take the id first and the subscriber second.
        if (hasZan) {
            weiboService.delWeiboZan(weiboId, subscriber);
        } else {
            weiboService.addWeiboZan(weiboId, subscriber);
        }
    }

    /**
     * topicId is used only in the click log. On code 1 the log call runs before the listener, with
     * false marking an unlike.
     */
    private static void doDelTopicLike(Context context, TopicApi topicService, String postId, String topicId,
                                       int position,
                                       ZanChangedListener zanChangedListener) {
        if (topicService == null)
            topicService = new TopicApi(null);
        topicService.removeLike(new ParserSubscriber<ObjectBean>(context) {
            @Override
            protected void onSuccess(ObjectBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    PointLogZanUtils.post_zan_click("post", postId, topicId, false);
                    if (zanChangedListener != null) {
                        zanChangedListener.onDelZan(postId, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    // Every request in this class routes errors this way. If there is a listener,
                    // a server error with code 3 becomes onZanDouble; anything else becomes
                    // onZanFailed with the message from getMessage(true), keyed by the same id
                    // passed to the request.
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(postId, position);
                    } else {
                        zanChangedListener.onZanFailed(postId, e.getMessage(true), position);
                    }
                }
            }
        }, postId);
    }

    /**
     * Comic requests take the id before the subscriber, whereas topic and picture requests take
     * the subscriber first. The ZanBean body of a delete is not read, and a code other than 1
     * produces no callback.
     */
    private static void doDelComicLike(Context context, ComicRequest comicService, String comicId, int position,
                                       ZanChangedListener zanChangedListener) {
        if (comicService == null)
            comicService = new ComicRequest(null);
        comicService.deleteZan(comicId, new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    if (zanChangedListener != null) {
                        zanChangedListener.onDelZan(comicId, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(comicId, position);
                    } else {
                        zanChangedListener.onZanFailed(comicId, e.getMessage(true), position);
                    }
                }
            }
        });
    }

    /**
     * Like the other deletes, a picture unlike reports only code 1, through onDelZan, and shows no
     * dialog.
     */
    private static void doDelPicLike(Context context, PicZanApi picService, String picId, int position,
                                     ZanChangedListener zanChangedListener) {
        if (picService == null)
            picService = new PicZanApi(null);
        picService.removePicZan(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    if (zanChangedListener != null) {
                        zanChangedListener.onDelZan(picId, position);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(picId, position);
                    } else {
                        zanChangedListener.onZanFailed(picId, e.getMessage(true), position);
                    }
                }
            }
        }, picId);
    }

    /**
     * Adds a like to a post. farmTvPage is the page name used to suppress the click log, and
     * topicId goes only into that log.
     */
    private static void doAddTopicLike(Context context, TopicApi topicService, String postId, String topicId, int position,
                                       String farmTvPage,
                                       ZanChangedListener zanChangedListener) {
        if (topicService == null)
            topicService = new TopicApi(null);
        topicService.addLike(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    // Page names equal to the simple names of SvipAnliActivity or
                    // SvipAnliDetailActivity skip the log; any other value, including null, logs
                    // it. For example, "SvipAnliActivity" skips the log but still calls
                    // onZanSuccess and may show the dialog.
                    if (!(SvipAnliActivity.class.getSimpleName().equals(farmTvPage) || SvipAnliDetailActivity.class.getSimpleName().equals(farmTvPage))) {
                        PointLogZanUtils.post_zan_click("post", postId, topicId, true);
                    }
                    if (zanChangedListener != null)
                        zanChangedListener.onZanSuccess(postId, position);
                    // If welfareCreditBean is null or reports no welfare, showCreditDialog takes
                    // its else branch and shows nothing, because the toast id is 0.
                    if (beanResult != null)
                        WelfareCreditDialogShowHelper.showCreditDialog(beanResult.welfareCreditBean, 0, "");
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(postId, position);
                    } else {
                        zanChangedListener.onZanFailed(postId, e.getMessage(true), position);
                    }
                }
            }
        }, postId);
    }

    /**
     * Same flow as the topic add but without any click log.
     */
    private static void doAddComicLike(Context context, ComicRequest comicService, String comicId, int position,
                                       ZanChangedListener zanChangedListener) {
        if (comicService == null)
            comicService = new ComicRequest(null);
        comicService.addZan(comicId, new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    if (zanChangedListener != null)
                        zanChangedListener.onZanSuccess(comicId, position);
                    if (beanResult != null)
                        WelfareCreditDialogShowHelper.showCreditDialog(beanResult.welfareCreditBean, 0, "");
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(comicId, position);
                    } else {
                        zanChangedListener.onZanFailed(comicId, e.getMessage(true), position);
                    }
                }
            }
        });
    }

    /**
     * The picture id is sent both as the request argument and as the key in every listener
     * callback.
     */
    private static void doAddPicLike(Context context, PicZanApi picService, String picId, int position,
                                     ZanChangedListener zanChangedListener) {
        if (picService == null)
            picService = new PicZanApi(null);
        picService.addPicZan(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    if (zanChangedListener != null)
                        zanChangedListener.onZanSuccess(picId, position);
                    if (beanResult != null)
                        WelfareCreditDialogShowHelper.showCreditDialog(beanResult.welfareCreditBean, 0, "");
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(picId, position);
                    } else {
                        zanChangedListener.onZanFailed(picId, e.getMessage(true), position);
                    }
                }
            }
        }, picId);
    }

    /**
     * Chapters can only be liked, not unliked. This method returns the DisposableSubscriber that
     * addChapterLike returns, so the caller may dispose it. Listener callbacks are keyed by
     * chapterId, while the request also sends comicId.
     */
    public static DisposableSubscriber doAddChapterLike(Context context, ComicRequest comicService, String comicId, String chapterId, int position,
                                       ZanChangedListener zanChangedListener) {
        if (comicService == null)
            comicService = new ComicRequest(null);
        return comicService.addChapterLike(new ParserSubscriber<ZanBean>(context) {
            @Override
            protected void onSuccess(ZanBean beanResult, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.code == 1) {
                    if (zanChangedListener != null)
                        zanChangedListener.onZanSuccess(chapterId, position);
                    if (beanResult != null)
                        WelfareCreditDialogShowHelper.showCreditDialog(beanResult.welfareCreditBean, 0, "");
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (zanChangedListener != null) {
                    if (e.isServerError() && e.code == 3) {
                        zanChangedListener.onZanDouble(chapterId, position);
                    } else {
                        zanChangedListener.onZanFailed(chapterId, e.getMessage(true), position);
                    }
                }
            }
        }, comicId, chapterId);
    }
}

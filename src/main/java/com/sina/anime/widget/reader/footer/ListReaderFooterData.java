/*
 * Keeps the reader's footer state on the current ReaderActivity's mFooterData instance and reaches
 * it through static accessors. That state covers the urge status, Tw info, Tw rank list, the
 * user's credit, per-section comment caches, per-chapter role data, and the end-of-chapter
 * recommendation and ad. Comment and role data are cached in maps keyed by section or chapter id,
 * and the exposure and visibility maps are created lazily on first request. Two optional Consumer
 * listeners receive updates: one when Tw info is set or logged out, the other when a credit
 * request succeeds. ListReaderRecommendFooter reads and writes the recommendation data and the
 * exposed flag through this class.
 */
package com.sina.anime.widget.reader.footer;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.comic.ChapterRoleListBean;
import com.sina.anime.bean.comic.FinalChapterRecommendListBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.comic.UrgeMoreListBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.tj.TjCommentExposured;
import com.sina.anime.bean.touwei.TwFeedDetailBean;
import com.sina.anime.bean.touwei.TwRankListBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.tortetor.ad.cache.NativeAdCache;

import app.api.CreditApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * State exists only on the activity that AppManager reports as the reader. While no such activity
 * is registered, every static getter returns a default and every static setter drops its value.
 */
public class ListReaderFooterData {
    private TwRankListBean mTwRankListBean;
    // 结尾推荐
    private FinalChapterRecommendListBean mRecommendData;
    public String comicId;
    /**
     * Only one listener is held, and a later setter call replaces it. setTwInfoData and logOut
     * invoke it.
     */
    private Consumer<TwFeedDetailBean> mTwDataChangeListener;
    /**
     * Invoked only from requestMyCredit's success callback. Failed requests and logged-out users
     * never reach it.
     */
    private Consumer<MyCreditBean> mCreditDataChangeListener;
    /**
     * Reset to null at the start of each requestMyCredit call, so it stays null while a request is
     * in flight and whenever the user is not logged in.
     */
    private MyCreditBean myCreditBean;
    /**
     * Holds the first entry of the section's endAdv list as stored by setAdData, or null when that
     * list is empty.
     */
    private BaseRecommendItemBean endAdvRecommendBean;

    /**
     * Every static accessor resolves the instance here, so each call looks the activity up again
     * and does not hold on to an older instance.
     */
    public static ListReaderFooterData get() {
        ReaderActivity readerActivity = AppManager.getAppManager().getReaderActivity();
        if (readerActivity != null) {
            return readerActivity.mFooterData;
        }
        return null;
    }

    public static FinalChapterRecommendListBean getRecommendData() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.mRecommendData;
        }
        return null;
    }

    public static BaseRecommendItemBean getChapterEndRecommendData() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.endAdvRecommendBean;
        }
        return null;
    }

    public static void setRecommendData(FinalChapterRecommendListBean bean) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.mRecommendData = bean;
        }
    }

    /**
     * Toggled only through setUrgeIng, independently of whether mUrgeData is loaded.
     */
    private boolean isUrgeIng;
    private UrgeMoreListBean mUrgeData;
    /**
     * Set after ListReaderRecommendFooter uploads its exposure log, so checkExpose reports the
     * recommendation only once for the life of this instance.
     */
    public boolean recommendExpose = false;

    // 打赏最新TWID信息
    private TwFeedDetailBean mtTwInfoBean;

    // key sectionId 评论开关 评论信息
    private Map<String, BaseCommentListBean> mCommentData = new HashMap<>();

    // 评论曝光上报内容
    public Map<String, List<TjCommentExposured>> mCommentExposuredItems = new HashMap<>();
    /**
     * For each section id, holds a map from string keys to Long values; getCommentVisibleItems
     * creates it on demand.
     */
    public Map<String, Map<String, Long>> mCommentVisibleItems = new HashMap<>();
    public boolean showedFavTip;
    public boolean showedLikeTip;

    // key chapterId 本话相关角色
    private Map<String, ChapterRoleListBean> mRoleData = new HashMap<>();

    public static void setRoleData(String chapterId, ChapterRoleListBean data) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.mRoleData.put(chapterId, data);
        }
    }

    public static ChapterRoleListBean getRoleData(String chapterId) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.mRoleData.get(chapterId);
        }
        return null;
    }

    public static void setCommentData(String sectionId, BaseCommentListBean data) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.mCommentData.put(sectionId, data);
        }
    }

    public static BaseCommentListBean getCommentData(String sectionId) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.mCommentData.get(sectionId);
        }
        return null;
    }

    /**
     * Creates and stores an empty list the first time a section is asked for, so callers can
     * append to the returned list and the items are kept. Returns null only when no reader
     * activity exists.
     */
    public static List<TjCommentExposured> getCommentExposuredItems(String sectionId) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            if (readerFooterData.mCommentExposuredItems.get(sectionId) == null) {
                readerFooterData.mCommentExposuredItems.put(sectionId, new ArrayList<>());
            }
            return readerFooterData.mCommentExposuredItems.get(sectionId);
        }
        return null;
    }

    /**
     * Uses the same lazy creation as getCommentExposuredItems, here with a HashMap that callers
     * fill in place.
     */
    public static Map<String, Long> getCommentVisibleItems(String sectionId) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            if (readerFooterData.mCommentVisibleItems.get(sectionId) == null) {
                readerFooterData.mCommentVisibleItems.put(sectionId, new HashMap<>());
            }
            return readerFooterData.mCommentVisibleItems.get(sectionId);
        }
        return null;
    }

    /**
     * Defaults to true when no urge data is loaded or no reader exists. isUrgeMore defaults to
     * false in the same cases.
     */
    public static boolean isShowTip() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null && readerFooterData.mUrgeData != null) {
            return readerFooterData.mUrgeData.isShowTip;
        }
        return true;
    }

    public static boolean isUrgeIng() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.isUrgeIng;
        }
        return false;
    }

    public static void setUrgeIng(boolean isIng) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.isUrgeIng = isIng;
        }
    }

    public static void setUrgeMoreListBean(UrgeMoreListBean bean) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.mUrgeData = bean;
        }
    }

    public static UrgeMoreListBean getUrgeMoreListBean() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.mUrgeData;
        }
        return null;
    }

    public static boolean isUrgeMore() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null && readerFooterData.mUrgeData != null) {
            return readerFooterData.mUrgeData.isUrgeMore;
        }
        return false;
    }

    /**
     * Increments comic_urge_update_num only when isAdd is true, but sets isUrgeMore in both cases.
     * For example, a count of 5 with isAdd true becomes 6 with isUrgeMore true. Nothing changes
     * when no urge data is loaded.
     */
    public static void urgeSuccess(boolean isAdd) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null && readerFooterData.mUrgeData != null) {
            if (isAdd) {
                readerFooterData.mUrgeData.comic_urge_update_num++;
            }
            readerFooterData.mUrgeData.isUrgeMore = true;
        }
    }

    /**
     * Resolves the Tw info twice through getTwInfoData and returns 0 when none is held.
     */
    public static int getVipFreeLeftCount() {
        if (getTwInfoData() != null) {
            return getTwInfoData().getVipFreeLeftCount();
        }
        return 0;
    }

    public static TwFeedDetailBean getTwInfoData() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.mtTwInfoBean;
        }
        return null;
    }

    /**
     * Stores the bean and pushes it to the Tw listener, including when the bean is null.
     */
    public static void setTwInfoData(TwFeedDetailBean bean) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.mtTwInfoBean = bean;
            if (readerFooterData.mTwDataChangeListener != null) {
                readerFooterData.mTwDataChangeListener.accept(bean);
            }
        }
    }

    /**
     * Does more than clear the cache: it calls requestMyCredit with the current reader activity,
     * which nulls the cached credit and then refetches it if the user is logged in.
     */
    public static void clearMyCreditBean() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            requestMyCredit(AppManager.getAppManager().getReaderActivity());
        }
    }

    public static MyCreditBean getMyCreditBean() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.myCreditBean;
        }
        return null;
    }

    public static boolean isRecommendExposed() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.recommendExpose;
        }
        return false;
    }

    public static void setRecommendExposed(boolean isExpose) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.recommendExpose = isExpose;
        }
    }

    public static TwRankListBean getTwListBean() {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            return readerFooterData.mTwRankListBean;
        }
        return null;
    }

    public static void setTwListBean(TwRankListBean bean) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.mTwRankListBean = bean;
        }
    }

    public void setCreditDataChangeListener(Consumer<MyCreditBean> creditDataChangeListener) {
        mCreditDataChangeListener = creditDataChangeListener;
    }

    public void setTwDataChangeListener(Consumer<TwFeedDetailBean> twDataChangeListener) {
        mTwDataChangeListener = twDataChangeListener;
    }

    /**
     * Mutates the held bean in place through logout() and re-notifies the listener with that same
     * object. A non-null bean means a reader was found, so the get() calls that follow resolve an
     * instance. Does nothing when no Tw info is held.
     */
    public static void logOut() {
        TwFeedDetailBean bean = getTwInfoData();
        if (bean != null) {
            bean.logout();
            if (get().mTwDataChangeListener != null) {
                get().mTwDataChangeListener.accept(bean);
            }
        }
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    /**
     * Clears the cached credit first, then returns early for logged-out users so the cache stays
     * null. Otherwise it fetches asynchronously and, on success, writes to the instance captured
     * at call time rather than resolving get() again.
     */
    public static void requestMyCredit(BaseActivity baseActivity) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            readerFooterData.myCreditBean = null;
            if (!LoginHelper.isLogin()) {
                return;
            }
            new CreditApi(baseActivity).getMyCredit(new ParserSubscriber<MyCreditBean>() {
                @Override
                protected void onSuccess(@NonNull MyCreditBean data, CodeMsgBean codeMsg) {
                    readerFooterData.myCreditBean = data;
                    if (readerFooterData.mCreditDataChangeListener != null) {
                        readerFooterData.mCreditDataChangeListener.accept(data);
                    }
                }

                // An error leaves myCreditBean null and does not call the listener.
                @Override
                protected void onError(@NonNull ApiException e) {

                }
            });
        }
    }

    /**
     * bean and its endAdv list must be non-null. Only the first endAdv entry is used; when it is a
     * CPM item whose cpmBean is a feed ad, the native ad cache for this comic id is asked to load
     * ads before display.
     */
    public static void setAdData(Activity activity, SectionListBean bean) {
        ListReaderFooterData readerFooterData = get();
        if (readerFooterData != null) {
            BaseRecommendItemBean advBean = null;
            if (!bean.endAdv.isEmpty()) {
                advBean = bean.endAdv.get(0);
            }

            // Assigned even when null, so a section without endAdv replaces the previous section's
            // ad.
            readerFooterData.endAdvRecommendBean = advBean;
            if (advBean != null && advBean.isCpm()) {
                if (advBean.cpmBean.isFeedAd()) {
                    NativeAdCache.getInstanceByVendor(activity, bean.mComic.comic_id).loadAds();
                }
            }
        }
    }

    /**
     * Walks every cached section and updates its comment list in place when the event accepts that
     * section.
     */
    public void notifyCommentEvent(String comicId, EventComment eventComment) {
        if (mCommentData != null && !mCommentData.isEmpty()) {
            Set<String> sectionSet = mCommentData.keySet();
            for (String sectionId : sectionSet) {
                BaseCommentListBean listBean = mCommentData.get(sectionId);
                List<Object> comments = listBean.commentList;
                // shouldHanlde receives 3, the comic id and the section id; sections it rejects
                // are left untouched.
                if (!eventComment.shouldHanlde(3, comicId, sectionId)) {
                    continue;
                }
                // Non-send events only delete level-1 comments. Send events insert level-1
                // comments at index 0 or add level-2 replies through the event.
                if (!eventComment.isSend()) {
                    if (eventComment.getLevel() == EventComment.COMMENT_LEVEL1) {
                        eventComment.deleteComment(comments);
                    }
                } else {
                    if (eventComment.getLevel() == EventComment.COMMENT_LEVEL1) {
                        eventComment.addCommentLevel1(comments, 0);
                    } else if (eventComment.getLevel() == EventComment.COMMENT_LEVEL2) {
                        eventComment.addReplyCommentLevel2(comments);
                    }
                }
            }
        }
    }
}

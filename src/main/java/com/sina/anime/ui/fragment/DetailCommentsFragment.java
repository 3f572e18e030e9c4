/*
 * Shows a comic's comment list, with header rows for the comic, and lets the user switch between a
 * hot list (type 0) and a new list (type 1). Each type keeps its own cached list, next page number
 * and no-more flag. The visible list is refilled from whichever cache is current. Pages come from
 * CommentRequest 10 at a time, and bus events keep likes, new or deleted comments, rank and rating
 * in sync. Comment rows seen for over three seconds are recorded as exposures and uploaded in
 * batches when page logging stops.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicEvaluateBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.sina.anime.bean.tj.TjCommentExposured;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.bean.touwei.TwRankListBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventTwUpdata;
import com.sina.anime.rxbus.EventZanComment;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.ComicCommentsHeaderFactory;
import com.sina.anime.ui.factory.ComicDetailFragmentHeaderFactory;
import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.sina.anime.ui.listener.OnCommentClickListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogCommentExposuredUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import app.api.FeedApi;
import callback.ParserSubscriber;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Set up through configViews, which creates the comment service before initView builds the
 * adapter, headers and listeners and before the first page of hot comments is requested.
 */
public class DetailCommentsFragment extends BaseAndroidFragment implements FastBackBehavior {
    /**
     * Bundle key for the comic id; newInstance writes it and initView reads it.
     */
    public static final String COMIC_ID = "COMIC_ID";
    public static final String COMIC_COVER = "COMIC_COVER";
    /**
     * Bundle key for the serializable header bean; initView reads the same literal, so both must
     * stay equal.
     */
    public static final String COMIC_HEAD_BEAN = "COMIC_HEAD_BEAN";

    private String comicId;
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public XRecyclerView mXRecyclerView;
    /**
     * Adapter built over mList; its header rows come before the comment rows.
     */
    private AssemblyRecyclerAdapter adapter;
    private CommentRequest mCommentService;
    /**
     * Rows currently displayed; it is cleared and refilled from mHotList or mNewList whenever the
     * shown type changes or a page arrives.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Every hot comment loaded so far, kept so switching back to hot needs no new request.
     */
    private List<Object> mHotList = new ArrayList<>();
    /**
     * Every new comment loaded so far; locally sent top-level comments are inserted at its front.
     */
    private List<Object> mNewList = new ArrayList<>();
    private FeedApi touWeiService;

    private ComicHeadBean comicHeadBean;
    private ComicCommentsHeaderFactory headerFactory;
    private FixedRecyclerItemInfo headerItem;
    /**
     * Shown list type: 0 for hot, 1 for new. requestListData maps 1 to "new" and any other value
     * to "hot".
     */
    private int nowType = 0;
    /**
     * Next hot page to request; it starts at 1 and becomes page_num + 1 after each hot response
     * shown.
     */
    private int mHotPage = 1;
    private int mNewPage = 1;
    /**
     * Whether the server reported the last hot page; changeNowList restores it when the hot tab is
     * shown again.
     */
    private boolean hotDataNoMore = false;
    private boolean newDataNoMore = false;
    /**
     * In-flight list request; a new request disposes it first, so at most one list request runs at
     * a time.
     */
    private Disposable mDisposable;
    private ImageView sendTopicPost;
    private AutoCommentFactory mCommentFactory;
    private CommentSendDialog mCommentSendDialog;

    //评论贴统计
    private List<TjCommentExposured> mExposuredItems = new ArrayList<>();
    /**
     * Comment id to the time in milliseconds its row became visible; used to decide whether a row
     * stayed on screen over three seconds.
     */
    private Map<String, Long> mVisibleItems = new HashMap<>();

    /**
     * Floating send button handler; it opens the dialog with the same click type as
     * commentBtnClicked.
     */
    private void onTopicSendClick(View view) {
        commentBtnClicked();
    }

    /**
     * Called from the comments header; passes its own click type and no reply target, so the
     * dialog posts a top-level comment.
     */
    private void showCommentDialog() {
        showCommentSendDialog(null, "detail_riup");
    }

    /**
     * Every bus event goes to handleRxEvent; the subscription is registered through addDisposable.
     */
    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe((t) -> {
            handleRxEvent(t);
        }));
    }

    /**
     * Dispatches on the event's class; event types that match no branch are ignored.
     */
    private void handleRxEvent(Object t) throws Exception {
        if (t instanceof ResponseStatus) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (t instanceof EventZanComment) {
            EventZanComment eventZanComment = (EventZanComment) t;
            // Skips like events while nothing is shown or the event has no comment id.
            if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty() || StringUtils.isEmpty(eventZanComment.getData().mCommentId)) {
                return;
            }
            // The same bean may sit in the displayed list and a cache, so all three lists are
            // scanned.
            refreshListByZan(mList, eventZanComment.getData());
            refreshListByZan(mHotList, eventZanComment.getData());
            refreshListByZan(mNewList, eventZanComment.getData());
        } else if (t instanceof EventComment) {
            if (adapter == null) {
                return;
            }
            EventComment eventComment = (EventComment) t;
            // Only events for this comic, under the type code 3 also passed to the request,
            // factory and dialog, are handled.
            if (eventComment.shouldHanlde(3, comicId, null)) {
                if (eventComment.isSend()) {
                    // A reply is attached to its parent comment in mList first; if that succeeds,
                    // a redraw is all that is needed.
                    boolean addReplySuccess = eventComment.addReplyCommentLevel2(mList);
                    if (addReplySuccess && adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // 新增评论
                        if (eventComment.getLevel() == EventComment.COMMENT_LEVEL1) {
                            // A new top-level comment goes at the front of the new cache. mList is
                            // rebuilt from it only while the new tab is shown.
                            insertComment(mNewList, eventComment.mNewComment);
                            if (nowType == 1) {
                                mList.clear();
                                refreshCommentList(mNewList);
                            }
                        }
                    }
                } else {
                    // 删除评论
                    if (eventComment.getLevel() == EventComment.COMMENT_LEVEL1) {
                        // Removed from all three lists so a later tab switch cannot bring back the
                        // deleted comment.
                        eventComment.deleteComment(mList);
                        eventComment.deleteComment(mHotList);
                        eventComment.deleteComment(mNewList);
                        if (nowType == 0) {
                            // The empty state follows the cache of the shown type; for example,
                            // deleting the last hot comment while on hot shows the empty view.
                            headerFactory.isEmpty(mHotList.isEmpty());
                        } else {
                            headerFactory.isEmpty(mNewList.isEmpty());
                        }
                        // With no comments left, load-more is turned off so the footer cannot ask
                        // for more.
                        if (nowType == 0 ? mHotList.isEmpty() : mNewList.isEmpty()) {
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (t instanceof EventTwUpdata) {
            EventTwUpdata updata = (EventTwUpdata) t;
            if (comicHeadBean != null && headerItem != null) {
                // 设置漫画投稿排行榜排名
                comicHeadBean.twComicHeaderBean.rank_no = updata.rank_no;
                headerItem.setData(comicHeadBean);
            }
        } else if (t instanceof ToggleState) {
            ToggleState toggleState = (ToggleState) t;
            // Only a toggle to the selected state triggers a redraw.
            if (adapter != null && toggleState.isSelected()) {
                adapter.notifyDataSetChanged();
            }
        } else if (t instanceof ComicEvaluateBean) {
            //用户评价
            if (headerItem != null && comicHeadBean != null) {
                ComicEvaluateBean evaluateBean = (ComicEvaluateBean) t;
                // Rating is applied only when it belongs to this comic's header bean.
                if (TextUtils.equals(evaluateBean.comicId, comicHeadBean.comicId)) {
                    comicHeadBean.evaluate = evaluateBean;
                    headerItem.setData(comicHeadBean);
                }
            }
        }
    }

    /**
     * Load-more is always enabled here; only the no-more footer state depends on the flag.
     */
    private void changeNoMore(boolean noMore) {
        if (noMore) {
            mXRecyclerView.setNoMore(true);
        } else {
            mXRecyclerView.setNoMore(false);
        }
        mXRecyclerView.setLoadingMoreEnabled(true);
    }

    /**
     * Shows the cached list for the given type, or loads it when that cache is empty.
     */
    private void changeNowList(List<Object> now, int type) {
        mList.clear();
        // Disabled while switching; the request or changeNoMore turns it on again.
        mXRecyclerView.setLoadingMoreEnabled(false);
        if (now.isEmpty()) {
            headerFactory.isEmpty(false);
            headerFactory.dismissEmpty();
            headerFactory.loadinglayout();
            if (type == 0) {
                // An empty cache restarts paging, so the request fetches page 1 for that type.
                this.mHotPage = 1;
            } else {
                this.mNewPage = 1;
            }
            requestListData(type);
            adapter.notifyDataSetChanged();
        } else {
            headerFactory.isEmpty(false);
            // A non-empty cache is shown at once, and the stored no-more flag for that type is
            // restored without a network call.
            refreshCommentList(now);
            if (type == 0) {
                changeNoMore(hotDataNoMore);
            } else {
                changeNoMore(newDataNoMore);
            }
        }
    }

    /**
     * Every response is appended to its own cache, even if the user switched tabs while it was
     * loading.
     */
    private void changeNowTypeDataSources(BaseCommentListBean baseCommentListBean, int type, List<Object> mTotalList) {
        mTotalList.addAll(baseCommentListBean.commentList);
        // The screen and page counter change only for the type shown now. For example, a hot
        // response for page_num 2 while hot is shown sets mHotPage to 3.
        if (type == nowType) {
            // 当且只当请求类型和当前请求类型一致的时候刷新界面
            mList.clear();
            refreshCommentList(mTotalList);
            if (type == 0) {
                mHotPage = baseCommentListBean.page_num + 1;
            } else {
                mNewPage = baseCommentListBean.page_num + 1;
            }
        }
    }

    /**
     * Reads arguments, configures the list, builds the adapter with exposure hooks, adds headers
     * and the comment factory, then wires loading, scroll, bus and tab-switch listeners.
     */
    private void initView() {
        Bundle bundle = getArguments();
        comicId = bundle.getString(COMIC_ID);
        if (getArguments() != null) {
            Serializable headBeanArgument = getArguments().getSerializable("COMIC_HEAD_BEAN");
            if (headBeanArgument instanceof ComicHeadBean) {
                comicHeadBean = (ComicHeadBean) headBeanArgument;
            }
        }
        ((ComicDetailActivity) getActivity()).fixFragmentPadding(mXRecyclerView);
        mXRecyclerView.setClipToPadding(false);
        mXRecyclerView.setHasFixedSize(false);

        // Pull-to-refresh stays off, and load-more waits for the first successful response.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(llm);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The anonymous adapter adds exposure tracking to row attach and detach callbacks.
        adapter = new AssemblyRecyclerAdapter(mList) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof AutoCommentFactory.MyItem) {
                    AutoCommentFactory.MyItem myItem = (AutoCommentFactory.MyItem) holder;
                    BaseCommentItemBean commentBean = myItem.getData();
                    // Rows without a bean or comment id are not tracked.
                    if (commentBean == null || TextUtils.isEmpty(commentBean.comment_id)) {
                        return;
                    }
                    // Built with the current type and the bean's index in the data list; contains
                    // depends on how this class defines equality.
                    TjCommentExposured exposured = new TjCommentExposured().createComicDetail(nowType,
                            adapter.getDataList().indexOf(myItem.getData()), commentBean);
                    // Rows already counted as exposed are not timed again.
                    if (!mExposuredItems.contains(exposured)) {
                        // Re-attaching the same comment overwrites its start time with the current
                        // time.
                        mVisibleItems.put(commentBean.comment_id, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof AutoCommentFactory.MyItem) {
                    AutoCommentFactory.MyItem myItem = (AutoCommentFactory.MyItem) holder;
                    BaseCommentItemBean commentBean = myItem.getData();
                    if (commentBean == null || TextUtils.isEmpty(commentBean.comment_id)) {
                        return;
                    }
                    TjCommentExposured exposured = new TjCommentExposured().createComicDetail(nowType,
                            adapter.getDataList().indexOf(myItem.getData()), commentBean);
                    if (!mExposuredItems.contains(exposured)) {
                        // No start time means the row was attached before tracking began, for
                        // example before startPageLog, so nothing is recorded.
                        Long visibleStartTime = mVisibleItems.get(commentBean.comment_id);
                        if (visibleStartTime != null) {
                            long visibleTime = System.currentTimeMillis() - visibleStartTime;
                            // Counts as exposed only after more than 3000 ms on screen. For
                            // example, attached at t and detached at t+3500 is recorded, while
                            // t+2000 is not.
                            if (visibleTime > 3 * 1000) {
                                mExposuredItems.add(exposured);
                            }
                            // The start time is dropped either way, so the next attach starts a
                            // fresh timer.
                            mVisibleItems.remove(commentBean.comment_id);
                        }
                    }

                }
            }
        };
        if (getActivity() != null && getActivity() instanceof ComicDetailActivity) {
            // The floating send button belongs to the activity, and this fragment replaces its
            // icon and click handler.
            sendTopicPost = ((ComicDetailActivity) getActivity()).getTopicSendButton();
        }
        if (sendTopicPost != null) {
            sendTopicPost.setImageResource(R.drawable.selector_ic_fab_comment);
            sendTopicPost.setOnClickListener(v -> {
                onTopicSendClick(v);
            });
        }
        if (comicHeadBean != null) {
            // The comic header row and the comments header are added only when a header bean was
            // passed in.
            headerItem = adapter.addHeaderItem(new ComicDetailFragmentHeaderFactory(this), comicHeadBean);
        }
        headerFactory = new ComicCommentsHeaderFactory();
        // The fragment receives retry clicks from the header's failure view, which reach onRetry.
        headerFactory.setOnReTryListener(this);
        headerFactory.setOnCommentShow(this::showCommentDialog);
        if (comicHeadBean != null) {
            adapter.addHeaderItem(headerFactory, comicHeadBean);
        }

        // Comment rows use the same type code and comic id as the request and dialog. Clicking a
        // row opens the dialog in reply mode.
        mCommentFactory = new AutoCommentFactory(3, comicId, null, mCommentService, this)
                .setItemClickListener(new OnCommentClickListener() {
                    @Override
                    public void onItemClicked(BaseCommentItemBean bean) {
                        showCommentSendDialog(bean, null);
                    }
                });
        adapter.addItemFactory(mCommentFactory);

        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts both page counters but reloads only the shown type.
                mHotPage = 1;
                mNewPage = 1;
                requestListData(nowType);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the stored next page of the shown type.
                requestListData(nowType);
            }
        });

        initRxBus();

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fast-back button state is updated only while this fragment is visible.
                if (isFragmentVisible()) {
                    checkFastBackShowState();
                }
            }
        });
        // The lambda parameter shadows the field. switchType stores the value itself.
        headerFactory.setCommentTypeSwitchListener(nowType -> {
            switchType(nowType);
        });
    }

    /**
     * An empty list is left alone, so a comment sent before any new comments loaded does not
     * appear until that list is fetched.
     */
    private void insertComment(List<Object> list, BaseCommentItemBean comment) {
        if (list == null || list.isEmpty() || comment == null) {
            return;
        }
        list.add(0, comment);
        adapter.notifyDataSetChanged();
    }

    /**
     * The header bean goes into the bundle as a Serializable; initView keeps it only if it is a
     * ComicHeadBean.
     */
    public static DetailCommentsFragment newInstance(String comicId, String comicCover, ComicHeadBean comicHeadBean) {
        DetailCommentsFragment fragment = new DetailCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMIC_ID, comicId);
        bundle.putString(COMIC_COVER, comicCover);
        bundle.putSerializable(COMIC_HEAD_BEAN, comicHeadBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * fragment内部切换爆点
     */
    private void pointLogChangeTab() {
        // Sorts value "1" means hot and "2" means new, taken from nowType at call time.
        PointLog.upload(new String[]{"sorts", "comic_id"}, new String[]{nowType == 0 ? "1" : "2", comicId}, "99", "072", "002");
    }

    /**
     * Appends to mList without clearing, so callers clear mList first when they replace its
     * contents.
     */
    private void refreshCommentList(List<Object> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        headerFactory.dismissEmpty();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void refreshDataView(BaseCommentListBean baseCommentListBean, boolean loadingMore) {
        if (mXRecyclerView == null) {
            return;
        }
        if (mList != null && mList.size() > 0) {
            headerFactory.dismissEmpty();
            headerFactory.isEmpty(false);
            adapter.setDataList(mList);
            mXRecyclerView.setLoadingMoreEnabled(true);
            if (baseCommentListBean != null) {
                boolean hasNoMore = baseCommentListBean.page_num >= baseCommentListBean.page_total || baseCommentListBean.commentList.isEmpty();
                mXRecyclerView.setNoMore(hasNoMore);
            }
        } else {
            if (!loadingMore || !mXRecyclerView.isLoadingMoreEnabled() || mXRecyclerView.isNoMore()) {
                headerFactory.isEmpty(true);
            } else {
                headerFactory.loadinglayout();
                requestListData(nowType);
            }
            mXRecyclerView.setLoadingMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新点赞状态
     */
    private void refreshListByZan(List<Object> dataSources, ZanCommentListenerParams zan) {
        // Stops at the first matching comic comment, so a bean is changed once even if it appears
        // twice.
        for (int i = 0; i < dataSources.size(); i++) {
            Object obj = dataSources.get(i);
            if (obj instanceof ComicCommentBean) {
                ComicCommentBean comicCommentBean = (ComicCommentBean) obj;
                if (zan.mType == ZanCommentListenerParams.ZAN_COMMENT_TYPE_COMIC_COMMENT && zan.mCommentId.equals(comicCommentBean.comment_id)) {
                    // The count changes only when the liked state actually flips. For example,
                    // zanNum 5 with isZan false and an add event gives 6. A repeated add event
                    // changes nothing.
                    if (comicCommentBean.isZan != zan.isAddZan) {
                        boolean isZan = zan.isAddZan;
                        comicCommentBean.isZan = isZan;
                        int zanNums = comicCommentBean.zanNum;
                        comicCommentBean.zanNum = isZan ? ++zanNums : --zanNums;
                    }
                    if (mCommentFactory != null) {
                        // The factory's like view is refreshed even when the state was already
                        // correct.
                        mCommentFactory.notifyLikeViewUpdate(comicCommentBean);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 请求评论列表
     *
     * @param type 0：热门，1：最新
     */
    private void requestListData(final int type) {
        String requestType;
        // The page comes from the counter of the requested type, not necessarily the shown type.
        int curPage = mHotPage;
        if (type == 1) {
            requestType = "new";
            curPage = mNewPage;
        } else {
            requestType = "hot";
        }
        final String finalRequestType = requestType;
        // An older request still running is cancelled so its response cannot append a stale page.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // The request asks for 10 comments per page; the type code, "0" and "" arguments are
        // passed as they stand.
        mDisposable = mCommentService.getCommentList(3, comicId, "0", curPage, 10,
                requestType, "", new ParserSubscriber<BaseCommentListBean>(getActivity()) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clears the field once the stream finishes, so later checks see no
                        // request in flight.
                        mDisposable.dispose();
                        mDisposable = null;
                    }


                    @Override
                    protected void onSuccess(@NonNull BaseCommentListBean listBean, CodeMsgBean codeMsgBean) {
                        // The send button appears only after the first response, successful or
                        // not, and only while the fragment is visible.
                        if (sendTopicPost != null && isFragmentVisible()) {
                            sendTopicPost.setVisibility(View.VISIBLE);
                        }
                        // Load-more is turned on and its spinner stopped before the data is
                        // applied.
                        mXRecyclerView.setLoadingMoreEnabled(true);
                        mXRecyclerView.loadMoreComplete();
                        if (listBean.commentList != null && !listBean.commentList.isEmpty()) {
                            if (mCommentFactory != null) {
                                // The author id from the response is given to the comment rows.
                                mCommentFactory.setAuthorId(listBean.authorId);
                            }
                            // The cache is chosen by the request's type string.
                            // changeNowTypeDataSources still decides whether the screen changes.
                            if (finalRequestType.equals("hot")) {
                                changeNowTypeDataSources(listBean, type, mHotList);
                            } else {
                                changeNowTypeDataSources(listBean, type, mNewList);
                            }

                        } else {
                            if (finalRequestType.equals("hot")) {
                                // An empty page shows the empty view only if that type's cache is
                                // still empty; otherwise only a redraw happens.
                                setEmptyView(mHotList);
                            } else {
                                setEmptyView(mNewList);
                            }
                        }
                        // No-more is set for every successful response, whether the page was empty
                        // or not.
                        setDataNoMore(listBean, type);
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        if (sendTopicPost != null && isFragmentVisible()) {
                            sendTopicPost.setVisibility(View.VISIBLE);
                        }
                        // With nothing cached for the type, the header's failure view is shown;
                        // otherwise the cached rows stay and the message is shown as a toast.
                        if (0 == type) {
                            setErrorData(mHotList, e);
                        } else {
                            setErrorData(mNewList, e);
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // The load-more spinner is stopped only when load-more is enabled.
                        if (mXRecyclerView != null && mXRecyclerView.isLoadingMoreEnabled()) {
                            mXRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    //请求漫评排行榜
    private void requestTwRankData() {
        // FeedApi is created on first use and reused afterward.
        if (null == touWeiService) {
            touWeiService = new FeedApi(this);
        }
        // Fetches the weekly rank list for this comic and copies at most its first three entries
        // into the header bean.
        touWeiService.getFeedRankList(comicId, "week", new ParserSubscriber<TwRankListBean>(getActivity()) {
            @Override
            protected void onSuccess(@NonNull TwRankListBean twRankListBean, CodeMsgBean codeMsgBean) {
                if (null != twRankListBean && null != comicHeadBean) {
                    ArrayList<TWRankItemBean> tWRankItemBeans = twRankListBean.tWRankItemBeans;
                    if (tWRankItemBeans.size() > 0) {
                        // For example, five entries add the first three, and two entries add both.
                        if (tWRankItemBeans.size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                comicHeadBean.mTwRankItemBeanList.add(tWRankItemBeans.get(i));
                            }
                        } else {
                            comicHeadBean.mTwRankItemBeanList.addAll(tWRankItemBeans);
                        }
                        // Header row is re-bound only when it exists, that is, when a header bean
                        // was passed in.
                        if (null != headerItem) {
                            headerItem.setData(comicHeadBean);
                        }
                    }
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
    }

    /**
     * 设置列表是否已经无更多数据
     */
    private void setDataNoMore(BaseCommentListBean listBean, int type) {
        // A listBean or comment list that is null counts as the end of the list. Otherwise
        // PageNumUtils compares page_num with page_total.
        if (listBean != null && listBean.commentList != null) {
            if (type == 0) {
                hotDataNoMore = PageNumUtils.hasNoMore(listBean.page_num, listBean.page_total);
            } else {
                newDataNoMore = PageNumUtils.hasNoMore(listBean.page_num, listBean.page_total);
            }
        } else {
            if (type == 0) {
                hotDataNoMore = true;
            } else {
                newDataNoMore = true;
            }
        }

        // The footer always follows the requested type's flag, even if another type is shown.
        if (type == 0) {
            mXRecyclerView.setNoMore(hotDataNoMore);
        } else {
            mXRecyclerView.setNoMore(newDataNoMore);
        }
    }

    /**
     * 无数据空状态显示
     */
    private void setEmptyView(List<Object> list) {
        // Empty view and disabled load-more are used only when the type's cache holds nothing.
        if (list.isEmpty()) {
            headerFactory.dismissEmpty();
            headerFactory.isEmpty(true);
            mXRecyclerView.setLoadingMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载失败状态显示
     */
    private void setErrorData(List<Object> list, ApiException e) {
        // getMessage goes straight to the failure view or the toast.
        if (list.isEmpty()) {
            headerFactory.failedLayout(e.getMessage());
        } else {
            ToastUtils.showShort(e.getMessage());
        }
    }

    private void showCommentSendDialog(BaseCommentItemBean replyTo, String clickType) {
        // One dialog instance is created lazily and reused, so click type and reply target are
        // reset on each show.
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(3, comicId, null);
        }

        mCommentSendDialog.setClickType(clickType);
        // The reply target is set after show, and only when there is one; a null target leaves the
        // earlier value unchanged.
        mCommentSendDialog.show(getActivity().getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        if (replyTo != null) {
            mCommentSendDialog.setReplyComment(replyTo);
        }
    }

    /**
     * Ends timing for every row visible now: rows shown over three seconds are recorded, then all
     * start times are dropped.
     */
    private void stopTj() {
        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()
                || mXRecyclerView == null || !(mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || mVisibleItems == null || mExposuredItems == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        if (startPosition >= 0 && endPosition >= startPosition) {
            // Adapter positions are shifted down by one from the layout manager's visible range
            // before lookup.
            for (int j = startPosition - 1; j <= endPosition - 1; j++) {
                Object adapterItem = adapter.getItem(j);
                if (!(adapterItem instanceof BaseCommentItemBean)) {
                    continue;
                }
                BaseCommentItemBean commentBean = (BaseCommentItemBean) adapterItem;
                if (TextUtils.isEmpty(commentBean.comment_id)) {
                    continue;
                }
                TjCommentExposured exposured = new TjCommentExposured().createComicDetail(nowType,
                        adapter.getDataList().indexOf(adapterItem), commentBean);
                if (!mExposuredItems.contains(exposured)) {
                    Long visibleStartTime = mVisibleItems.get(commentBean.comment_id);
                    if (visibleStartTime != null) {
                        long visibleTime = System.currentTimeMillis() - visibleStartTime;
                        if (visibleTime > 3 * 1000) {
                            mExposuredItems.add(exposured);
                        }
                    }
                }
            }

        }
        // Cleared even if nothing qualified, so hidden rows cannot carry old start times into the
        // next session.
        mVisibleItems.clear();
    }

    /**
     * Exposures are closed with the old type before nowType changes, so they keep the sort they
     * were seen under.
     */
    private void switchType(int nowType) {
        stopTj();
        // The pending request is cancelled so a response for the old type cannot refill mList
        // after the switch.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Values other than 0 and 1 are stored but leave the list unchanged, and the tab change is
        // still logged.
        this.nowType = nowType;
        if (nowType == 0) {
            changeNowList(mHotList, nowType);
        } else if (nowType == 1) {
            changeNowList(mNewList, nowType);
        }
        pointLogChangeTab();
    }

    private void uploadExposuredItems(JSONArray commentIds, JSONArray commentSorts,
                                      JSONArray commentTypes, JSONArray indexes) {
        // The argument order differs from this method's parameters: types come before sorts here.
        PointLogCommentExposuredUtils.comic_comment_exposured(commentIds, commentTypes, commentSorts, indexes);
    }

    @Override
    public void checkFastBackShowState() {
        ((ComicDetailActivity) getActivity()).visibilityFastBack(shouldShowFastBack(), getClass());
        ((ComicDetailActivity) getActivity()).visibilityFastCurBtn(false);
    }

    /**
     * 评论按钮点击事件
     */
    public void commentBtnClicked() {
        // 显示评论弹框
        showCommentSendDialog(null, "detail_ridown");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_detail_comments;
    }


    @Override
    protected void configViews() {
        // Created before initView because AutoCommentFactory receives this service and every list
        // request uses it.
        mCommentService = new CommentRequest(this);
        nowType = 0;
        initView();
        // Loading header is shown before the first hot request; page logging and rank data are
        // started here too.
        headerFactory.loadinglayout();
        pointLogChangeTab();
        requestListData(nowType);
        requestTwRankData();
    }

    @Override
    public void fastBack(boolean text) {
        // The boolean argument is not used; scrolling back is handed to FabBtnUtils with false.
        FabBtnUtils.fastBack(mXRecyclerView, adapter, false);
    }

    @Override
    public String getAttachInfo() {
        JSONObject attachInfo;
        try {
            // Extends the base attach info with the comic id; a JSON error returns null instead of
            // a partial string.
            attachInfo = new JSONObject(super.getAttachInfo());
            attachInfo.put("comic_id", comicId);
            if (getActivity() != null && getActivity() instanceof ComicDetailActivity) {
                ComicDetailBean detailBean = ((ComicDetailActivity) getActivity()).mDetailInfo;
            }
            return attachInfo.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return AppUtils.getString(R.string.page_name_detail_comment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight list request so its callbacks do not touch the list after
        // destruction.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads the stored page of the shown type without resetting the page counter.
        requestListData(nowType);
    }

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mXRecyclerView);
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Starts timing for rows already on screen, since no attach callback fires for them when
        // page logging resumes.
        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty()
                || mXRecyclerView == null || !(mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || mVisibleItems == null || mExposuredItems == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        if (startPosition >= 0 && endPosition >= startPosition) {
            // Same one-position shift as stopTj.
            for (int j = startPosition - 1; j <= endPosition - 1; j++) {
                Object adapterItem = adapter.getItem(j);
                if (!(adapterItem instanceof BaseCommentItemBean)) {
                    continue;
                }
                BaseCommentItemBean commentBean = (BaseCommentItemBean) adapterItem;
                if (TextUtils.isEmpty(commentBean.comment_id)) {
                    continue;
                }
                TjCommentExposured exposured = new TjCommentExposured().createComicDetail(nowType,
                        adapter.getDataList().indexOf(adapterItem), commentBean);
                if (!mExposuredItems.contains(exposured)) {
                    // Overwrites any earlier start time for the same comment.
                    mVisibleItems.put(commentBean.comment_id, System.currentTimeMillis());
                }
            }

        }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Pending visible rows are closed first so they can count toward this upload.
        stopTj();
        if (mExposuredItems == null || mExposuredItems.isEmpty()) {
            return;
        }
        // Exposures are uploaded in batches of 50. For example, 120 records send batches of 50, 50
        // and 20.
        int perSize = 50;
        int count = 0;
        JSONArray commentIds = new JSONArray();
        JSONArray commentSorts = new JSONArray();
        JSONArray commentTypes = new JSONArray();
        JSONArray indexes = new JSONArray();
        for (TjCommentExposured itemExposured : mExposuredItems) {
            count++;
            commentIds.put(itemExposured.commentId);
            commentSorts.put(itemExposured.commentSort);
            commentTypes.put(itemExposured.commentType);
            indexes.put(itemExposured.mIndex);
            if (count >= perSize) {
                uploadExposuredItems(commentIds, commentSorts, commentTypes, indexes);
                // After a full batch, the counter and all four arrays are replaced so each upload
                // holds only its own records.
                count = 0;
                commentIds = new JSONArray();
                commentSorts = new JSONArray();
                commentTypes = new JSONArray();
                indexes = new JSONArray();
            }
        }
        // The last partial batch is sent here. An exact multiple of 50 leaves count at 0 and sends
        // nothing extra.
        if (count > 0) {
            uploadExposuredItems(commentIds, commentSorts, commentTypes, indexes);
        }
        // Cleared after upload so the next page session starts with no exposures.
        mExposuredItems.clear();
    }

    //相似推荐回调
    public void updateSmiliar(ComicDetailBean comicDetailBean) {
        // Only the header row changes. It is re-bound with the head bean from the new detail data.
        if (null != comicDetailBean && null != headerItem) {
            headerItem.setData(comicDetailBean.headBean);
        }
    }


}

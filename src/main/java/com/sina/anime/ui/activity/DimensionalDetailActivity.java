/*
 * Shows one dimensional item's page: a detail request fills five fixed header rows, and then a
 * paged post list is loaded for one of two tabs, hot (0) or new (1). Each tab's posts are cached,
 * so switching back to a tab restores its list without a request. RxBus events for login, likes,
 * comments, shares, post deletion and votes patch the shown list and the caches in place. Posts
 * that stay on screen for more than 3000 ms are recorded as exposed and uploaded in batches of 50
 * when page logging stops. The call order is configViews, then loadDetailData(true), then
 * onTabChanged, then loadListData.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.sina.anime.bean.dimensional.StarRolePostListBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.VoteManager;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.ui.factory.dimensional.DimensionalActiviesSquareFactory;
import com.sina.anime.ui.factory.dimensional.DimensionalEmptyFactory;
import com.sina.anime.ui.factory.dimensional.DimensionalHeaderSquareFactory;
import com.sina.anime.ui.factory.dimensional.DimensionalStarsSquareFactory;
import com.sina.anime.ui.factory.dimensional.DimensionalTabFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.StarRoleApi;
import callback.ParserSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class DimensionalDetailActivity extends BaseAndroidActivity implements XRecyclerView.LoadingListener, FastBackBehavior {
    /**
     * Extra key under which launcher stores the id that configViews reads back into dim_id.
     */
    private static final String INTENT_KEY_DIMENSIONAL_ID = "dimensional_id";
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;
    @BindView(R.id.sendTopicPost)
    ImageView sendTopicPost;
    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Fixed header rows in the order they are added: 0 header, 1 stars, 2 activities, 3 tab bar, 4
     * empty/loading row. Code elsewhere reaches rows 0 to 2 by these indexes, so the order of the
     * addHeaderItem calls must not change.
     */
    private List<FixedRecyclerItemInfo> fixedRecyclerItemInfos = new ArrayList<>();
    private DimensionalEmptyFactory emptyFactory;
    private DimensionalTabFactory tabFactory;
    private PostItemFactory postItemFactory;
    private String dim_id;
    /**
     * Backing list of the adapter. Posts are shown from this list, and it holds the same PostBean
     * objects as the current tab's cache, because both are filled by addAll of the same beans.
     */
    private List<PostBean> mDataList = new ArrayList<>();
    /**
     * Posts of the hot tab that have been loaded so far. An empty cache means the tab is requested
     * from the network again the next time it is selected.
     */
    private List<PostBean> mCacheHotList = new ArrayList<>();
    private List<PostBean> mCacheNewList = new ArrayList<>();
    /**
     * Holds only the detail request, so that a new detail load can cancel a pending one.
     */
    private Disposable mDisposable;
    private StarRoleApi mService = new StarRoleApi(this);
    private DimensionalDetailBean detailBean;
    /**
     * Selected tab, 0 for hot and 1 for new; it is also the index into mPage and isNoMore.
     */
    private int mTab = 0;
    /**
     * Last page number reported by the server for each tab, starting at 1; onLoadMore asks for
     * this value plus one.
     */
    private int[] mPage = new int[]{1, 1};
    /**
     * Per tab, true once the server's page_num has reached page_total, and restored when a cached
     * tab is shown again.
     */
    private boolean[] isNoMore = new boolean[]{false, false};

    public int getTab() {
        return mTab;
    }

    /**
     * Starts this screen for the given id; the id is only read back in configViews.
     */
    public static void launcher(Context context, String id) {
        Intent it = new Intent(context, DimensionalDetailActivity.class);
        it.putExtra(INTENT_KEY_DIMENSIONAL_ID, id);
        context.startActivity(it);
    }

    @Override
    public String getPageName() {
        return "次元页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dimensional_details;
    }

    @Override
    protected void configViews() {
        dim_id = getIntent().getStringExtra(INTENT_KEY_DIMENSIONAL_ID);
        initView();
        initRxBus();
        loadDetailData(true);
    }

    private void initRxBus() {
        // Every bus object is routed to handleBusEvent, which ignores any type it does not handle.
        addDisposable(RxBus.getInstance().subscribe(o -> handleBusEvent(o)));
    }

    private void initView() {
        mEmptyLayoutView.showBackIcon();
        // The loading layout covers the page until the detail request succeeds; dismissEmpty there
        // removes it, and the send and menu buttons hidden next are shown at the same point.
        mEmptyLayoutView.loadingLayout(EmptyLayoutView.LOADING_DIMENSIONAL_DETAIL);
        invisible(sendTopicPost, mToolbarMenuImg);
        initToolBar();
        initRecyclerView();
    }

    private void initToolBar() {
        if (mToolbar != null) {
            super.setBaseToolBar(mToolbar, true);
            mToolbar.setShadow(false);
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            // Toolbar background starts fully transparent; toolBarState raises its alpha as the
            // list scrolls.
            mToolbar.getBackground().mutate().setAlpha(0);
            this.mToolbarMenuImg.setImageResource(R.mipmap.icon_more_point_white);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until a page with posts arrives, because onSuccess turns it on only
        // in that case.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With change duration 0, rows refreshed through notifyDataSetChanged change without a
        // cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter = new PostAssemblyRecyclerAdapter(mDataList) {

            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean bean = ((PostItemFactory.TopicItem) holder).getData();
                    if (bean == null || TextUtils.isEmpty(bean.postId)) {
                        return;
                    }
                    TjPostExposured itemExposured = new TjPostExposured(bean);
                    if (!mExposuredItems.contains(itemExposured)) {
                        mVisibleItems.put(bean.postId, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean bean = ((PostItemFactory.TopicItem) holder).getData();
                    if (bean == null || TextUtils.isEmpty(bean.postId)) {
                        return;
                    }
                    TjPostExposured itemExposured = new TjPostExposured(bean);
                    if (!mExposuredItems.contains(itemExposured)) {
                        Long viewTime = mVisibleItems.get(bean.postId);
                        if (viewTime != null) {
                            long visibleDuration = System.currentTimeMillis() - viewTime;
                            if (visibleDuration > 3000)
                                mExposuredItems.add(itemExposured);
                            mVisibleItems.remove(bean.postId);
                        }
                    }
                }
            }
        };
        setPostAssemblyRecyclerAdapter((PostAssemblyRecyclerAdapter) mAdapter);
        DimensionalHeaderSquareFactory dimensionalHeaderSquareFactory = new DimensionalHeaderSquareFactory();
        DimensionalStarsSquareFactory starsSquareFactory = new DimensionalStarsSquareFactory();
        DimensionalActiviesSquareFactory activiesSquareFactory = new DimensionalActiviesSquareFactory();
        tabFactory = new DimensionalTabFactory();
        // Selecting a tab in the tab row goes through onTabChanged, which either restores the
        // cache or requests page data.
        tabFactory.setTabSelectedListener((index, info) -> onTabChanged(index, info));
        emptyFactory = new DimensionalEmptyFactory();
        // The empty row first shows LOADING; its refresh action reloads the current tab's stored
        // page.
        emptyFactory.setState(DimensionalEmptyFactory.LOADING).setOnEmptyRefreshListener(() -> onListRefresh());
        postItemFactory = new PostItemFactory(this, this);
        // detailBean is still null here; loadDetailData's success handler later puts the real bean
        // into every row.
        fixedRecyclerItemInfos.add(mAdapter.addHeaderItem(dimensionalHeaderSquareFactory, detailBean));
        fixedRecyclerItemInfos.add(mAdapter.addHeaderItem(starsSquareFactory, detailBean));
        fixedRecyclerItemInfos.add(mAdapter.addHeaderItem(activiesSquareFactory, detailBean));
        fixedRecyclerItemInfos.add(mAdapter.addHeaderItem(tabFactory, detailBean));
        fixedRecyclerItemInfos.add(mAdapter.addHeaderItem(emptyFactory, detailBean));
        // Header, stars and activities rows stay hidden until detail data shows whether each has
        // content; the tab and empty rows are enabled from the start.
        fixedRecyclerItemInfos.get(0).setEnabled(false);
        fixedRecyclerItemInfos.get(1).setEnabled(false);
        fixedRecyclerItemInfos.get(2).setEnabled(false);
        mAdapter.addItemFactory(postItemFactory);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll re-evaluates the fast-back button and the toolbar fade.
                checkFastBackShowState();
                toolBarState();
            }
        });
    }

    /**
     * Empties the shown list and puts the empty row back to LOADING before a tab with no cache is
     * requested, so posts of the previous tab never stay visible under the new tab.
     */
    private void clearDataBeforeRequestList() {
        mDataList.clear();
        emptyFactory.setState(DimensionalEmptyFactory.LOADING);
        mRecyclerView.setLoadingMoreEnabled(false);
        notifyAdapter();
    }

    private void loadListData(final int loadPage) {
        // The tab decides the sort sent to the server, "hot" for 0 and "new" for 1.
        mService.getStarRolePosts(dim_id, mTab == 0 ? "hot" : "new", loadPage, new ParserSubscriber<StarRolePostListBean>(this) {
            @Override
            protected void onError(@androidx.annotation.NonNull ApiException e) {
                // loadPage is 1 during a pull refresh or first load, so the refresh spinner is
                // ended. Otherwise the load-more footer is ended.
                if (loadPage == 1)
                    mRecyclerView.refreshComplete();
                else
                    mRecyclerView.loadMoreComplete();
                // With nothing on screen the failure is shown inside the empty row; with posts
                // already shown they stay, the no-more state is restored and the message is
                // toasted.
                if (mDataList.size() <= 0)
                    emptyFactory.setState(DimensionalEmptyFactory.ERROR).setException(e);
                else {
                    mRecyclerView.setNoMore(isNoMore[mTab]);
                    ToastUtils.showShort(e.getMessage());
                }
                notifyAdapter();
            }

            @Override
            protected void onSuccess(@androidx.annotation.NonNull StarRolePostListBean starRolePostListBean, CodeMsgBean codeMsgBean) {
                if (starRolePostListBean != null && starRolePostListBean.postList.size() > 0) {
                    // True only for a page-1 response on a tab whose cache already holds posts,
                    // meaning a pull refresh. Old posts are dropped so page 1 replaces them
                    // instead of being appended after them.
                    boolean isNeedClear = (mTab == 0 && !mCacheHotList.isEmpty() && loadPage == 1) || (mTab == 1 && !mCacheNewList.isEmpty() && loadPage == 1);
                    if (isNeedClear) {
                        if (mTab == 0) {
                            mCacheHotList.clear();
                        }
                        if (mTab == 1) {
                            mCacheNewList.clear();
                        }
                        mDataList.clear();
                    }
                    if (loadPage == 1) mRecyclerView.refreshComplete();
                    else mRecyclerView.loadMoreComplete();
                    // Page state comes from the server's response, not from loadPage. For example,
                    // page_num 3 with page_total 3 sets isNoMore to true, and the footer then
                    // shows no more.
                    mPage[mTab] = starRolePostListBean.page_num;
                    isNoMore[mTab] = starRolePostListBean.page_num >= starRolePostListBean.page_total;
                    mRecyclerView.setNoMore(isNoMore[mTab]);
                    mRecyclerView.setLoadingMoreEnabled(true);
                    if (mTab == 0) {
                        // The same beans go into both the cache and the shown list, so later edits
                        // to a shown bean also reach the current tab's cache.
                        mCacheHotList.addAll(starRolePostListBean.postList);
                        mDataList.addAll(starRolePostListBean.postList);
                    } else {
                        mCacheNewList.addAll(starRolePostListBean.postList);
                        mDataList.addAll(starRolePostListBean.postList);
                    }
                    emptyFactory.setState(DimensionalEmptyFactory.GONE);
                    notifyAdapter();
                } else {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if (mPage[mTab] == 1) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                        if (mDataList.size() <= 0)
                            emptyFactory.setState(DimensionalEmptyFactory.EMPTY);
                        notifyAdapter();
                    }
                }
                // Computed after the cache has been updated, so any page-1 response that leaves
                // the tab's cache non-empty also reloads the header detail. The false argument
                // keeps that reload from requesting the list again, which would loop.
                boolean isNeedClear = (mTab == 0 && !mCacheHotList.isEmpty() && loadPage == 1) || (mTab == 1 && !mCacheNewList.isEmpty() && loadPage == 1);
                if (isNeedClear) {
                    loadDetailData(false);
                }

            }
        });
    }

    private void notifyAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void loadDetailData(boolean isNeedList) {
        // Without an id there is nothing to request, so the page goes straight to the
        // empty-content layout.
        if (StringUtils.isEmpty(dim_id)) {
            contentIsNull();
            return;
        }
        // A pending detail request is cancelled first, so a slower earlier response cannot
        // overwrite a newer one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = mService.getDimensionalDetail(dim_id, new ParserSubscriber<DimensionalDetailBean>(this) {
            @Override
            protected void onError(@androidx.annotation.NonNull ApiException e) {
                // The full-page failure layout is used only while no valid detail exists; a failed
                // reload after the page is shown leaves it as it is.
                if (detailBean == null || StringUtils.isEmpty(detailBean.dim_id))
                    failedLayout(e);

            }

            @Override
            protected void onSuccess(@androidx.annotation.NonNull DimensionalDetailBean dimensionalDetailBean, CodeMsgBean codeMsgBean) {
                detailBean = dimensionalDetailBean;
                // A response whose dim_id is empty counts as no content, even though the request
                // succeeded.
                if (StringUtils.isEmpty(detailBean.dim_id)) {
                    contentIsNull();
                } else {
                    // Change notification is switched off before the loop that hands the new bean
                    // to every fixed row.
                    mAdapter.setNotifyOnChange(false);
                    for (FixedRecyclerItemInfo info : fixedRecyclerItemInfos) {
                        info.setData(detailBean);
                    }
                    // Stars and activities rows are shown only when their lists are non-empty; the
                    // header row depends on dim_id, which the check above already found non-empty.
                    fixedRecyclerItemInfos.get(0).setEnabled(detailBean.dim_id != null);
                    fixedRecyclerItemInfos.get(1).setEnabled(!detailBean.starsData.isEmpty());
                    fixedRecyclerItemInfos.get(2).setEnabled(!detailBean.activiesData.isEmpty());
                    dismissEmpty();
                    visible(sendTopicPost, mToolbarMenuImg);
                    // True on first load and on retry, so the current tab's list is fetched only
                    // after detail data exists. The tab name passed along is used only for
                    // logging.
                    if (isNeedList) {
                        onTabChanged(mTab, mTab == 0 ? "热门" : "最新");
                    }
                }
            }
        });
    }

    private void handleBusEvent(Object o) throws Exception {
        // Login status changes are handled without any check on whether a list is loaded.
        if (o instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) o;
            notifyLoginChanged(status);
        } else if (o instanceof EventZan) {
            EventZan zan = (EventZan) o;
            // Like events are applied only when the adapter has data and the event carries an
            // object id.
            if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty())
                if (!StringUtils.isEmpty(zan.getObjId()))
                    notifyZanChanged(zan);
        } else if (o instanceof EventComment) {
            EventComment commentData = (EventComment) o;
            if (mAdapter != null)
                if (mDataList != null && !mDataList.isEmpty())
                    if (!StringUtils.isEmpty(commentData.getObjectId1()))
                        notifyCommentChanged(commentData, commentData.getObjectId1());

        } else if (o instanceof EventShare) {
            EventShare shareData = (EventShare) o;
            if (mAdapter != null)
                if (mDataList != null && !mDataList.isEmpty())
                    if (!StringUtils.isEmpty(shareData.id)) {
                        notifyShareChanged(shareData);
                    }
        } else if (o instanceof EventPost) {
            EventPost eventPost = (EventPost) o;
            if (mAdapter != null)
                if (mDataList != null && !mDataList.isEmpty())
                    if (!StringUtils.isEmpty(eventPost.postId)) {
                        // Only deletion events change the list; other post events are ignored
                        // here.
                        if (eventPost.isDel()) {//删帖
                            notifyPostDeleted(eventPost);
                        }
                    }
        } else if (o instanceof VoteResultBean) {
            //投票回调
            VoteManager.updateVotePost(mDataList, (VoteResultBean) o, mAdapter, postItemFactory.mViewList, true);
            // The shown list is updated with true and both caches with false, so each of the three
            // lists gets its own update.
            VoteManager.updateVotePost(mCacheHotList, (VoteResultBean) o, mAdapter, postItemFactory.mViewList, false);
            VoteManager.updateVotePost(mCacheNewList, (VoteResultBean) o, mAdapter, postItemFactory.mViewList, false);
        }
    }

    private void notifyPostDeleted(EventPost eventPost) {
        // size is captured before the loop; the break right after remove keeps the index from
        // running past the shrunk list.
        boolean needNotify = false;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            PostBean bean = mDataList.get(i);
            if (bean.postId.equals(eventPost.postId)) {
                mDataList.remove(i);
                needNotify = true;
                // When the last shown post goes and the tab has no further pages, the empty row
                // switches to EMPTY and load-more is turned off.
                if (mDataList.size() <= 0 && isNoMore[mTab]) {
                    emptyFactory.setState(DimensionalEmptyFactory.EMPTY);
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
                break;
            }
        }
        if (needNotify) {
            notifyAdapter();
        }
        // The first matching entry in each cache is removed.
        if (needNotify) {
            // Caches are edited only when the post was in the shown list. Each cache is a separate
            // list object, so the removal has to be repeated per list even when its beans are
            // shared with mDataList.
            removeFirstPost(mCacheHotList, eventPost.postId);
            removeFirstPost(mCacheNewList, eventPost.postId);
        }
    }

    /**
     * Removes only the first post whose postId equals the given id; the break avoids skipping an
     * element after the shift.
     */
    private static void removeFirstPost(List<PostBean> posts, String postId) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).postId.equals(postId)) {
                posts.remove(i);
                break;
            }
        }
    }

    private void notifyLoginChanged(ResponseStatus status) {
        // When the status reports that no login is required, the like flags of all loaded posts
        // are cleared.
        if (!status.isLoginRequired()) {
            notifyUnZan();
        }
    }

    /**
     * A sent comment adds one to the stored count; any other comment event replaces it with the
     * event's own count. For example, a post with 5 comments goes to 6 on send, or to mCommentNum
     * otherwise.
     */
    private void notifyCommentChanged(EventComment commentData, String postId) {
        int size = mDataList.size();
        boolean updated = false;
        for (int i = 0; i < size; i++) {
            PostBean bean = mDataList.get(i);
            if (bean.postId.equals(postId)) {
                long commentNum = bean.postCommentNum;
                bean.postCommentNum = commentData.isSend() ? (commentNum + 1) : commentData.mCommentNum;
                updated = true;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Only the other tab's cache is patched, because the current tab's cache shares bean
        // objects with mDataList and was already changed through it. This step runs only when the
        // post was found in the shown list.
        if (updated && mTab == 1 && !mCacheHotList.isEmpty()) {
            for (int i = 0; i < mCacheHotList.size(); i++) {
                PostBean bean = mCacheHotList.get(i);
                if (bean.postId.equals(postId)) {
                    long commentNum = bean.postCommentNum;
                    bean.postCommentNum = commentData.isSend() ? (commentNum + 1) : commentData.mCommentNum;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (updated && mTab == 0 && !mCacheNewList.isEmpty()) {
            for (int i = 0; i < mCacheNewList.size(); i++) {
                PostBean bean = mCacheNewList.get(i);
                if (bean.postId.equals(postId)) {
                    long commentNum = bean.postCommentNum;
                    bean.postCommentNum = commentData.isSend() ? (commentNum + 1) : commentData.mCommentNum;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Matches by the event's id against postId over the adapter's data list and adds one to the
     * share count of the first match, for example from 7 to 8.
     */
    private void notifyShareChanged(EventShare shareData) {
        List list = mAdapter.getDataList();
        int size = list.size();
        boolean updated = false;
        for (int i = 0; i < size; i++) {
            Object o = list.get(i);
            if (o instanceof PostBean) {
                PostBean bean = (PostBean) o;
                if (shareData.id.equals(bean.postId)) {
                    bean.postShareNum = bean.postShareNum + 1;
                    updated = true;
                    break;
                }
            }
        }
        if (updated) notifyAdapter();
        // As with comments, only the other tab's cache gets its own update, and only after the
        // shown list changed.
        if (updated && mTab == 1 && !mCacheHotList.isEmpty()) {
            for (int i = 0; i < mCacheHotList.size(); i++) {
                PostBean bean = mCacheHotList.get(i);
                if (shareData.id.equals(bean.postId)) {
                    bean.postShareNum = bean.postShareNum + 1;
                    break;
                }
            }
        }
        if (updated && mTab == 0 && !mCacheNewList.isEmpty()) {
            for (int i = 0; i < mCacheNewList.size(); i++) {
                PostBean bean = mCacheNewList.get(i);
                if (shareData.id.equals(bean.postId)) {
                    bean.postShareNum = bean.postShareNum + 1;
                    break;
                }
            }
        }
    }

    /**
     * Only events with object type 2 are applied. The count moves only when the stored like flag
     * differs from the event's flag, so a repeated event never counts twice. For example, a bean
     * with isZan false and postLikeNum 10 becomes true and 11.
     */
    private void notifyZanChanged(EventZan zan) {
        boolean updated = false;
        List list = mAdapter.getDataList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object o = list.get(i);
            if (o instanceof PostBean) {
                PostBean bean = (PostBean) o;
                if (zan.getObjType() == 2 && zan.getObjId().equals(bean.postId)) {
                    if (bean.isZan != zan.isZan()) {
                        bean.isZan = zan.isZan();
                        bean.postLikeNum = bean.isZan ? (bean.postLikeNum + 1) : (bean.postLikeNum - 1);
                        updated = true;
                        // The like view is refreshed through the factory instead of redrawing the
                        // whole adapter.
                        if (postItemFactory != null) postItemFactory.notifyLikeViewUpdate(bean);
                    }
                    break;
                }
            }
        }
        // Unlike the shown list, these cache loops have no break, so every matching bean in the
        // other tab's cache is updated.
        if (updated && mTab == 1 && !mCacheHotList.isEmpty()) {
            for (int i = 0; i < mCacheHotList.size(); i++) {
                PostBean bean = mCacheHotList.get(i);
                if (zan.getObjType() == 2 && zan.getObjId().equals(bean.postId)) {
                    if (bean.isZan != zan.isZan()) {
                        bean.isZan = zan.isZan();
                        bean.postLikeNum = bean.isZan ? (bean.postLikeNum + 1) : (bean.postLikeNum - 1);
                    }
                }
            }
        }
        if (updated && mTab == 0 && !mCacheNewList.isEmpty()) {
            for (int i = 0; i < mCacheNewList.size(); i++) {
                PostBean bean = mCacheNewList.get(i);
                if (zan.getObjType() == 2 && zan.getObjId().equals(bean.postId)) {
                    if (bean.isZan != zan.isZan()) {
                        bean.isZan = zan.isZan();
                        bean.postLikeNum = bean.isZan ? (bean.postLikeNum + 1) : (bean.postLikeNum - 1);
                    }
                }
            }
        }
    }

    /**
     * Clears like flags in the shown list, which through the shared beans also covers the current
     * tab's cache, and then in the other tab's cache; no like counts change.
     */
    private void notifyUnZan() {
        if (!mDataList.isEmpty()) {
            for (int i = 0; i < mDataList.size(); i++) {
                PostBean bean = mDataList.get(i);
                bean.isZan = false;
            }
            notifyAdapter();
        }
        if (mTab == 1 && !mCacheHotList.isEmpty()) {
            for (int i = 0; i < mCacheHotList.size(); i++) {
                PostBean bean = mCacheHotList.get(i);
                bean.isZan = false;
            }
        }
        if (mTab == 0 && !mCacheNewList.isEmpty()) {
            for (int i = 0; i < mCacheNewList.size(); i++) {
                PostBean bean = mCacheNewList.get(i);
                bean.isZan = false;
            }
        }
    }

    private void onTabChanged(int index, String tabType) {
        LogUtils.d(getTAG(), "onTabChanged:" + index + " " + tabType);
        // Logs the chosen sort index as a statistics point before the tab switch takes effect.
        PointLog.upload(new String[]{"sort"}, new String[]{index + ""}, "99", "070", "003");
        mTab = index;
        if (mTab == 0) {
            // A tab with no cached posts is cleared and requested at its stored page, which is 1
            // until a page with posts has loaded; a cached tab is restored locally.
            if (mCacheHotList.isEmpty()) {
                clearDataBeforeRequestList();
                loadListData(mPage[mTab]);
            } else {
                readCacheListData();
            }
        } else if (mTab == 1) {
            if (mCacheNewList.isEmpty()) {
                clearDataBeforeRequestList();
                loadListData(mPage[mTab]);
            } else {
                readCacheListData();
            }
        }
    }

    /**
     * The shown list is rebuilt from the tab's cache, and the load-more and no-more state saved
     * for that tab is restored with it.
     */
    private void readCacheListData() {
        mDataList.clear();
        emptyFactory.setState(DimensionalEmptyFactory.GONE);
        if (mTab == 0) {
            mDataList.addAll(mCacheHotList);
        } else if (mTab == 1) {
            mDataList.addAll(mCacheNewList);
        }
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setNoMore(isNoMore[mTab]);
        notifyAdapter();
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one the server reported for the current tab.
        loadListData(mPage[mTab] + 1);
    }

    @Override
    public void onRefresh() {
        // Without a network only a toast is shown, and the request still goes out; the page is
        // reset to 1 so onSuccess treats it as a refresh.
        if (!NetworkUtils.isNetworkAvailable()) ToastUtils.showShort(this.getString(R.string.error_net_unavailable));
        mPage[mTab] = 1;
        loadListData(mPage[mTab]);
    }

    /**
     * Retries the current tab at its stored page; the empty row's refresh action calls this.
     */
    public void onListRefresh() {
        loadListData(mPage[mTab]);
    }

    private void toolBarState() {
        // Before layout the toolbar height is 0 and the rate below would divide by it, so nothing
        // is done.
        if (mToolbar.getHeight() <= 0) {
            return;
        }
        // Fade progress follows how far the view at layout position 1 has scrolled above the top;
        // when that view is no longer laid out, the toolbar keeps its last state.
        View view = mRecyclerView.getLayoutManager().findViewByPosition(1);
        if (view == null)
            return;
        int distance = -view.getTop();
        // The rate is clamped to 0 to 1. For example, toolbar height 100 and view top -40 give
        // rate 0.4 and alpha (int)(255 * 0.4) = 102.
        float rate = distance / (float) mToolbar.getHeight();
        if (rate > 1) rate = 1;
        if (rate < 0) rate = 0;
        mToolbar.getBackground().mutate().setAlpha((int) (255 * rate));
        // Above 0.8 the toolbar switches to dark icons, a shadow and the item name as title; at
        // 0.8 or below it goes back to white icons with no title.
        if (rate > 0.8) {
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbar.setShadow(true);
            if (mToolbarTitle != null) {
                mToolbarTitle.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(detailBean.dim_name);
            }
            this.mToolbarMenuImg.setImageResource(R.mipmap.icon_more_point);
        } else {
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbar.setShadow(false);
            if (mToolbarTitle != null) {
                mToolbarTitle.setVisibility(View.GONE);
            }
            this.mToolbarMenuImg.setImageResource(R.mipmap.icon_more_point_white);
        }

    }

    @Override
    public boolean shouldShowFastBack() {
        // Visibility is decided by FabBtnUtils with a threshold value of 6.
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView, 6);
    }

    @Override
    public void checkFastBackShowState() {
        if (shouldShowFastBack()) {
            FabBtnUtils.showFastBtn(btnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(btnFastBack);
        }
    }

    @Override
    public void fastBack(boolean needSmoothly) {
        FabBtnUtils.fastBack(mRecyclerView, mAdapter, needSmoothly);
    }

    /**
     * Retry from the failure layout reloads the detail and, once it succeeds, the current tab's
     * list.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadDetailData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the detail request held in mDisposable.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * mExposuredItems holds posts seen for more than 3000 ms that wait to be uploaded;
     * mVisibleItems maps postId to the time the post came on screen.
     */
    List<TjPostExposured> mExposuredItems = new ArrayList<>();
    Map<String, Long> mVisibleItems = new HashMap<>();

    @Override
    public void startPageLog() {
        super.startPageLog();
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty())
            if (mRecyclerView != null) {
                if ((mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    if (mVisibleItems == null || mExposuredItems == null) return;
                    LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int mfirstPosition = llm.findFirstVisibleItemPosition();
                    int mlastPosition = llm.findLastVisibleItemPosition();
                    if (mfirstPosition >= 0 && mlastPosition >= mfirstPosition) {
                        for (int i = mfirstPosition - 1; i <= mlastPosition - 1; i++) {
                            Object o = mAdapter.getItem(i);
                            if (o instanceof PostBean) {
                                PostBean bean = (PostBean) o;
                                if (TextUtils.isEmpty(bean.postId)) {
                                    continue;
                                }
                                TjPostExposured itemExposured = new TjPostExposured(bean);
                                if (!mExposuredItems.contains(itemExposured)) {
                                    mVisibleItems.put(bean.postId, System.currentTimeMillis());
                                }
                            }
                        }
                    }
                }
            }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty())
            if (mRecyclerView != null) {
                if ((mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    if (mVisibleItems != null && mExposuredItems != null) {
                        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int mfirstPosition = llm.findFirstVisibleItemPosition();
                        int mlastPosition = llm.findLastVisibleItemPosition();
                        if (mfirstPosition >= 0 && mlastPosition >= mfirstPosition) {
                            for (int i = mfirstPosition - 1; i <= mlastPosition - 1; i++) {
                                Object o = mAdapter.getItem(i);
                                if (o instanceof PostBean) {
                                    PostBean bean = (PostBean) o;
                                    if (TextUtils.isEmpty(bean.postId)) {
                                        continue;
                                    }
                                    TjPostExposured itemExposured = new TjPostExposured(bean);
                                    if (!mExposuredItems.contains(itemExposured)) {
                                        Long viewTime = mVisibleItems.get(bean.postId);
                                        if (viewTime != null) {
                                            long visibleDuration = System.currentTimeMillis() - viewTime;
                                            if (visibleDuration > 3000)
                                                mExposuredItems.add(itemExposured);
                                        }
                                    }
                                }
                            }
                        }
                        mVisibleItems.clear();
                    }
                }
            }
        if (mExposuredItems != null && !mExposuredItems.isEmpty()) {
            JSONArray mPids = new JSONArray();
            // Source type: 1 for the hot list, 2 for the new list.
            JSONArray mTopicTypes = new JSONArray();//来源类型：1-热门列表；2-最新列表
            JSONArray mPostTypes = new JSONArray();
            int count = 0;
            // Every exposed item is tagged with the tab selected at upload time. Items go out in
            // batches of 50, so for example 120 items are uploaded as 50, 50 and 20, and the list
            // is cleared after that.
            for (TjPostExposured eItem : mExposuredItems) {
                count += 1;
                mPids.put(eItem.postId);
                mTopicTypes.put(mTab == 0 ? 1 : 2);
                mPostTypes.put(eItem.postType);
                if (count >= 50) {
                    uploadExposuredItems(mPids, mTopicTypes, mPostTypes);
                    count = 0;
                    mPids = new JSONArray();
                    mTopicTypes = new JSONArray();
                    mPostTypes = new JSONArray();
                }
            }
            if (count > 0) {
                uploadExposuredItems(mPids, mTopicTypes, mPostTypes);
            }
            mExposuredItems.clear();
        }
    }

    private void uploadExposuredItems(JSONArray mPids, JSONArray mTopicTypes, JSONArray mPostTypes) {
        // The helper takes post types before topic types, the reverse of this method's parameter
        // order.
        PointLogTopicUtils.topic_post_exposured(mPids, mPostTypes, mTopicTypes, "dimensionp");
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    private void contentIsNull() {
        // Shows the empty-topic text as a failure layout and hides the send button, so no post can
        // be started for missing content.
        failedLayout(this.getString(R.string.empty_topic), false);
        invisible(sendTopicPost);
    }

    @OnClick({R.id.sendTopicPost, R.id.btnFastBack, R.id.toolbarMenuImg})
    public void onViewClicked(View view) {
        // A user who is not logged in is sent to login, and the click is replayed on success. A
        // logged-in user can open the post editor only once detail has loaded.
        if (view.getId() == R.id.sendTopicPost) {
            //去发帖
            //先登录
            if (!LoginHelper.isLogin()) {
                LoginHelper.launch(this, getTAG(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        sendTopicPost.performClick();
                    }
                });
            } else if (detailBean != null) {
                //发帖
                try {
                    // Integer.valueOf throws for an id that is not numeric; the catch below then
                    // just prints the stack trace and the editor is not opened.
                    IssueTopicActivity.start(this, "", 0, detailBean.dim_audio, Integer.valueOf(dim_id), IssueTopicActivity.SOURCE_DIMENSION, DimensionalDetailActivity.class.getSimpleName(), detailBean.topicList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (view.getId() == R.id.btnFastBack) {
            fastBack(true);
        } else if (view.getId() == R.id.toolbarMenuImg) {
            // Sharing needs loaded detail data; before it arrives the menu button does nothing,
            // and it is also hidden until then.
            if (detailBean != null) {
                ShareManager.shareDimensional(this, detailBean);
            }
        }
    }
}

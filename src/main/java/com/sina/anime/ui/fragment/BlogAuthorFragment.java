/*
 * Shows a paged, pull-to-refresh list of items from followed blog authors, first filled from a
 * local cache when the views are set up and then replaced by pages from FollowApi. Refresh, retry,
 * load-more and tab reselection all go through loadData, whose success path replaces or appends to
 * mData, updates the empty state and clears the parent's unread count. Events arriving on RxBus
 * patch like, share, comment and vote counts in place, remove posts of an unfollowed author, or
 * clear everything after a forbidden response. Posts and pictures are timed from when they become
 * visible, and those seen for more than three seconds are uploaded in batches of fifty when page
 * logging stops.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.VoteManager;
import com.sina.anime.control.home.FollowCaceHelper;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.UnreadFollowRequestUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FollowApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Implements Refreshable and FastBackBehavior so a host can trigger refreshes and the
 * scroll-to-top button through pullRefreshList, refreshIfNeeded and fastBack.
 */
public class BlogAuthorFragment extends BaseAndroidFragment implements Refreshable, FastBackBehavior {

    /**
     * Both views are bound from the layout by ButterKnife and are null until then, which is why
     * the refresh entry points check mXRecyclerView for null.
     */
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;

    /**
     * Item list shown by the adapter; it is passed to the adapter at construction and again
     * through setDataList, and each change made here is followed by an adapter notify call so the
     * rows match the list.
     */
    public List<Object> mData = new ArrayList<>();
    public PostAssemblyRecyclerAdapter mAdapter;
    private FollowApi service;
    /**
     * Page state comes from the server: onSuccess overwrites both values with page_num and
     * page_total, and load-more asks for currentPage + 1. Apart from the logged-out branch of
     * loadData resetting currentPage to 1, only successful responses change them.
     */
    private int currentPage = 1;
    private int pageTotal = 1;
    /**
     * Empty-state text sent by the server with each page; showListEmpty falls back to a resource
     * string when it is null or empty.
     */
    private String document;
    /**
     * Text actually shown in the last empty state, kept so onMultiFunction(6) can upload it.
     */
    private String emptyDocument;
    /**
     * True until the first load of page 1 with an empty list, which uses loadinglayout(15) once;
     * later such loads use the default loadinglayout().
     */
    private boolean isInit = true;

    /**
     * Picture exposure tracking: mVisibleItems maps an id to the time it was seen on screen, and
     * mExposuredItems collects ids seen for more than 3000 ms, de-duplicated by the set, until
     * stopPageLog uploads and clears them.
     */
    Map<String, Long> mVisibleItems = new HashMap<>();
    Set<String> mExposuredItems = new HashSet<>();
    /**
     * Post exposure tracking with the same scheme keyed by postId; the exposed collection is a
     * List, so its contains checks depend on TjPostExposured's equals.
     */
    List<TjPostExposured> mPostExposuredItems = new ArrayList<>();
    Map<String, Long> mPostVisibleItems = new HashMap<>();
    /**
     * Kept so the bus handlers can refresh like and share views and hand its view list to
     * VoteManager.
     */
    private PostItemFactory postItemFactory;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blog_author;
    }

    @Override
    public String getPageName() {
        return "\u5173\u6ce8\u535a\u4e3b\u9875";
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    /**
     * Arguments bundle is empty; the fragment reads no parameters.
     */
    public static BlogAuthorFragment newInstance() {
        Bundle bundle = new Bundle();
        BlogAuthorFragment fragment = new BlogAuthorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void configViews() {
        // Shows the loading layout, builds the list, then shows any cached list; the network
        // request waits for onFirstLoadFragment.
        loadinglayout(15);
        initView();
        loadDataFromCacheInit();
    }

    @Override
    public void onFirstLoadFragment() {
        // The first load and the single bus subscription both start here rather than in
        // configViews.
        pullRefreshList();
        initRxBus();
        super.onFirstLoadFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads page 1 when the fragment becomes visible while isFirstVisible is false, its
        // parent is visible and the list is empty, for instance after notifyLoginOut cleared it.
        if (isVisibleToUser) {
            if (isParentVisible() && !isFirstVisible) {
                if (mData.isEmpty()) {
                    loadData(1);
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initRxBus() {
        // Every bus event is routed through handleRxEvent.
        addDisposable(RxBus.observe().subscribe(o -> handleRxEvent(o)));
    }

    /**
     * Dispatches on the event's type; each branch edits the matching items in place and refreshes
     * only the affected views or the adapter.
     */
    private void handleRxEvent(Object o) throws Exception {
        if (o instanceof EventZan) {
            EventZan bean = (EventZan) o;
            if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
                // Only object type 2 is applied to posts. The count moves only when the like state
                // differs, so a repeated event leaves it alone: a post with 10 likes and isZan
                // false becomes 11 on a like event and stays 11 on a second identical one. The
                // loop does not stop at a match, so every copy of the post in the list is updated.
                if (bean.getObjType() == 2) {
                    for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                        Object recommendItemBean = mAdapter.getDataList().get(i);
                        if (recommendItemBean instanceof PostBean) {
                            PostBean post = (PostBean) recommendItemBean;
                            if (TextUtils.equals(post.postId, bean.getObjId())) {
                                if (post.isZan != bean.isZan()) {
                                    post.isZan = bean.isZan();
                                    post.postLikeNum += bean.isZan() ? 1 : -1;
                                    if (postItemFactory != null) {
                                        postItemFactory.notifyLikeViewUpdate(post);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (o instanceof EventFav) {
            EventFav bean = (EventFav) o;
            // Skipped while the list is loading and for comic events. Only a cancelled favourite
            // acts: every post whose user_id equals the event's object id is removed, then the
            // empty state is rechecked before the adapter redraws.
            if (!mXRecyclerView.isLoading() && !bean.isComic()) {
                if (!bean.getFavState()) {
                    notifyFavCancleEvent(bean);
                    showListEmpty();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (o instanceof EventShare) {
            EventShare bean = (EventShare) o;
            // Only a post share with status 1 counts; the first post with that id gains one share
            // and the scan stops there.
            if (bean.shareType.equals("post") && bean.status == 1) {
                if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
                    if (!StringUtils.isEmpty(bean.id)) {
                        for (int i = 0, size = mAdapter.getDataList().size(); i < size; i++) {
                            Object recommendItemBean = mAdapter.getDataList().get(i);
                            if (recommendItemBean instanceof PostBean) {
                                PostBean post = (PostBean) recommendItemBean;
                                if (bean.id.equals(post.postId)) {
                                    post.postShareNum += 1;
                                    if (postItemFactory != null) {
                                        postItemFactory.notifyShareViewUpdate(bean.id, post.postShareNum);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (o instanceof EventComment) {
            // A sent comment adds one to the stored count, while any other comment event replaces
            // it with mCommentNum; a post with 4 comments becomes 5 on a send, or takes the
            // event's number otherwise. Pictures match on id and posts on postId, and the first
            // match ends the scan.
            if (!mData.isEmpty()) {
                EventComment bean = (EventComment) o;
                String objectId = bean.getObjectId1();
                for (int i = 0; i < mData.size(); i++) {
                    Object object = mData.get(i);
                    if (object instanceof PicItemBean) {
                        PicItemBean item = (PicItemBean) object;
                        String id = item.id;
                        long news_comment_num = item.news_comment_num;
                        if (id.equals(objectId)) {
                            item.news_comment_num = bean.isSend() ? ++news_comment_num : bean.mCommentNum;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (object instanceof PostBean) {
                        PostBean item = (PostBean) object;
                        long postCommentNum = item.postCommentNum;
                        if (item.postId.equals(objectId)) {
                            item.postCommentNum = bean.isSend() ? ++postCommentNum : bean.mCommentNum;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else if (o instanceof ResponseStatus) {
            ResponseStatus bean = (ResponseStatus) o;
            // A forbidden response that does not ask for login drops the cache and the shown list.
            if (!bean.isLoginRequired() && bean.isForbidden()) {
                notifyLoginOut();
            }
        } else if (o instanceof VoteResultBean) {
            // Vote results are applied by VoteManager to mData, the adapter and the post factory's
            // views.
            VoteManager.updateVotePost(mData, (VoteResultBean) o, mAdapter, postItemFactory.mViewList, true);
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        //去掉刷新动画
        mXRecyclerView.getItemAnimator().setChangeDuration(0);

        mAdapter = new PostAssemblyRecyclerAdapter(mData) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // When a post row appears and is not yet counted as exposed, its start time is
                // recorded; reattaching the same post overwrites the earlier time.
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean item = ((PostItemFactory.TopicItem) holder).getData();
                    if (item != null && !TextUtils.isEmpty(item.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(item);
                        if (!mPostExposuredItems.contains(tjPostExposured)) {
                            mPostVisibleItems.put(item.postId, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                // On detach the row counts as exposed only if it stayed visible for more than 3000
                // ms: attached at 1000 and detached at 4500 gives 3500 and is added, detached at
                // 4000 gives exactly 3000 and is not. The start time is removed in both cases.
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean item = ((PostItemFactory.TopicItem) holder).getData();
                    if (item != null && !TextUtils.isEmpty(item.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(item);
                        if (!mPostExposuredItems.contains(tjPostExposured)) {
                            Long timestamp = mPostVisibleItems.get(item.postId);
                            if (timestamp != null) {
                                long duration = System.currentTimeMillis() - timestamp;
                                if (duration > 3000) {
                                    mPostExposuredItems.add(tjPostExposured);
                                }
                                mPostVisibleItems.remove(item.postId);
                            }
                        }
                    }
                }
            }
        };
        postItemFactory = new PostItemFactory(this, this);
        mAdapter.addItemFactory(postItemFactory);
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_45dp);
        setPostAssemblyRecyclerAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Being offline only adds a toast; the request still runs, so its error path is
                // what ends the refresh.
                if (!NetworkUtils.isNetworkAvailable())
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));

                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one the server reported; currentPage itself
                // changes only when that response arrives.
                loadData(currentPage + 1);
            }
        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll, so the fast-back button follows the current scroll
                // position.
                checkFastBackShowState();
            }
        });
        btnFastBack.setOnClickListener(view -> onBackClick(view));
    }

    private void loadDataFromCacheInit() {
        // Any cached blog list replaces mData through showBlogList.
        FollowCaceHelper.getBlogCache(this, data -> showBlogList(data));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying from the failure layout starts again at page 1.
        loadData(1);
    }

    @Override
    public void onMultiFunction(int function) {
        super.onMultiFunction(function);
        // Function 6 logs the empty-state text last set by showListEmpty, which is still null if
        // no empty state was shown yet.
        if (1 == function) {
            //登录
            LoginHelper.launch(getActivity(), FollowFragment.class.getSimpleName());
        } else if (6 == function) {
            //去逛逛
            PointLog.upload(new String[]{"content"}, new String[]{emptyDocument}, "01", "020", "001");
        }
    }

    public void loadData(int page) {
        // Logged out: reset to page 1, end any refresh, clear the list, show empty state 1 and
        // hide the list, without any request.
        if (!LoginHelper.isLogin()) {
            currentPage = 1;
            mXRecyclerView.refreshComplete();
            mData.clear();
            mAdapter.notifyDataSetChanged();
            emptyLayout(1);
            mXRecyclerView.setVisibility(View.GONE);
            return;
        }

        mXRecyclerView.setVisibility(View.VISIBLE);
        // The API client is created on the first logged-in load and reused afterwards.
        if (service == null)
            service = new FollowApi(this);

        // The loading layout only covers a page-1 load with nothing on screen; refreshing a filled
        // list keeps the old items visible meanwhile.
        if (page == 1) {
            if (mData.isEmpty()) {
                if (isInit) {
                    isInit = false;
                    loadinglayout(15);
                } else {
                    loadinglayout();
                }
            }
        }
        LogUtils.d("dot", "blog list request");
        service.getBlogAuthors(page, new ParserSubscriber<BlogAuthorListBean>(getActivity()) {
            @Override
            protected void onSuccess(BlogAuthorListBean dataBean, CodeMsgBean codeMsg) {
                // Server page numbers override the local ones, so a load-more for page 3 that
                // comes back as page 2 leaves currentPage at 2.
                pageTotal = dataBean.page_total;
                currentPage = dataBean.page_num;
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();

                // Page 1 replaces the list and later pages append, so a refresh drops items loaded
                // from earlier pages.
                if (page == 1)
                    mData.clear();
                mData.addAll(dataBean.authorBlogList);

                document = dataBean.document;
                showListEmpty();

                // Load-more stops once PageNumUtils reports the last page from the server's
                // page_num and page_total.
                mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, pageTotal));
                // The factory gets the new item count before the adapter redraws, and the
                // blog-author unread count is cleared only on a successful load.
                postItemFactory.removeDevider(mData.size());
                mAdapter.notifyDataSetChanged();
                clearDotnum();
            }

            @Override
            protected void onError(ApiException e) {
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                // An expired cookie is handled like a logout: list and cache are cleared and empty
                // state 1 is shown together with the server message.
                if (e.isCookieExpire()) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    FollowCaceHelper.delBlogCache();
                    emptyLayout(1);
                    ToastUtils.showShort(e.getMessage());
                } else {
                    // Other errors show the failure layout only when nothing is listed; with items
                    // on screen they stay, a toast appears, and the no-more flag is recomputed
                    // from the unchanged page state.
                    if (mData.isEmpty())
                        failedLayout(e);
                    else {
                        mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, pageTotal));
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Null cache data is ignored; otherwise any empty layout is dismissed and the cached
     * authorBlogList replaces mData.
     */
    private void showBlogList(BlogAuthorListBean data) throws Exception {
        if (data != null) {
            dismissEmpty();
            mData.clear();
            mData.addAll(data.authorBlogList);
            mAdapter.setDataList(mData);
        }
    }

    /**
     * Removes through the iterator so the list can change during the scan, dropping every post by
     * that user rather than only the first. Callers refresh the adapter themselves.
     */
    private void notifyFavCancleEvent(EventFav eventFav) {
        if (mAdapter == null || mData.size() <= 0) {
            return;
        }
        for (Iterator<Object> iterator = mData.iterator(); iterator.hasNext(); ) {
            Object temp = iterator.next();
            if (temp instanceof PostBean) {
                PostBean last_read_bean = (PostBean) temp;
                if (last_read_bean.user_id.equals(eventFav.getObjectId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The cache is deleted even when nothing is shown; the list is cleared and hidden only when it
     * had items.
     */
    private void notifyLoginOut() {
        FollowCaceHelper.delBlogCache();
        if (!mData.isEmpty()) {
            mData.clear();
            mXRecyclerView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void pullRefreshList() {
        super.pullRefreshList();
        if (mXRecyclerView != null) {
            // refreshList is posted to a handler on the current thread, so it runs on a later pass
            // of the message loop instead of inside this call.
            new Handler().post(() -> refreshList());
        }
    }

    @Override
    public void refreshIfNeeded() {
        // Only refreshes while the fragment is visible.
        if (isVisible()) {
            if (mXRecyclerView != null) {
                mXRecyclerView.refreshIfNotLoading();
            }
        }
    }

    public void setRefreshStatus(boolean status) {
        if (mXRecyclerView != null) {
            mXRecyclerView.setRefresh(status);
        }

    }

    private void refreshList() {
        // An empty list loads page 1 directly; a filled list is scrolled to position 0 before the
        // XRecyclerView refresh starts.
        if (mData.isEmpty()) {
            loadData(1);
        } else {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.refresh();
        }
    }

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mXRecyclerView);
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
    public void fastBack(boolean isAnimated) {
        FabBtnUtils.fastBack(mXRecyclerView, mAdapter, isAnimated);
    }

    private void onBackClick(View v) {
        fastBack(true);
    }

    private void clearDotnum() {
        // The parent's follow-dot event is cleared of blog authors and sent on the bus only when
        // the parent is a FollowFragment; the unread-request helper is told to ignore blogs in
        // every case.
        if (getFollowparentEventBus() != null) {
            getFollowparentEventBus().clearBlogAuthorNum().sendRxBus();
        }
        UnreadFollowRequestUtils.ignoreBlog();
    }

    private EventFollowDot getFollowparentEventBus() {
        // Returns null when there is no parent or the parent is any other fragment.
        if (getParentFragment() != null && getParentFragment() instanceof FollowFragment) {
            return ((FollowFragment) getParentFragment()).followDot;
        }
        return null;
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();

    }

    private void showListEmpty() {
        // Empty list: show empty state 6 with the server's text, or the fallback string when that
        // text is blank, and remember what was shown. Otherwise hide the empty state.
        if (mData.isEmpty()) {
            emptyDocument = TextUtils.isEmpty(document) ? AppUtils.getString(R.string.empty_hint_go_blog_author) : document;
            emptyLayout(6, getResources().getString(R.string.empty_blog_author), emptyDocument);
        } else {
            dismissEmpty();
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Records start times for rows already on screen, which no attach callback covers when
        // page logging starts. Adapter positions are read one below the layout positions, so
        // layout positions 3 to 5 read items 2 to 4.
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
            if (mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (mVisibleItems != null && mExposuredItems != null && mPostVisibleItems != null && mPostExposuredItems != null) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) mXRecyclerView.getLayoutManager());
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which
                    // skips the scan.
                    if (firstPos >= 0 && lastPos >= firstPos) {
                        for (int i = firstPos - 1; i <= lastPos - 1; i++) {
                            Object o = mAdapter.getItem(i);
                            if (o instanceof PicItemBean) {
                                PicItemBean picItemBean = (PicItemBean) o;
                                if (!TextUtils.isEmpty(picItemBean.id)) {
                                    if (!mExposuredItems.contains(picItemBean.id)) {
                                        mVisibleItems.put(picItemBean.id, System.currentTimeMillis());
                                    }
                                }
                            }
                            if (o instanceof PostBean) {
                                PostBean postBean = (PostBean) o;
                                if (!TextUtils.isEmpty(postBean.postId)) {
                                    TjPostExposured tjPostExposured = new TjPostExposured(postBean);
                                    if (!mPostExposuredItems.contains(tjPostExposured)) {
                                        mPostVisibleItems.put(postBean.postId, System.currentTimeMillis());
                                    }
                                }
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
        // Closes the timing for rows still on screen with the same more-than-3000 ms rule as
        // detach, then clears both start-time maps so the next startPageLog times from scratch.
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
            if (mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (mVisibleItems != null && mExposuredItems != null) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) mXRecyclerView.getLayoutManager());
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (firstPos >= 0 && lastPos >= firstPos) {
                        for (int i = firstPos - 1; i <= lastPos - 1; i++) {
                            Object o = mAdapter.getItem(i);
                            if (o instanceof PicItemBean) {
                                PicItemBean picItemBean = (PicItemBean) o;
                                if (!TextUtils.isEmpty(picItemBean.id)) {
                                    if (!mExposuredItems.contains(picItemBean.id)) {
                                        Long timestamp = mVisibleItems.get(picItemBean.id);
                                        if (timestamp != null) {
                                            long duration = System.currentTimeMillis() - timestamp;
                                            if (duration > 3000) {
                                                mExposuredItems.add(picItemBean.id);
                                            }
                                        }
                                    }
                                }
                            }
                            if (o instanceof PostBean) {
                                PostBean postBean = (PostBean) o;
                                if (!TextUtils.isEmpty(postBean.postId)) {
                                    TjPostExposured tjPostExposured = new TjPostExposured(postBean);
                                    if (!mPostExposuredItems.contains(tjPostExposured)) {
                                        Long timestamp = mPostVisibleItems.get(postBean.postId);
                                        if (timestamp != null) {
                                            long duration = System.currentTimeMillis() - timestamp;
                                            if (duration > 3000) {
                                                mPostExposuredItems.add(tjPostExposured);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mVisibleItems.clear();
                    mPostVisibleItems.clear();
                }
            }
        }
        // Picture ids are uploaded in chunks of 50: 120 ids give uploads of 50, 50 and 20, while
        // exactly 50 gives one upload inside the loop, index drops back to 0 and no trailing call
        // follows.
        if (mExposuredItems != null && !mExposuredItems.isEmpty()) {
            int index = 0;
            JSONArray picArray = new JSONArray();
            Iterator<String> iterator = mExposuredItems.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                index++;
                picArray.put(id);
                if (index >= 50) {
                    uploadExposuredItems(picArray);
                    picArray = new JSONArray();
                    index = 0;
                }
            }
            if (index > 0) {
                uploadExposuredItems(picArray);
            }
            mExposuredItems.clear();
        }
        // Posts use the same 50-item batching with four arrays filled side by side, so index k of
        // each describes the same post; the type and media values are fixed for every entry.
        if (mPostExposuredItems != null && !mPostExposuredItems.isEmpty()) {
            int index = 0;
            JSONArray postIds = new JSONArray();
            JSONArray postTypes = new JSONArray();
            JSONArray mediaTypes = new JSONArray();
            JSONArray topicIds = new JSONArray();
            Iterator<TjPostExposured> iterator = mPostExposuredItems.iterator();
            while (iterator.hasNext()) {
                TjPostExposured temp = iterator.next();
                index++;
                postIds.put(temp.postId);
                postTypes.put("0");
                mediaTypes.put("02");
                topicIds.put(temp.topicId);
                if (index >= 50) {
                    uploadPostExposuredItems(postIds, postTypes, mediaTypes, topicIds);
                    postIds = new JSONArray();
                    postTypes = new JSONArray();
                    mediaTypes = new JSONArray();
                    topicIds = new JSONArray();
                    index = 0;
                }
            }
            if (index > 0) {
                uploadPostExposuredItems(postIds, postTypes, mediaTypes, topicIds);
            }
            // Uploaded exposures are cleared, so a post can be reported again after another full
            // visible period.
            mPostExposuredItems.clear();
        }

    }

    /**
     * Sends one picture-exposure log carrying the id array as a JSON string and a fixed source
     * tag.
     */
    private void uploadExposuredItems(JSONArray picIds) {
        PointLog.upload(new String[]{
                        "picture_ids",
                        "soure_type"},
                new String[]{
                        picIds.toString(),
                        "bzpage"},
                "99",
                "050",
                "001");
        LogUtils.print("看图曝光上传", picIds.toString());
    }

    /**
     * Forwards the four arrays with the fixed source tag; the infoPriority array, which
     * stopPageLog fills from postTypes, is passed after mediaTypes.
     */
    private void uploadPostExposuredItems(JSONArray postIds, JSONArray infoPriority, JSONArray mediaTypes, JSONArray topicIds) {
        PointLogTopicUtils.topic_post_exposured(postIds, mediaTypes, infoPriority, "bzpage");
    }
}

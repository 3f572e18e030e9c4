/*
 * Shows a star-role home page: a header fed by one home request and, under it, a paged list of hot
 * posts in an XRecyclerView. The first lazy load, a pull-to-refresh and retry all call
 * requestStarRoleHomeDataSources, whose success sets the header and asks for hot-post page 1.
 * loadHotDataSuccess then merges each page into mDataSources, the list the adapter shares. RxBus
 * events change like, comment, share and vote state in place, or remove deleted posts. View
 * attach/detach and the page-log start/stop hooks time how long each post is visible; posts seen
 * for over 3000 ms are queued in mExposureItems and uploaded in batches of 50 when page logging
 * stops.
 */
package com.sina.anime.ui.activity.home.star;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.dimensional.StarRoleHomeBean;
import com.sina.anime.bean.dimensional.StarRolePostListBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.VoteManager;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.ui.factory.ImageFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.ui.factory.home.dimensional.StarHomeDimensionalHeaderFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class StarDimensionalFragment extends BaseAndroidFragment implements FastBackBehavior {
    /**
     * Home data for the header; null until a home request succeeds, replaced by each success, and
     * also carries the hot-list status the header shows.
     */
    private StarRoleHomeBean mHomeBean;
    private HomeApi mHomeService = new HomeApi(this);
    private FixedRecyclerItemInfo mHeaderItemInfo;
    /**
     * Holds mDataSources by reference, so posts added to or removed from that list must be
     * followed by a notify call on this adapter.
     */
    PostAssemblyRecyclerAdapter mAdapter;
    private PostItemFactory postItemFactory;
    private List<PostBean> mDataSources = new ArrayList<>();
    /**
     * Page number the server last reported, never below 1; load-more asks for the page after it.
     */
    private int mCurrentPage = 1;
    @BindView(R.id.rv_star_home)
    XRecyclerView mStarHomeRecyclerView;
    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;
    /**
     * 埋点：帖子开始可见的时间
     */
    Map<String, Long> mVisibleItems = new HashMap<>();
    /**
     * 埋点：已曝光列表
     */
    List<TjPostExposured> mExposureItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home_star_dimensional;
    }

    @Override
    protected void configViews() {
        initRecyclerView();
        initRxBus();
        loadinglayout(36);
    }

    /**
     * Page logging resumes: stopPageLog cleared every visibility timer, and posts already on
     * screen get no new attach callback, so their timers are restarted here.
     */
    @Override
    public void startPageLog() {
        super.startPageLog();
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty() && mStarHomeRecyclerView != null && mStarHomeRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mVisibleItems != null && mExposureItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mStarHomeRecyclerView.getLayoutManager();
            int first, end;
            first = layoutManager.findFirstVisibleItemPosition();
            end = layoutManager.findLastVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the loop is
            // skipped then.
            if (first >= 0 && end >= first) {
                // Layout positions are one ahead of the adapter's items, hence the shift. Example:
                // visible positions 1..3 check adapter items 0..2.
                for (int p = first - 1; p <= (end - 1); p++) {
                    Object o = mAdapter.getItem(p);
                    if (o instanceof PostBean) {
                        PostBean data = (PostBean) o;
                        if (!TextUtils.isEmpty(data.postId)) {
                            TjPostExposured ex = new TjPostExposured(data);
                            // A post already queued for upload does not get its timer restarted.
                            if (!mExposureItems.contains(ex)) {
                                mVisibleItems.put(data.postId, System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Page logging stops: visible posts whose timer started over 3000 ms ago are queued, every
     * timer is dropped, then the queue is uploaded and emptied.
     */
    @Override
    public void stopPageLog() {
        super.stopPageLog();

        // 保存可见列表埋点
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty() && mStarHomeRecyclerView != null && mStarHomeRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mVisibleItems != null && mExposureItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mStarHomeRecyclerView.getLayoutManager();
            int first, end;
            first = layoutManager.findFirstVisibleItemPosition();
            end = layoutManager.findLastVisibleItemPosition();
            if (first >= 0 && end >= first) {
                for (int p = first - 1; p <= (end - 1); p++) {
                    Object o = mAdapter.getItem(p);
                    if (o instanceof PostBean) {
                        PostBean data = (PostBean) o;
                        if (!TextUtils.isEmpty(data.postId)) {
                            TjPostExposured ex = new TjPostExposured(data);
                            if (!mExposureItems.contains(ex)) {
                                Long startVisibleTime = mVisibleItems.get(data.postId);
                                if (startVisibleTime != null) {
                                    if ((System.currentTimeMillis() - startVisibleTime) > 3000) {
                                        mExposureItems.add(ex);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Timers are cleared even for posts that stayed under 3000 ms, so a later startPageLog
            // starts their count again from zero.
            mVisibleItems.clear();
        }
        // 上报曝光列表，每50条一批，然后清空
        if (mExposureItems != null && !mExposureItems.isEmpty()) {
            // Four parallel arrays: index k in each holds one field of the same post.
            JSONArray ids = new JSONArray();
            JSONArray sorts = new JSONArray();
            JSONArray postTypes = new JSONArray();
            JSONArray topicIds = new JSONArray();
            int currentCount = 0;
            for (TjPostExposured item : mExposureItems) {
                currentCount++;
                ids.put(item.postId);
                sorts.put(item.postSort);
                postTypes.put(item.postType);
                topicIds.put(item.topicId);

                // Each full batch of 50 goes out at once. Example: 120 queued posts upload as 50,
                // 50 and then 20 after the loop.
                if (currentCount >= 50) {
                    uploadExposureItems(ids, sorts, postTypes, topicIds);
                    currentCount = 0;
                    ids = new JSONArray();
                    sorts = new JSONArray();
                    postTypes = new JSONArray();
                    topicIds = new JSONArray();
                }
            }
            // Sends the last partial batch; skipped when the count was an exact multiple of 50.
            if (currentCount > 0) {
                uploadExposureItems(ids, sorts, postTypes, topicIds);
            }
            // After the upload the same post can be counted and sent again in a later visible
            // period.
            mExposureItems.clear();
        }
    }

    private void onFastBackClick(View view) {
        fastBack(true);
    }

    @Override
    public void fastBack(boolean canShowHeader) {
        PointLogTopicUtils.dimensinal_home_fast_back_btn_click();
        FabBtnUtils.fastBack(mStarHomeRecyclerView, mAdapter, canShowHeader);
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
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mStarHomeRecyclerView);
    }

    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        requestStarRoleHomeDataSources();
    }

    /**
     * Dispatches bus events by type. A forbidden status clears like flags and refreshes, a
     * login-required status only refreshes, and counter events change matching posts in place.
     */
    private void onRxBusEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) event;
            if (status.isForbidden()) {
                notifyLoginOut();
            }

            if (status.isForbidden() || status.isLoginRequired()) {
                mStarHomeRecyclerView.refresh();
            }
        } else if (event instanceof EventZan) {
            refreshItemLikeNumber(((EventZan) event), mDataSources, postItemFactory);
        } else if (event instanceof EventComment) {
            refreshItemCommentNumber((EventComment) event, mDataSources, mAdapter);
        } else if (event instanceof EventShare) {
            refreshItemShareNumber((EventShare) event, mDataSources, mAdapter);
        } else if (event instanceof EventPost) {
            EventPost eventPost = (EventPost) event;
            // Only delete events with a post id are handled, and only when posts are loaded.
            if (mAdapter != null && mDataSources != null && !mDataSources.isEmpty() && !StringUtils.isEmpty(eventPost.postId) && eventPost.isDel()) {
                deleteMyPost(eventPost);
            }
        } else if (event instanceof VoteResultBean) { // 投票结果回传
            // Passes the factory's view list so VoteManager can update vote views that are already
            // bound.
            VoteManager.updateVotePost(mDataSources, (VoteResultBean) event, mAdapter, postItemFactory.mViewList, true);
        }
    }

    @Override
    public void pullRefreshList() {
        super.pullRefreshList();
        if (mStarHomeRecyclerView != null) {
            // A Handler made here uses this thread's looper, so loadOrScrollToTop runs on a later
            // pass of the message queue, not inside this call.
            Handler handler = new Handler();
            handler.post(() -> {
                loadOrScrollToTop();
            });
        }
    }

    /**
     * Removes only the first post whose id matches, then redraws the whole list.
     */
    private void deleteMyPost(EventPost eventPost) {
        if (mDataSources.isEmpty()) {
            return;
        }
        for (int i = 0; i < mDataSources.size(); i++) {
            if (mDataSources.get(i) != null) {
                PostBean post = mDataSources.get(i);
                if (post.postId.equals(eventPost.postId)) {
                    mDataSources.remove(post);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 加载数据或滚动至头部
     */
    private void loadOrScrollToTop() {
        // With no posts the full page is reloaded behind the loading view; otherwise the list
        // jumps to the top and starts its pull refresh, which reaches
        // requestStarRoleHomeDataSources through onRefresh.
        if (mDataSources.isEmpty()) {
            loadinglayout();
            requestStarRoleHomeDataSources();
        } else {
            mStarHomeRecyclerView.scrollToPosition(0);
            mStarHomeRecyclerView.refresh();
        }
    }

    private void initRecyclerView() {
        mStarHomeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PostAssemblyRecyclerAdapter(mDataSources) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostItemFactory.TopicItem topicItem = (PostItemFactory.TopicItem) holder;
                    PostBean data = topicItem.getData();
                    if (data != null && !TextUtils.isEmpty(data.postId)) {
                        TjPostExposured ex = new TjPostExposured(data);
                        if (!mExposureItems.contains(ex)) {
                            mVisibleItems.put(data.postId, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostItemFactory.TopicItem topicItem = (PostItemFactory.TopicItem) holder;
                    PostBean data = topicItem.getData();
                    if (data != null && !TextUtils.isEmpty(data.postId)) {
                        TjPostExposured ex = new TjPostExposured(data);
                        if (!mExposureItems.contains(ex)) {
                            Long startVisibleTime = mVisibleItems.get(data.postId);
                            if (startVisibleTime != null) {
                                if ((System.currentTimeMillis() - startVisibleTime) > 3000) {
                                    mExposureItems.add(ex);
                                }
                                mVisibleItems.remove(data.postId);
                            }
                        }
                    }
                }
            }

            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewRecycled(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostItemFactory.TopicItem item = (PostItemFactory.TopicItem) holder;
                    if (item.getImageFactory() != null) {
                        for (ImageFactory.Item subItem : item.getImageFactory().getItems()) {
                            Glide.with(subItem.mImgPoster).clear(subItem.mImgPoster);
                        }
                    }
                }
            }
        };
        StarHomeDimensionalHeaderFactory headerItemFactory = new StarHomeDimensionalHeaderFactory();
        headerItemFactory.setOnReTryListener(hotOnReTryListener);
        // The header is added while mHomeBean may still be null; later updates go through
        // mHeaderItemInfo.setData.
        mHeaderItemInfo = mAdapter.addHeaderItem(headerItemFactory, mHomeBean);

        mStarHomeRecyclerView.setItemAnimator(null);
        mAdapter.toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
        setPostAssemblyRecyclerAdapter(mAdapter);
        // Registered after the header, so posts come after the header in the adapter.
        postItemFactory = new PostItemFactory(this, this);
        mAdapter.addItemFactory(postItemFactory);
        // Pull refresh reloads header and posts from scratch; load-more asks for the page after
        // mCurrentPage.
        mStarHomeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestStarRoleHomeDataSources();
            }

            @Override
            public void onLoadMore() {
                requestHotPostList(mCurrentPage + 1);
            }
        });
        mStarHomeRecyclerView.setAdapter(mAdapter);
        mStarHomeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkFastBackShowState();
            }
        });
        btnFastBack.setOnClickListener(v -> onFastBackClick(v));
    }

    private void initRxBus() {
        // Registered through addDisposable; every bus event is sent on to onRxBusEvent.
        addDisposable(RxBus.observe().subscribe(event -> {
            onRxBusEvent(event);
        }));
    }

    /**
     * 加载热门列表成功
     */
    private void loadHotDataSuccess(StarRolePostListBean bean, int requestPage) {
        // Both indicators are ended because this handles both refresh and load-more results.
        mStarHomeRecyclerView.refreshComplete();
        mStarHomeRecyclerView.loadMoreComplete();
        // A page_num of 1 or less counts as the first page, which replaces the list and does not
        // append to it.
        mCurrentPage = bean.page_num > 1 ? bean.page_num : 1;
        if (mCurrentPage == 1) {
            mDataSources.clear();
        }
        // Example: page_num 3 with page_total 3 turns load-more off; page 2 of 3 keeps it on.
        if (mCurrentPage >= bean.page_total) {
            mStarHomeRecyclerView.setNoMore(true);
        } else {
            mStarHomeRecyclerView.setNoMore(false);
        }
        bean.ressetPostBean(true, 0);
        // The empty state (hotListStatus 1) is shown only when page 1 came back empty and no posts
        // are held, and the footer is then hidden.
        if (requestPage == 1 && bean.postList.isEmpty() && mDataSources.isEmpty()) {
            //帖子列表为空
            mHomeBean.hotListStatus = 1;
            mHeaderItemInfo.setData(mHomeBean);
            mStarHomeRecyclerView.setFootViewVisible(false);
        } else {
            // Status 0 is the normal list; the header is reset only when an empty (1) or error (2)
            // state was showing.
            if (mHomeBean.hotListStatus != 0) {
                mHomeBean.hotListStatus = 0;
                mHeaderItemInfo.setData(mHomeBean);
                mStarHomeRecyclerView.setFootViewVisible(true);
            }
        }
        // Read before addAll and offset by 2, the same offset used for post positions elsewhere.
        // Example: 20 posts held and 10 arrive, so positions 22..31 are inserted.
        int startPosition = mDataSources.size() + 2;
        mDataSources.addAll(bean.postList);
        if (mCurrentPage == 1) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRangeInserted(startPosition, bean.postList.size());
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static StarDimensionalFragment newInstance() {
        Bundle arguments = new Bundle();
        StarDimensionalFragment fragment = new StarDimensionalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Handles the forbidden status: every post's liked flag is reset and the list redrawn.
     */
    private void notifyLoginOut() {
        if (!mDataSources.isEmpty()) {
            for (int i = 0; i < mDataSources.size(); i++) {
                PostBean postBean = mDataSources.get(i);
                if (postBean != null) {
                    postBean.isZan = false;
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新点赞
     */
    private void refreshItemLikeNumber(EventZan eventZan, List<PostBean> dataSources, PostItemFactory factory) {
        if (dataSources != null && !dataSources.isEmpty() && factory != null
                && eventZan != null && !TextUtils.isEmpty(eventZan.getObjId())) {
            for (PostBean mItem : dataSources) {
                // Only objType 2 events update posts here.
                if (eventZan.getObjType() == 2) {
                    if (eventZan.getObjId().equals(mItem.postId)
                            && mItem.isZan != eventZan.isZan()) {
                        mItem.isZan = eventZan.isZan();
                        if (mItem.isZan) {
                            mItem.postLikeNum++;
                        } else {
                            mItem.postLikeNum--;
                        }
                        // Redraws through the factory, not the adapter; the loop does not stop, so
                        // every post with this id is updated.
                        factory.notifyLikeViewUpdate(mItem);
                    }
                }
            }
        }
    }

    /**
     * 刷新评论
     */
    private void refreshItemCommentNumber(EventComment eventComment, List<PostBean> dataSources, AssemblyRecyclerAdapter adapter) {
        if (dataSources == null || dataSources.isEmpty() || adapter == null
                || eventComment == null || TextUtils.isEmpty(eventComment.getObjectId1())) {
            return;
        }
        for (int i = 0; i < dataSources.size(); i++) {
            PostBean mItem = dataSources.get(i);
            if (mItem.postId.equals(eventComment.getObjectId1())) {
                // A sent comment adds one; any other event sets the count from the event. Example:
                // 5 becomes 6 on send, or 3 when mCommentNum is 3.
                if (eventComment.isSend()) {
                    mItem.postCommentNum++;
                } else {
                    mItem.postCommentNum = eventComment.mCommentNum;
                }
                // List index i sits at adapter position i + 2; only the first matching post is
                // changed.
                adapter.notifyItemChanged(i + 2);
                break;
            }
        }
    }

    /**
     * 刷新分享
     */
    private void refreshItemShareNumber(EventShare eventShare, List<PostBean> dataSources, AssemblyRecyclerAdapter adapter) {
        // Only successful shares (status 1) of the "post" type are counted.
        if (!TextUtils.equals("post", eventShare.shareType) || eventShare.status != 1 || adapter == null || dataSources.isEmpty() || TextUtils.isEmpty(eventShare.id)) {
            return;
        }
        for (int i = 0; i < dataSources.size(); i++) {
            PostBean mItem = dataSources.get(i);
            if (TextUtils.equals(eventShare.id, mItem.postId)) {
                mItem.postShareNum++;
                adapter.notifyItemChanged(i + 2);
                break;
            }
        }
    }

    /**
     * 请求：热门帖子列表
     */
    private void requestHotPostList(int page) {
        // The page is passed through so loadHotDataSuccess can tell when page 1 came back empty.
        addDisposable(mHomeService.getHotPosts(new ParserSubscriber<StarRolePostListBean>() {
            private void handleHotData(StarRolePostListBean bean, int requestPage) {
                loadHotDataSuccess(bean, requestPage);
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                mStarHomeRecyclerView.loadMoreComplete();
                mStarHomeRecyclerView.refreshComplete();
                // With no posts shown, the error goes into the header as hotListStatus 2, and
                // paging and the footer are turned off; otherwise only a toast appears.
                if (mDataSources.isEmpty()) {
                    mHomeBean.error_message = ex.getMessage();
                    mHomeBean.hotListStatus = 2;
                    mHeaderItemInfo.setData(mHomeBean);
                    mStarHomeRecyclerView.setNoMore(true);
                    mStarHomeRecyclerView.setFootViewVisible(false);
                } else {
                    ToastUtils.showShort(ex.getMessage());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onSuccess(@NonNull StarRolePostListBean responseBody, CodeMsgBean status) {
                // 投递到列表的消息队列中处理
                mStarHomeRecyclerView.post(() -> {
                    handleHotData(responseBody, page);
                });
            }
        }, page));
    }

    /**
     * 请求：页面数据源
     */
    private void requestStarRoleHomeDataSources() {
        // The home data must arrive before posts: only its success starts the request for hot-post
        // page 1.
        addDisposable(mHomeService.getStarRoleHome(new ParserSubscriber<StarRoleHomeBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                // Full-page failure view only when no posts are shown; otherwise a toast keeps the
                // current list.
                if (mDataSources.isEmpty()) {
                    failedLayout(ex.getMessage());
                } else {
                    ToastUtils.showShort(ex.getMessage());
                }
                mStarHomeRecyclerView.refreshComplete();
            }

            @Override
            protected void onSuccess(@NonNull StarRoleHomeBean responseBody, CodeMsgBean status) {
                mHomeBean = responseBody;
                mAdapter.setNotifyOnChange(false);
                mHeaderItemInfo.setData(mHomeBean);
                requestHotPostList(1);
                dismissEmpty();
                // Warns the user, while the page is visible, that the network is unavailable even
                // though the request succeeded.
                if (isFragmentVisible() && !NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShortRes(R.string.error_net_unavailable);
                }
            }
        }));
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @Override
    public String getPageName() {
        return "星次元聚合页";
    }


    @Override
    public void onRetry() {
        super.onRetry();
        requestStarRoleHomeDataSources();
    }


    //callbacks
    EmptyLayoutView.OnReTryListener hotOnReTryListener = new EmptyLayoutView.OnReTryListener() {
        @Override
        public void onRetry() {
            requestHotPostList(1);
        }

        @Override
        public void onMultiFunction(int code) {
        }
    };

    /**
     * 埋点：曝光帖子上报
     * 上传参数
     */
    private void uploadExposureItems(JSONArray ids, JSONArray sorts, JSONArray postTypes, JSONArray topicIds) {
        // Sends ids, types and sorts under the "star_dimensionp" tag; types are passed before
        // sorts, unlike the parameter order.
        PointLogTopicUtils.topic_post_exposured(ids, postTypes, sorts, "star_dimensionp");
    }

}

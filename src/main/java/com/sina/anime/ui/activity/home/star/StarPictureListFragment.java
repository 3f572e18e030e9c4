/*
 * Shows a paged, pull-to-refresh list of picture posts, keeps its rows in step with app-wide RxBus
 * events, and logs which posts stayed on screen long enough to count as exposed. Requests go
 * through HomeApi, and each success either replaces or extends mDataSources, which is the same
 * list the adapter was built on, before the adapter is notified. Bus events for follows, comments,
 * likes, shares, deletions and votes edit matching PostBean entries in that shared list in place
 * and then redraw the affected rows. Exposure timing moves from view attach and detach, and from
 * startPageLog, into mVisibleItems. Qualifying posts pass into mExposureItems, which stopPageLog
 * uploads in batches of 50 and then clears.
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
import com.sina.anime.bean.pic.PictureListBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.VoteManager;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.ui.factory.ImageFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * DESC : 图片聚合列表
 */
public class StarPictureListFragment extends BaseAndroidFragment implements
        FastBackBehavior {

    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;
    @BindView(R.id.picture_recycler_view)
    XRecyclerView mPictureRecyclerView;

    /**
     * Created in initRecyclerView over mDataSources and stays null until configViews runs, which
     * is why several event handlers check it before use.
     */
    private PostAssemblyRecyclerAdapter assemblyRecyclerAdapter;
    private PostItemFactory postItemFactory;//帖子的工厂

    private HomeApi mService = new HomeApi(this);
    /**
     * Set from the server's page_num on each successful response, never below 1; onLoadMore
     * requests this value plus one.
     */
    private int mCurrentPageNumber = 1;
    /**
     * The same list instance the adapter renders, so adding, removing or editing entries here
     * changes the rows as soon as the adapter is notified.
     */
    private List<PostBean> mDataSources = new ArrayList<>();

    /**
     * Maps a postId to the time in milliseconds when its row became visible; an entry lives only
     * until the row detaches or the page stops logging.
     */
    Map<String, Long> mVisibleItems = new HashMap<>();
    /**
     * Posts that were on screen for more than 3000 ms and are waiting for stopPageLog to upload
     * them; contains checks against this list keep a counted post from being timed again.
     */
    List<TjPostExposured> mExposureItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home_star_picture_list;
    }

    @Override
    protected void configViews() {
        // The adapter and item factory are built here, before the RxBus subscription, so the event
        // handlers find them already set.
        initRecyclerView();
        btnFastBack.setOnClickListener(v -> onFastBackClick(v));
        loadinglayout(37);
        initRxBus();
    }

    @Override
    public boolean isLazyLoadFragment() {
        // Because of this, configViews does not fetch data; the first request for page 1 waits for
        // onFirstLoadFragment.
        return true;
    }

    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        requestPictureListDataSources(1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestPictureListDataSources(1);
    }

    @Override
    public void pullRefreshList() {
        super.pullRefreshList();
        if (mPictureRecyclerView != null) {
            // The refresh is posted to a Handler on the current thread's looper, so it runs after
            // the current message has finished rather than inside it.
            new Handler().post(() -> refreshPictureList());
        }
    }

    /**
     * 快速返回事件处理
     */
    private void onFastBackClick(View v) {
        fastBack(true);
    }

    /**
     * 分享事件的响应处理
     */
    private void onShareEventReceived(Object object) {
        EventShare share = (EventShare) object;
        refreshItemShareNumber(share, mDataSources, assemblyRecyclerAdapter);
    }

    /**
     * 删除我的帖子事件的响应
     */
    private void deleteMyPost(EventPost object) {
        // Removes only the first entry whose postId matches, skipping null slots, and redraws the
        // whole list because the positions of every later row shift.
        if (mDataSources.isEmpty()) return;
        for (int i = 0; i < mDataSources.size(); i++) {
            if (mDataSources.get(i) == null) {
                continue;
            }
            PostBean bean = mDataSources.get(i);
            if (bean.postId.equals(object.postId)) {
                mDataSources.remove(bean);
                if (assemblyRecyclerAdapter != null) {
                    assemblyRecyclerAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * 监听RxBus事件，刷新相应的ListView的Item
     *
     * @throws Exception
     */
    private void onRxEvent(Object event) throws Exception {
        // Dispatches on the event's type; each branch finds the matching posts in mDataSources,
        // changes them in place and notifies the adapter or the factory.
        if (event instanceof EventFav) { //用户关注事件的RxBus
            EventFav fav = (EventFav) event;
            refreshItemFavState(fav.getObjectId(), fav.getFavState(), mDataSources, assemblyRecyclerAdapter);
        } else if (event instanceof EventComment) {//用户评论事件的RxBus，用于刷新评论数
            refreshItemCommentNumber((EventComment) event, mDataSources, assemblyRecyclerAdapter);
        } else if (event instanceof EventZan) {//点赞事件的RxBus，用于刷新点赞数目
            refreshItemLikeNumber((EventZan) event, mDataSources, postItemFactory);
        } else if (event instanceof ResponseStatus) {
            // A ResponseStatus event shows the pull indicator and reloads from page 1, replacing
            // the current list on success.
            mPictureRecyclerView.refresh();
            requestPictureListDataSources(1);
        } else if (event instanceof EventShare) {//分享事件的RxBus
            // Share handling is posted to the recycler view's message queue, so it runs later on
            // the UI thread instead of at once.
            mPictureRecyclerView.post(() -> onShareEventReceived(event));
        } else if (event instanceof EventPost) {//删除我的帖子
            EventPost object = (EventPost) event;
            if (assemblyRecyclerAdapter != null && mDataSources != null && !mDataSources.isEmpty()) {
                // Work is done only when the list is populated, the event carries a post id and
                // the event is a deletion.
                if (StringUtils.isEmpty(object.postId)) return;
                if (object.isDel()) {//删除贴子
                    deleteMyPost(object);
                }
            }
        } else if (event instanceof VoteResultBean) {//投票
            // Vote results are handed to VoteManager along with the shared list, the adapter and
            // the factory's view list.
            VoteManager.updateVotePost(
                    mDataSources,
                    (VoteResultBean) event,
                    assemblyRecyclerAdapter,
                    postItemFactory.mViewList,
                    false);
        }
    }

    /**
     * 刷新
     */
    private void refreshPictureList() {
        // With nothing loaded yet, this shows the loading layout and fetches page 1 directly;
        // otherwise it scrolls to the top and starts the list's own refresh.
        if (mDataSources.isEmpty()) {
            loadinglayout();
            requestPictureListDataSources(1);
        } else {
            mPictureRecyclerView.scrollToPosition(0);
            mPictureRecyclerView.refresh();
        }
    }

    /**
     * 初始化ListView
     */
    private void initRecyclerView() {
        // This anonymous subclass adds exposure timing: attaching a post row records a start time,
        // and detaching it checks how long the row was on screen.
        assemblyRecyclerAdapter = new PostAssemblyRecyclerAdapter(mDataSources) {

            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);

                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean data = ((PostItemFactory.TopicItem) holder).getData();
                    if (data != null && !TextUtils.isEmpty(data.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(data);
                        // A post already in mExposureItems is not timed again.
                        if (!mExposureItems.contains(tjPostExposured)) {
                            mVisibleItems.put(data.postId, System.currentTimeMillis());
                        }
                    }

                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);

                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean data = ((PostItemFactory.TopicItem) holder).getData();
                    if (data != null && !TextUtils.isEmpty(data.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(data);
                        if (!mExposureItems.contains(tjPostExposured)) {
                            Long time = mVisibleItems.get(data.postId);
                            if (time != null) {
                                // Example: attached at 10000 ms and detached at 13500 ms gives
                                // 3500 > 3000, so the post is counted; detached at 12000 ms, it is
                                // not. The entry is removed either way, so the next attach starts
                                // a fresh timer.
                                if ((System.currentTimeMillis() - time) > 3000L) {
                                    mExposureItems.add(tjPostExposured);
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

                // When a post row is recycled, this clears the Glide requests on each of its
                // poster image views, except while a pull refresh is in progress.
                if (holder instanceof PostItemFactory.TopicItem && mPictureRecyclerView != null && !mPictureRecyclerView.isPullRefresh()) {
                    PostItemFactory.TopicItem topicItem = (PostItemFactory.TopicItem) holder;
                    if (topicItem.getImageFactory() != null) {
                        List<ImageFactory.Item> items = topicItem.getImageFactory().getItems();
                        for (ImageFactory.Item item : items) {
                            Glide.with(item.mImgPoster).clear(item.mImgPoster);
                        }
                    }
                }
            }
        };

        postItemFactory = new PostItemFactory(this, this);

        assemblyRecyclerAdapter.addItemFactory(postItemFactory);
        // The 48dp dimension is converted to whole pixels for the adapter.
        assemblyRecyclerAdapter.toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);

        setPostAssemblyRecyclerAdapter(assemblyRecyclerAdapter);

        mPictureRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, row changes and insertions appear without animation.
        mPictureRecyclerView.setItemAnimator(null);
        mPictureRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh always reloads page 1, which clears the list on success.
                requestPictureListDataSources(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last one the server reported.
                requestPictureListDataSources(mCurrentPageNumber + 1);
            }
        });
        mPictureRecyclerView.setAdapter(assemblyRecyclerAdapter);

        mPictureRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fast-back button's visibility is checked again on every scroll.
                checkFastBackShowState();
            }
        });

    }

    /**
     * 注册RxBus
     */
    private void initRxBus() {
        // The bus subscription is handed to addDisposable in the same way as the network requests.
        addDisposable(RxBus.getInstance().subscribe(event -> onRxEvent(event)));
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static StarPictureListFragment newInstance() {
        Bundle args = new Bundle();
        StarPictureListFragment fragment = new StarPictureListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新评论数
     */
    private void refreshItemCommentNumber(EventComment eventComment, List<PostBean> bindBeans, AssemblyRecyclerAdapter adapter) {
        if (bindBeans == null || bindBeans.isEmpty() || adapter == null || eventComment == null || TextUtils.isEmpty(eventComment.getObjectId1()))
            return;
        for (int i = 0; i < bindBeans.size(); i++) {
            PostBean postBean = bindBeans.get(i);
            if (postBean.postId.equals(eventComment.getObjectId1())) {// 找到事件对应的PostBean
                // Sending a comment adds one to the count (5 becomes 6). Any other comment event
                // replaces the count with mCommentNum from the event. The loop stops at the first
                // matching post.
                if (eventComment.isSend()) {
                    long commentNumber = postBean.postCommentNum + 1;// 发送评论，评论数+1
                    postBean.postCommentNum = commentNumber;
                } else if (!eventComment.isSend()) {
                    postBean.postCommentNum = eventComment.mCommentNum;
                }
                adapter.notifyItemChanged(i + 1);// 列表头部占一个位置，所以这里的i还需要+1
                break;
            }
        }
    }

    /**
     * 刷新帖子关注状态
     *
     * @param uid     用户ID
     * @param favType 是否关注
     */
    private void refreshItemFavState(String uid, boolean favType, List<PostBean> bindBeans, AssemblyRecyclerAdapter adapter) {
        for (int i = 0; i < bindBeans.size(); i++) {
            PostBean postBean = bindBeans.get(i);
            // There is no break, so every post by that user takes the new follow state.
            if (TextUtils.equals(uid, postBean.user_id)) {
                postBean.isFollow = favType;
                adapter.notifyItemChanged(i + 1);// 列表头部占一个位置，所以这里的i还需要+1
            }
        }
    }

    /**
     * 刷新点赞数
     */
    private void refreshItemLikeNumber(EventZan eventZan, List<PostBean> bindBeans, PostItemFactory factory) {
        if (bindBeans == null || bindBeans.isEmpty() || factory == null || eventZan == null || TextUtils.isEmpty(eventZan.getObjId()))
            return;
        for (PostBean bindBean : bindBeans) {
            // Only like events whose object type is 2 affect posts here.
            if (eventZan.getObjType() != 2) continue;
            if (eventZan.getObjId().equals(bindBean.postId)) {
                // If the post already shows this state, it is skipped, so a repeated event cannot
                // change the count twice. Example: isZan false with postLikeNum 10, then an event
                // with isZan true gives true and 11; a second identical event is skipped.
                if (bindBean.isZan == eventZan.isZan()) {
                    continue;
                } else {
                    bindBean.isZan = eventZan.isZan();
                    if (bindBean.isZan) {
                        bindBean.postLikeNum++;
                    } else {
                        bindBean.postLikeNum--;
                    }
                }
                // The like view is updated through the factory rather than through an adapter
                // notify.
                factory.notifyLikeViewUpdate(bindBean);//刷新帖子的点赞UI
            }
        }
    }

    /**
     * 刷新分享数
     */
    private void refreshItemShareNumber(EventShare eventShare, List<PostBean> bindBeans, AssemblyRecyclerAdapter adapter) {
        // Counts only shares of type "post" with status 1 and an id; the first matching post gets
        // one more share before the method returns.
        if (TextUtils.equals("post", eventShare.shareType) && eventShare.status == 1
                && adapter != null && !bindBeans.isEmpty() && !TextUtils.isEmpty(eventShare.id)) {
            for (int i = 0; i < bindBeans.size(); i++) {
                PostBean postBean = bindBeans.get(i);
                if (TextUtils.equals(eventShare.id, postBean.postId)) {
                    postBean.postShareNum++;
                    adapter.notifyItemChanged(i + 1);// 列表头部占一个位置，所以这里的i还需要+1
                    return;
                }
            }
        }
    }

    /**
     * 请求帖子列表数据
     */
    private void requestPictureListDataSources(int page) {
        // Requests the given page. The error and success paths both end the refresh and load-more
        // spinners.
        addDisposable(mService.getPictureList(new ParserSubscriber<PictureListBean>() {

            @Override
            protected void onError(@NonNull ApiException e) {
                mPictureRecyclerView.loadMoreComplete();
                mPictureRecyclerView.refreshComplete();
                // The full failure layout appears only when nothing is shown; otherwise the list
                // stays and a toast appears, with an empty string when the message is null.
                if (mDataSources.isEmpty()) {
                    failedLayout(e.getMessage());
                } else {
                    ToastUtils.showLong(e.getMessage() == null ? "" : e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull PictureListBean data, CodeMsgBean codeMsgBean) {
                // Example: a page_num of 0 or 1 gives 1; a page_num of 3 gives 3.
                mCurrentPageNumber = data.page_num <= 1 ? 1 : data.page_num;
                // An empty page leaves both the list and the no-more flag unchanged.
                if (!data.postList.isEmpty()) {
                    if (page == 1) {
                        mDataSources.clear();
                    }
                    data.ressetPostBean(false, 0);
                    mDataSources.addAll(data.postList);
                    if (page == 1) {
                        assemblyRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        // Example: with 20 posts loaded and 10 arriving, the size becomes 30 and
                        // the insertion is reported at position 20 for 10 items.
                        int itemPosition = mDataSources.size() - data.postList.size();
                        assemblyRecyclerAdapter.notifyItemRangeInserted(itemPosition, data.postList.size());
                    }
                    // Loading more stops once the current page reaches page_total. With
                    // page_total 5, page 5 is the last page requested.
                    if (mCurrentPageNumber >= data.page_total) {
                        mPictureRecyclerView.setNoMore(true);
                    } else {
                        mPictureRecyclerView.setNoMore(false);
                    }
                }
                // The footer is hidden when there is nothing loaded to show it under.
                if (mDataSources.isEmpty()) {
                    emptyLayout();
                    mPictureRecyclerView.setFootViewVisible(false);
                } else {
                    dismissEmpty();
                    mPictureRecyclerView.setFootViewVisible(true);
                }
                // Data may have come back while the network reports as unavailable; the toast
                // appears only if the fragment is visible.
                if (isFragmentVisible() && !NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShortRes(R.string.error_net_unavailable);
                }
                mPictureRecyclerView.refreshComplete();
                mPictureRecyclerView.loadMoreComplete();

            }
        }, page));
    }

    private void uploadExposureItems(JSONArray contentIds, JSONArray postSorts, JSONArray postTypes, JSONArray topicIds) {
        // Sends the collected ids, types and sorts, tagged with the fixed page name
        // "picture_page".
        PointLogTopicUtils.topic_post_exposured(contentIds, postTypes, postSorts, "picture_page");
    }

    @Override
    public String getPageName() {
        return "图片聚合页";
    }

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mPictureRecyclerView);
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
    public void fastBack(boolean isTab) {
        PointLogTopicUtils.dimensinal_home_fast_back_btn_click();
        // Logs the click first, then hands the scroll to the top to FabBtnUtils.
        FabBtnUtils.fastBack(mPictureRecyclerView, assemblyRecyclerAdapter, isTab);
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // When the page becomes visible, timers start for the post rows already on screen that
        // have not been counted yet.
        if (assemblyRecyclerAdapter != null && assemblyRecyclerAdapter.getDataList() != null && !assemblyRecyclerAdapter.getDataList().isEmpty()) {
            if (mPictureRecyclerView != null) {
                if (mPictureRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (mVisibleItems != null && mExposureItems != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mPictureRecyclerView.getLayoutManager();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                            // Layout positions are shifted down by one to index the data list,
                            // since the header holds position 0; the instanceof check skips
                            // anything that is not a PostBean.
                            for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition - 1; i++) {
                                Object object = assemblyRecyclerAdapter.getItem(i);

                                if (object instanceof PostBean) {
                                    PostBean item = ((PostBean) object);

                                    if (!TextUtils.isEmpty(item.postId)) {
                                        TjPostExposured tjPostExposured = new TjPostExposured(item);
                                        if (!mExposureItems.contains(tjPostExposured)) {
                                            mVisibleItems.put(item.postId, System.currentTimeMillis());
                                        }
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
        // When the page stops, rows still on screen are judged as if they had detached now, using
        // the same 3000 ms rule as onViewDetachedFromWindow.
        if (assemblyRecyclerAdapter != null && assemblyRecyclerAdapter.getDataList() != null && !assemblyRecyclerAdapter.getDataList().isEmpty()) {
            if (mPictureRecyclerView != null) {
                if (mPictureRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (mVisibleItems != null && mExposureItems != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mPictureRecyclerView.getLayoutManager();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                            for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition - 1; i++) {
                                Object object = assemblyRecyclerAdapter.getItem(i);

                                if (object instanceof PostBean) {
                                    PostBean item = ((PostBean) object);

                                    if (!TextUtils.isEmpty(item.postId)) {
                                        TjPostExposured tjPostExposured = new TjPostExposured(item);
                                        if (!mExposureItems.contains(tjPostExposured)) {
                                            Long time = mVisibleItems.get(item.postId);
                                            if (time != null) {
                                                if ((System.currentTimeMillis() - time) > 3000L) {
                                                    mExposureItems.add(tjPostExposured);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Dropping every timer makes the next startPageLog begin fresh ones.
                        mVisibleItems.clear();
                    }
                }
            }
        }

        // Uploads in batches of 50. Example: 120 exposures are sent as 50 and 50 inside the loop,
        // then 20 by the check after it.
        if (mExposureItems != null && !mExposureItems.isEmpty()) {
            int count = 0;
            JSONArray contentIds = new JSONArray();
            JSONArray postSorts = new JSONArray();
            JSONArray postTypes = new JSONArray();
            JSONArray topicIds = new JSONArray();
            for (Iterator<TjPostExposured> iterator = mExposureItems.iterator(); iterator.hasNext(); ) {
                TjPostExposured next = iterator.next();

                count++;
                contentIds.put(next.postId);
                postSorts.put(next.postSort);
                // Every entry in this list is given the type "02".
                postTypes.put("02");
                topicIds.put(next.topicId);

                // 每满50条上报一次
                if (count >= 50) {
                    uploadExposureItems(contentIds, postSorts, postTypes, topicIds);
                    count = 0;
                    contentIds = new JSONArray();
                    postSorts = new JSONArray();
                    postTypes = new JSONArray();
                    topicIds = new JSONArray();
                }
            }
            if (count > 0) {
                uploadExposureItems(contentIds, postSorts, postTypes, topicIds);
            }

            // The list is cleared after upload, so the same posts can be counted again on a later
            // visit.
            mExposureItems.clear();
        }
    }
}

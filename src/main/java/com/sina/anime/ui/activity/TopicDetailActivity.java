/*
 * Shows one topic as a scrolling list: a header row for the topic followed by its posts, fetched
 * page by page in either "hot" or "create_time" order. Posts for each order are kept in their own
 * cache (mHotList, mNewList), each with a next-page counter and a no-more flag. mDataList, the
 * adapter's list, holds the topic at index 0 once a load succeeds and is refilled from the cache
 * of the displayed order. Every paged request goes through requestTopicData(int), which cancels
 * the previous one, and RxBus events for likes, deletions, comments, shares and votes patch posts
 * in place. Row attach/detach callbacks and the page start/stop hooks time how long posts stay on
 * screen, then upload those counted as seen.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.TopicApi;
import callback.ParserSubscriber;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.bean.topic.TopicBean;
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
import com.sina.anime.ui.factory.TopicEmptyFactory;
import com.sina.anime.ui.factory.TopicHeadFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Implements FastBackBehavior so the floating back-to-top button is shown, hidden and acted on
 * through checkFastBackShowState, shouldShowFastBack and fastBack.
 */
public class TopicDetailActivity extends BaseAndroidActivity implements FastBackBehavior {


    /**
     * Used two ways: as the argument to loadinglayout, and as a boxed Integer row appended to
     * mDataList after the header so TopicEmptyFactory renders an empty or failed placeholder.
     */
    public static final int   EMPTY_CODE         = 1;
    public static final int   TOPIC_WORK         = 2;

    /**
     * True only while the list's scroll state is idle; a tap on the toolbar scrolls to the top
     * only when this is set.
     */
    private boolean isClickTitle = false;


    /**
     * 排序类型：0 最热，1 按发布时间
     */
    public static final String[] ORDER_TYPE_EN = {"hot", "create_time"};


    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.sendTopicPost)
    ImageView sendTopicPost;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarTitleLeft)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbarTitleRight)
    TextView toolbarTitleRight;
    @BindView(R.id.btnFastBack)
    ImageView mBtnFastBack;

    /**
     * 0 最热排序，1 时间排序
     */
    private int nowType = 0;
    /**
     * Backed by mDataList itself, so changes to that list appear on screen only after
     * notifyDataSetChanged.
     */
    private AssemblyRecyclerAdapter mAdapter;
    /**
     * The single list request in flight; requestTopicData(int) disposes it before starting
     * another, so only the newest request delivers results.
     */
    private Disposable              mDisposable;
    /**
     * Read from the launching intent with -1 as the default; a negative value ends the screen in
     * configViews before any request.
     */
    private int                     topicId;
    /**
     * Topic from the latest successful response; stays null until then, and the post and share
     * buttons do nothing while it is null.
     */
    private TopicBean               topicBean;

    /**
     * Next page to request in hot order: set to page_num + 1 after a non-empty hot page, and reset
     * to 1 by onRetry or when switching to an empty hot cache.
     */
    private int mHotPage = 1;
    /**
     * Same as mHotPage, for the create_time order.
     */
    private int mNewPage = 1;
    //刷新数据标识
    private boolean isRefreshList = false;
    /**
     * Lets the first successful response, and only that one, make the list visible.
     */
    private boolean isFirstLoad = true;

    /**
     * Set once a hot page returns fewer than 20 posts; restored to the list footer when switching
     * back to hot, and cleared by pull-to-refresh while hot is the request order.
     */
    private boolean hotDataNoMore = false;
    /**
     * Same as hotDataNoMore, for the create_time order.
     */
    private boolean newDataNoMore = false;

    /**
     * Hot-order posts from every page loaded so far; it outlives order switches, so switching back
     * shows them without a request.
     */
    private List<Object> mHotList = new ArrayList<>();
    /**
     * create_time-order posts, kept the same way as mHotList.
     */
    private List<Object> mNewList = new ArrayList<>();
    /**
     * The adapter's rows: topic at index 0, then posts of the displayed order or the EMPTY_CODE
     * marker. Its posts are the same objects as in the matching cache, because refreshCommentList
     * copies references.
     */
    private List<Object> mDataList = new ArrayList<>();
    // 当前页
    private int pageNum = 1;
    // 总页
    private int pageTotal = 1;
    /**
     * Index into ORDER_TYPE_EN used to build requests, so it must be 0 or 1; setOrderType updates
     * it together with nowType, the displayed order.
     */
    private int orderTypeIndex = 0;
    private TopicEmptyFactory topicEmptyFactory;

    private static final String INTENT_TOPIC_ID   = "topic_id";
    private static final String INTENT_ORDER_TYPE = "order_type";
    private static final String INTENT_CLASS_NAME = "intent_class_name";
    /**
     * Simple class name of the launching screen, passed in by launcher.
     */
    private String className;
    /**
     * True only when className equals ComicDetailActivity's simple name; passed to the header
     * factory along with a listener that finishes this activity.
     */
    private boolean isCloseTopic;
    private TopicHeadFactory topicHeadFactory;
    private PostItemFactory topicPostListFactory;

    /**
     * 可见列表
     */
    Map<String, Long> mVisibleItems = new HashMap<>();
    /**
     * 已展示列表
     */
    List<TjPostExposured> mExposuredItems = new ArrayList<>();

    /**
     * Starts the screen. orderType becomes the initial orderTypeIndex and indexes ORDER_TYPE_EN,
     * so it must be 0 (hot) or 1 (create_time).
     */
    public static void launcher(Context context, String className, int topicId, int orderType) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(INTENT_CLASS_NAME, className);
        intent.putExtra(INTENT_TOPIC_ID, topicId);
        intent.putExtra(INTENT_ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    /**
     * Created in configViews after the topic id passes its check, and before the first request
     * uses it.
     */
    private TopicApi topicService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public String getPageName() {
        return "话题详情页";
    }


    /**
     * Order matters here: extras are read before initRecyclerView because the header factory needs
     * isCloseTopic, and the adapter and factories must exist before updateTopicTitle and the first
     * request.
     */
    @Override
    protected void configViews() {
        gone(mBtnFastBack);

        setBaseToolBar(mToolbar, true);
        // Post and share buttons stay hidden until a response supplies topicBean.
        invisible(sendTopicPost, mToolbarMenuImg);

        loadinglayout(EMPTY_CODE);
        topicId = getIntent().getIntExtra(INTENT_TOPIC_ID, -1);
        orderTypeIndex = getIntent().getIntExtra(INTENT_ORDER_TYPE, 0);
        nowType = orderTypeIndex;
        className = getIntent().getStringExtra(INTENT_CLASS_NAME);
        // Decides whether the header's comic link should simply close this screen; a null or empty
        // className leaves it false.
        if (StringUtils.isEmpty(className)) {
            isCloseTopic = false;
        } else {
            if (className.equals(ComicDetailActivity.class.getSimpleName())) {
                isCloseTopic = true;
            } else {
                isCloseTopic = false;
            }
        }
        // Bails out before the views, service or RxBus are set up, so none of those steps run for
        // a missing id.
        if (topicId < 0) {
            ToastUtils.showShortRes(R.string.empty_id);
            finish();
            return;
        }
        initRecyclerView();
        // Needs mRecyclerView's refresh header and, inside its scroll callback, topicHeadFactory,
        // both set up by initRecyclerView.
        updateTopicTitle();

        topicService = new TopicApi(this);
        // First request: orderTypeIndex selects the order, and its page counter is still 1.
        requestTopicData();
        initRxBus();

        mBtnFastBack.setOnClickListener(v -> onFastBackClick(v));
    }

    /**
     * Scrolls smoothly back to the top of the list.
     */
    private void onFastBackClick(View view) {
        fastBack(true);
    }

    /**
     * Reevaluated on every scroll while the header status is 0 (see updateTopicTitle).
     */
    @Override
    public void checkFastBackShowState() {
        if (shouldShowFastBack()) {
            FabBtnUtils.showFastBtn(mBtnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(mBtnFastBack);
        }
    }

    @Override
    public void fastBack(boolean smooth) {
        FabBtnUtils.fastBack(mRecyclerView, mAdapter, smooth);
    }

    /**
     * Resets all page counters so the retried request fetches page 1 of the current order.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        pageNum = 1;
        mHotPage = 1;
        mNewPage = 1;
        requestTopicData();
    }

    /**
     * Clears the like flag on every post in mDataList. Because those rows are the same objects as
     * the displayed order's cache, cached posts of that order change too; posts only in the other
     * cache keep their flags.
     */
    private void notifyLoginOut() {
        if (mDataList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mDataList.size(); i++) {
            Object o = mDataList.get(i);

            if (o instanceof PostBean) {
                ((PostBean) o).isZan = false;
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the list: an adapter over mDataList with three item factories (topic header, post
     * rows, empty placeholder) and pull-to-refresh / load-more callbacks.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mRecyclerView.getItemAnimator() != null) {
            // Zero change duration makes rows updated in place, such as like counts, redraw with
            // no change animation.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        // The subclass times each post row's visibility for exposure stats, using mVisibleItems
        // for start times and mExposuredItems for posts already counted.
        mAdapter = new PostAssemblyRecyclerAdapter(mDataList) {
            /**
             * item显示时检测本次是否过于频繁切换（误划）
             * 在onViewAttachedToWindow和onViewDetachedFromWindow调用时进行判断，若显示时间超过3秒认为用户看到，加入列表
             */
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                // Only post rows with a non-empty postId are timed; a post already counted starts
                // no new timer.
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean postBean = ((PostItemFactory.TopicItem) holder).getData();
                    if (postBean == null || TextUtils.isEmpty(postBean.postId)) {
                        return;
                    }
                    TjPostExposured tjObject = new TjPostExposured(postBean);
                    // contains relies on TjPostExposured.equals to match an already counted post.
                    if (!mExposuredItems.contains(tjObject)) {
                        mVisibleItems.put(postBean.postId, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean postBean = ((PostItemFactory.TopicItem) holder).getData();
                    if (postBean == null || TextUtils.isEmpty(postBean.postId)) {
                        return;
                    }
                    TjPostExposured tjObject = new TjPostExposured(postBean);
                    if (mExposuredItems.contains(tjObject)) {
                        return;
                    }
                    // Example: attached at 10,000 ms and detached at 14,200 ms gives 4,200 >
                    // 3,000, so the post is counted; detached at 12,500 ms gives 2,500 and is
                    // dropped. The entry is removed either way, so the next attach starts a new
                    // timer.
                    Long enterTime = mVisibleItems.get(postBean.postId);
                    if (enterTime != null) {
                        if (System.currentTimeMillis() - enterTime > 3_000) {
                            mExposuredItems.add(tjObject);
                        }
                        mVisibleItems.remove(postBean.postId);
                    }
                }
            }
        };
        setPostAssemblyRecyclerAdapter((PostAssemblyRecyclerAdapter) mAdapter);
        topicHeadFactory = new TopicHeadFactory(mRecyclerView);
        topicHeadFactory.setJumpComic(isCloseTopic);
        // Used by the header when isCloseTopic is set: it just finishes this activity.
        topicHeadFactory.setJumpComicListener(() -> finish());
        // The header's sort tabs call back with the order index; the name argument is not used
        // further.
        topicHeadFactory.setOnTopicPostOrderListener((index, name) -> setOrderType(index, name));
        mAdapter.addItemFactory(topicHeadFactory);

        topicPostListFactory = new PostItemFactory(this, this);
        mAdapter.addItemFactory(topicPostListFactory);

        topicEmptyFactory = new TopicEmptyFactory();
        // The empty placeholder's retry button reloads through reloadFirstPage.
        topicEmptyFactory.setOnEmptyRefreshListener(() -> reloadFirstPage());
        mAdapter.addItemFactory(topicEmptyFactory);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network the toast is shown but the refresh still goes ahead.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }

                // Ignores a pull while one refresh is pending; the flag is cleared by the
                // request's success or error handler.
                if (isRefreshList) {
                    return;
                }

                isRefreshList = true;
                // A refresh clears the no-more state of the request order and the footer, then
                // asks for page 1, which makes the success handler replace that order's cache.
                if (orderTypeIndex == 0) {
                    hotDataNoMore = false;
                } else {
                    newDataNoMore = false;
                }
                mRecyclerView.setNoMore(false);
                requestTopicData(1);
            }

            @Override
            public void onLoadMore() {
                // Loads the stored next page of the current order.
                requestTopicData();
            }
        });

        // The header's own retry button requests the current order's stored next page.
        topicHeadFactory.setOnEmptyRefreshListener(() -> requestTopicData());
    }

    /**
     * 重新拉去第一页数据
     */
    private void reloadFirstPage() {
        // pageNum is reset here, but the page actually requested comes from mHotPage or mNewPage.
        pageNum = 1;
        requestTopicData();
    }

    /**
     * 设置排序类型
     */
    private void setOrderType(int index, String name) {
        // orderTypeIndex must be set before switchType, because changeNowList may call
        // requestTopicData, which reads it to pick the order and page.
        orderTypeIndex = index;
        switchType(index);
    }

    /**
     * 设置统计参数
     */
    private void setTongji() {
        // Sends the topic's comic id and topic id to the post factory as stats parameters; reads
        // topicBean, so callers check it for null first.
        if (topicPostListFactory != null) {
            topicPostListFactory.setTongjiParams(topicBean.comicId, topicBean.topicId);
        }
    }


    @OnClick({R.id.toolbar, R.id.toolbarMenuImg, R.id.sendTopicPost})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.sendTopicPost:
                // 发布帖子

                if (topicBean != null) {

                    // Logged-in users go straight to the post editor; otherwise login is launched
                    // and the editor opens from onLoginSuccess, using topicBean and topicId as
                    // they are at that moment.
                    if (LoginHelper.isLogin()) {
                        IssueTopicActivity.start(this, topicBean.topicName, topicId, topicBean.post_type, topicId, IssueTopicActivity.SOURCE_TOPIC, TopicDetailActivity.class.getSimpleName(), null);
                    } else {
                        LoginHelper.launch(this, getTAG(), new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                IssueTopicActivity.start(
                                        TopicDetailActivity.this, topicBean.topicName, topicId, topicBean.post_type, topicId, IssueTopicActivity.SOURCE_TOPIC, TopicDetailActivity.class.getSimpleName(), null);

                            }
                        });
                    }
                }


                break;
            case R.id.toolbarMenuImg:
                //分享
                if (topicBean != null) {
                    ShareManager.shareTopic(this, topicBean);
                }
                break;
            case R.id.toolbar:
                // 点击工具栏 回到顶部
                if (!isClickTitle) {
                    return;
                }

                if (toolbarTitle == null || toolbarTitle.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                break;

            default:
                break;
        }
    }

    private void initRxBus() {
        // Every event on the bus passes through onRxBusEvent; the subscription is handed to
        // addDisposable.
        Disposable disposable = RxBus.observe().subscribe(o -> onRxBusEvent(o));
        addDisposable(disposable);
    }

    /**
     * Dispatches by event type; each branch edits post objects in the lists and then refreshes the
     * adapter.
     */
    private void onRxBusEvent(Object o) throws Exception {
        if (o instanceof ResponseStatus) {
            ResponseStatus responseStatus = (ResponseStatus) o;

            // A forbidden response that does not ask for login clears all like flags in the
            // visible list.
            if (!responseStatus.isLoginRequired()) {

                if (responseStatus.isForbidden()) {
                    notifyLoginOut();
                }


            }

        } else if (o instanceof EventZan) {
            EventZan eventZan = (EventZan) o;

            if (mAdapter != null) {
                List<Object> list = mAdapter.getDataList();

                if (list != null && !list.isEmpty() && !StringUtils.isEmpty(eventZan.getObjId())) {
                    // Runs for the visible list and both caches. Since shared posts are the same
                    // objects, refreshListByZan's equal-flag check stops the like count changing
                    // twice for one event.
                    refreshListByZan(mAdapter.getDataList(), eventZan);
                    refreshListByZan(mHotList, eventZan);
                    refreshListByZan(mNewList, eventZan);
                }
            }

        } else if (o instanceof EventPost) {
            EventPost eventPost = (EventPost) o;

            // Add events need no change here.
            if (eventPost.isAdd() && eventPost.postBean != null) {
                // 无需处理
            } else if (eventPost.isDel() && !StringUtils.isEmpty(eventPost.postId)) {
                // 删除整个帖子
                delComment(eventPost.postId, mDataList);
                delComment(eventPost.postId, mHotList);
                delComment(eventPost.postId, mNewList);
                // If the cache of the request order is now empty, the list is cut back to the
                // topic row, the header shows the empty message, and load-more is turned off.
                boolean isEmpty = orderTypeIndex == 0 ? mHotList.isEmpty() : mNewList.isEmpty();
                if (isEmpty) {
                    clearDataSources();
                    topicHeadFactory.emptyLayout(mContext.getString(R.string.empty_post_topic));
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
                mAdapter.notifyDataSetChanged();
            }

        } else if (o instanceof EventComment) {
            EventComment eventComment = (EventComment) o;
            // Only the caches are patched; the visible rows share the displayed order's objects,
            // so notifyDataSetChanged shows the new count.
            refreshListByComment(eventComment, mHotList);
            refreshListByComment(eventComment, mNewList);
            mAdapter.notifyDataSetChanged();

        } else if (o instanceof EventShare) {
            EventShare eventShare = (EventShare) o;
            refreshListByShare(eventShare, mHotList);
            refreshListByShare(eventShare, mNewList);
            mAdapter.notifyDataSetChanged();

        } else if (o instanceof VoteResultBean) {
            // Vote results are applied to mHotList using the post factory's view list.
            VoteManager.updateVotePost(mHotList, (VoteResultBean) o, mAdapter, topicPostListFactory.mViewList, true);
        }
    }

    /**
     * 删除帖子
     */
    private void delComment(String id, List<Object> dataList) {
        // Removes posts whose postId equals id. The loop bound is the size at the start, and any
        // exception during the scan is caught and ignored, so a delete event never throws out of
        // here.
        if (dataList != null && dataList.size() > 0) {
            try {
                int size = dataList.size();

                for (int i = 0; i < size; i++) {
                    Object o = dataList.get(i);

                    if (o instanceof PostBean) {
                        PostBean temp = (PostBean) o;

                        if (temp.postId.equals(id)) {
                            dataList.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void clearDataSources() {
        // Keeps only the row at index 0 (the topic) and drops the rest; mDataList must not be
        // empty, since get(0) is called first.
        Object toplicBean = mDataList.get(0);
        mDataList.clear();
        mDataList.add(toplicBean);
    }

    /**
     * 更新评论数
     */
    private void refreshListByComment(EventComment commentEvent, List<Object> list) {

        // Updates the first post whose postId matches. Example: a count of 7 becomes 8 when the
        // event reports a sent comment; otherwise it becomes the event's mCommentNum, say 5.
        String id = commentEvent.getObjectId1();
        if (list == null || list.isEmpty()) {
            return;
        }

        if (StringUtils.isEmpty(id) || mAdapter == null) {
            return;
        }


        int size = list.size();
        for (int i = 0; i < size; i++) {

            Object o = list.get(i);
            if (o instanceof PostBean) {
                PostBean bsb = (PostBean) o;
                long num = bsb.postCommentNum;
                if (bsb.postId.equals(id)) {
                    bsb.postCommentNum = commentEvent.isSend() ? num + 1 : commentEvent.mCommentNum;
                    break;
                }
            }
        }
    }

    /**
     * 添加分享
     */
    private void refreshListByShare(EventShare shareEvent, List<Object> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Only shares whose type is "post" and whose status is 1 count; the first matching post's
        // share count goes up by one.
        if (shareEvent.shareType.equals("post") && shareEvent.status == 1) {
            if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
                return;
            }

            if (StringUtils.isEmpty(shareEvent.id)) {
                return;
            }

            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object o = list.get(i);
                if (o instanceof PostBean) {
                    PostBean data = (PostBean) o;

                    if (shareEvent.id.equals(data.postId)) {
                        data.postShareNum += 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新点赞状态及点赞数
     */
    private void refreshListByZan(List<Object> dataSources, EventZan eventZan) {
        // Only events whose getObjType() returns 2 are matched by postId. Example: a post with 10
        // likes and isZan false gets an event with isZan true, so it ends at 11 and its like view
        // is refreshed; the same event again finds equal flags and stops.
        Object o;
        PostBean bean;
        for (int i = 0; i < dataSources.size(); i++) {
            o = dataSources.get(i);
            if (o instanceof PostBean) {
                bean = (PostBean) o;
                if (eventZan.getObjType() == 2 && eventZan.getObjId().equals(bean.postId)) {
                    if (bean.isZan == eventZan.isZan()) {
                        break;
                    }
                    bean.isZan = eventZan.isZan();
                    bean.postLikeNum = bean.isZan ? bean.postLikeNum + 1 : bean.postLikeNum - 1;
                    if (topicPostListFactory != null) {
                        topicPostListFactory.notifyLikeViewUpdate(bean);
                    }
                    break;
                }
            }

        }
    }

    /**
     * 解析排序数据分页显示
     */
    private void requestTopic2(int page) {
        // Loads a page straight into mDataList with no caches: page 1 rebuilds the list from the
        // topic, and later pages append. The request is not stored in mDisposable, so
        // requestTopicData(int) does not cancel it.
        topicService.getPostList(topicId, ORDER_TYPE_EN[orderTypeIndex], page,
                new ParserSubscriber<PostListBean>(this) {

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // On a page-1 failure the list is reset to just the topic, or to nothing
                        // if no topic has loaded yet.
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                            if (topicBean != null) {
                                mDataList.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mDataList.add(topicBean);
                            } else {
                                mDataList.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // One row (only the topic) gets the FAILED placeholder; more rows get a
                        // toast and a footer computed from pageNum and pageTotal; zero rows get
                        // the full-screen failure layout.
                        if (mDataList.size() == 1) {
                            dismissEmpty();
                            mDataList.add(EMPTY_CODE);
                            if (mRecyclerView != null) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            }
                            topicEmptyFactory.setMode(TopicEmptyFactory.FAILED, e.getMessage());
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (mDataList.size() > 1) {
                            dismissEmpty();
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                            ToastUtils.showShort(e.getMessage());

                        } else {
                            if (mToolbar != null) {
                                mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
                            }
                            failedLayout(e.getMessage());
                        }
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    protected void onSuccess(@NonNull PostListBean postListBean, CodeMsgBean baseBean) {
                        if (mRecyclerView != null) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (page == 1 && mRecyclerView != null) {
                            mRecyclerView.refreshComplete();
                        }
                        // A response counts as a topic only when it has a topicBean with a
                        // non-empty topicId; otherwise emptyTopic hides the list.
                        if (postListBean != null && postListBean.topicBean != null && !StringUtils.isEmpty(postListBean.topicBean.topicId)) {

                            dismissEmpty();
                            if (page == 1) {
                                mDataList.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                topicBean = postListBean.topicBean;

                                mDataList.add(topicBean);
                                visible(sendTopicPost, mToolbarMenuImg);

                                // Example: a topic named "Cats" is shown as "#Cats#"; an empty
                                // name is shown as is.
                                String topicName = topicBean.topicName;
                                if (!TextUtils.isEmpty(topicName)) {
                                    topicName = "#" + topicName + "#";
                                }
                                toolbarTitle.setText(topicName);
                            }

                            postListBean.ressetPostBean((orderTypeIndex == 0), orderTypeIndex);
                            if (postListBean.postList != null && !postListBean.postList.isEmpty()) {
                                mDataList.addAll(postListBean.postList);
                            }
                            if (mRecyclerView != null) {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            // Stored so a later failure can recompute the no-more footer.
                            pageNum = postListBean.page_num;
                            pageTotal = postListBean.page_total;
                            if (mRecyclerView != null) {
                                mRecyclerView.setNoMore(PageNumUtils.hasNoMore(postListBean.page_num, postListBean.page_total));
                            }
                            // Only the topic row means no posts, so the EMPTY_CODE placeholder is
                            // appended in TOPIC_EMPTY mode and load-more is turned off.
                            if (mDataList.size() == 1) {
                                mDataList.add(EMPTY_CODE);
                                if (mRecyclerView != null) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                }
                                topicEmptyFactory.setMode(TopicEmptyFactory.TOPIC_EMPTY);
                            }
                            // Given the final row count before the adapter is refreshed.
                            topicPostListFactory.removeDevider(mDataList.size());
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            emptyTopic();
                        }
                        if (topicBean != null) {
                            setTongji();
                        }
                    }
                });
    }

    private void requestTopicData() {
        // Requests the stored next page of the order picked by orderTypeIndex: mHotPage for 0,
        // mNewPage otherwise.
        requestTopicData((orderTypeIndex == 0 ? mHotPage : mNewPage));
    }

    /**
     * 暂无本话题
     */
    private void emptyTopic() {
        // Shown when the response lacks a valid topic: the list is hidden, a failed layout with
        // the empty-topic text is shown (the second argument is false), and post and share buttons
        // are hidden again.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
            failedLayout(getString(R.string.empty_topic), false);
            invisible(sendTopicPost, mToolbarMenuImg);
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            }
        }
    }

    private void requestTopicData(int page) {
        // Cancels the previous request so a slower earlier response cannot land after this one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Order index and name are captured now, so the response is filed under the order that was
        // requested even if the user switches before it arrives.
        int index = orderTypeIndex;
        final String orderType = ORDER_TYPE_EN[orderTypeIndex];
        mDisposable = topicService.getPostList(topicId, orderType, page,
                new ParserSubscriber<PostListBean>(this) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clears the field so the next call does not dispose a finished request.
                        mDisposable.dispose();
                        mDisposable = null;
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // With nothing loaded anywhere, the whole screen shows the failure layout;
                        // otherwise the error is shown inside the list.
                        if (mDataList.isEmpty() && mHotList.isEmpty() && mNewList.isEmpty()) {
                            failedLayout(e);
                        } else {
                            // If orderTypeIndex and nowType disagree only a toast is shown;
                            // otherwise an empty cache for that order gets the header's failed
                            // state, and a filled one gets a toast.
                            if (orderTypeIndex != nowType) {
                                ToastUtils.showShort(e.getMessage());
                            } else {
                                if (orderTypeIndex == 0) {
                                    if (mHotList.isEmpty()) {
                                        topicHeadFactory.failedLayout(e.getMessage());
                                    } else {
                                        ToastUtils.showShort(e.getMessage());
                                    }
                                } else {
                                    if (mNewList.isEmpty()) {
                                        topicHeadFactory.failedLayout(e.getMessage());
                                    } else {
                                        ToastUtils.showShort(e.getMessage());
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            // Stops the load-more footer and ends any pending pull-to-refresh so
                            // the list accepts new gestures.
                            if (mRecyclerView != null && mRecyclerView.isLoadingMoreEnabled()) {
                                mRecyclerView.loadMoreComplete();
                            }

                            if (isRefreshList && mRecyclerView != null) {
                                isRefreshList = false;
                                mRecyclerView.refreshComplete();
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(@NonNull PostListBean postListBean, CodeMsgBean baseBean) {
                        // The list was hidden during the first load; later successes skip this
                        // step.
                        if (isFirstLoad) {
                            isFirstLoad = false;

                            if (mRecyclerView != null) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Turned back on here; setEmpty or setDataNoMore may turn it off again
                        // below.
                        if (mRecyclerView != null) {
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mRecyclerView.loadMoreComplete();
                        }

                        if (postListBean.topicBean != null
                                && !StringUtils.isEmpty(postListBean.topicBean.topicId)) {
                            dismissEmpty();
                            topicBean = postListBean.topicBean;

                            // The topic row goes at index 0: added when the list is empty,
                            // otherwise replaced so fresh topic data shows.
                            if (mDataList.size() < 1) {
                                mDataList.add(topicBean);
                            } else {
                                mDataList.set(0, postListBean.topicBean);
                            }

                            visible(sendTopicPost, mToolbarMenuImg);

                            String topicName = topicBean.topicName;
                            if (!TextUtils.isEmpty(topicName)) {
                                topicName = "#" + topicName + "#";
                            }
                            setActionbarTitleStr(topicName);

                            postListBean.ressetPostBean((index == 0), index);

                            if (postListBean.postList != null && !postListBean.postList.isEmpty()) {
                                // Page 1 replaces the cache and later pages append; the next page
                                // becomes page_num + 1 (page 3 sets it to 4). refreshCommentList
                                // then rebuilds the visible list only if this order is displayed.
                                if (orderType.equals("hot")) {
                                    if (postListBean.page_num == 1) {
                                        mHotList.clear();
                                    }
                                    mHotList.addAll(postListBean.postList);
                                    refreshCommentList(mHotList, index);
                                    mHotPage = postListBean.page_num + 1;
                                } else {
                                    if (orderType.equals("create_time")) {
                                        if (postListBean.page_num == 1) {
                                            mNewList.clear();
                                        }
                                        mNewList.addAll(postListBean.postList);
                                        refreshCommentList(mNewList, index);

                                        mNewPage = postListBean.page_num + 1;
                                    }
                                }
                            } else {
                                // An empty page is passed on with the refresh flag, which setEmpty
                                // uses to choose between keeping and clearing the cache.
                                setEmpty(index, isRefreshList);
                            }

                            // Marks the order exhausted when this page came back short; runs for
                            // empty pages too.
                            setDataNoMore(postListBean, index);
                        } else {
                            emptyTopic();
                        }

                        // Cleared only after the response has been applied, so onRefresh keeps
                        // ignoring pulls until then.
                        if (isRefreshList) {
                            isRefreshList = false;
                            if (mRecyclerView != null) {
                                mRecyclerView.refreshComplete();
                            }
                        }
                    }
                });
    }

    /**
     * 设置是否可以继续拉取
     */
    private void setDataNoMore(PostListBean postListBean, int index) {
        // A page with fewer than 20 posts marks its order as exhausted and sets the footer; 20 or
        // more leaves the flag unchanged. Example: 12 posts means no more, 20 means keep loading.
        if (postListBean.postList.isEmpty()) {
            if (index == 0) {
                hotDataNoMore = true;
            } else {
                newDataNoMore = true;
            }
            mRecyclerView.setNoMore(true);
        } else if (postListBean.postList.size() < 20) {
            if (index == 0) {
                hotDataNoMore = true;
            } else {
                newDataNoMore = true;
            }
            mRecyclerView.setNoMore(true);
        }
    }

    private void setEmpty(int index, boolean isRefreshList) {
        // 请求的排序类型不是当前显示的类型，则不显示空界面
        if (index != nowType) {
            return;
        }
        // Empty cache: show the header's empty message. Cache has posts but a refresh returned
        // none: show the message, trim the list to the topic and clear the cache. A later page
        // that is empty only turns off load-more.
        if (index == 0) {
            // 最热排序
            if (mHotList.isEmpty()) {
                //正在访问最热排序，但是该列表为空，显示空布局
                topicHeadFactory.emptyLayout(mContext.getString(R.string.empty_post_topic));
            } else if (isRefreshList) {
                //正在访问最热排序，刷新获取的数据为空，清空列表并显示空界面
                topicHeadFactory.emptyLayout(mContext.getString(R.string.empty_post_topic));
                clearDataSources();
                mHotList.clear();
            }
        } else {
            if (mNewList.isEmpty()) {
                topicHeadFactory.emptyLayout(mContext.getString(R.string.empty_post_topic));
            } else if (isRefreshList) {
                topicHeadFactory.emptyLayout(mContext.getString(R.string.empty_post_topic));
                clearDataSources();
                mNewList.clear();
            }
        }
        mRecyclerView.setLoadingMoreEnabled(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 切换当前显示的列表，列表为空时重新请求数据
     */
    private void changeNowList(List<Object> list, int type) {
        // Load-more stays off while the switch is in progress; the non-empty path turns it back on
        // through changeNoMore.
        mRecyclerView.setLoadingMoreEnabled(false);
        // An empty cache restarts that order at page 1: the list is trimmed to the topic, the
        // header shows loading, the toolbar goes transparent, and a request is sent.
        if (list.isEmpty()) {
            if (type == 0) {
                mHotPage = 1;
            } else {
                mNewPage = 1;
            }
            clearDataSources();
            topicHeadFactory.loadingLayout();
            mAdapter.notifyDataSetChanged();
            setToolbarTranslate();
            requestTopicData();
        } else {
            // A filled cache is shown at once, and the footer is restored from that order's stored
            // no-more flag.
            topicHeadFactory.dismissEmpty();
            refreshCommentList(list, type);
            if (type == 0) {
                changeNoMore(hotDataNoMore);
            } else {
                changeNoMore(newDataNoMore);
            }
        }
    }

    private void refreshCommentList(List<Object> list, int type) {
        // Only the displayed order may replace the visible rows; an empty list leaves them
        // unchanged.
        if (type != nowType) {
            // 不是当前显示的排序类型
            return;
        }

        if (list != null && !list.isEmpty()) {
            // Keeps the topic row and appends the cached posts by reference, which is what lets
            // cache-only updates show on screen.
            clearDataSources();
            mDataList.addAll(list);
            topicHeadFactory.dismissEmpty();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending list request so its callbacks are not delivered after the activity
        // is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 切换到最热和最新排序
     */
    private void switchType(int index) {
        // Indexes other than 0 and 1 update nowType but switch no list.
        nowType = index;

        if (nowType == 0) {
            changeNowList(mHotList, nowType);
        } else if (nowType == 1) {
            changeNowList(mNewList, nowType);
        }
    }

    /**
     * NoMore状态
     */
    private void changeNoMore(boolean noMore) {
        // Sets the footer from the flag and re-enables load-more in either case.
        if (noMore) {
            mRecyclerView.setNoMore(true);
        } else {
            mRecyclerView.setNoMore(false);
        }
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    /**
     * 更新头部部分
     */
    private void updateTopicTitle() {
        // The pull-down listener controls whether the toolbar is clickable; the scroll listener
        // tracks idle state and updates the toolbar and back-to-top button.
        if (mRecyclerView != null && mRecyclerView.mRefreshHeader != null) {
            mRecyclerView.mRefreshHeader.setOnHeaderPullDownListener(
                    (headerDy, type) -> updateToolbarClickable(headerDy, type));
        }
        setToolbarTranslate();
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any drag or fling clears isClickTitle, so toolbar taps during motion are
                    // ignored.
                    isClickTitle = newState == RecyclerView.SCROLL_STATE_IDLE;
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Toolbar and back-to-top updates run only while topicHeadFactory.getStatus()
                    // returns 0.
                    if (topicHeadFactory.getStatus() == 0) {
                        changeToolbar();
                        checkFastBackShowState();
                    }
                }
            });
        }
    }

    private void changeToolbar() {
        // The toolbar turns dark once the estimated scroll passes topHeight + toolbarHeight +
        // topHeight. Example at 2 px/dp: topHeight 224, toolbarHeight 120; a scroll of 568 gives
        // (568 - 344) / 224 = 1.0, so it is dark, while 400 gives 0.25, so it stays transparent.
        int topHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_112dp);
        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.dimen_44dp)
                + getResources().getDimensionPixelSize(R.dimen.dimen_8dp) * 2;
        int scrollYDistance = getScrollYDistance() - topHeight - toolbarHeight;
        float alpha = Math.min((float) scrollYDistance / topHeight, 1.0f);
        if (alpha >= 1.0f) {
            setToolbarDark();
        } else {
            setToolbarTranslate();
        }
    }

    /**
     * Shows the title views and the toolbar shadow; mToolbar being non-null is the only check
     * made.
     */
    private void setToolbarDark() {
        if (mToolbar != null) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitleRight.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.VISIBLE);
            mToolbar.setShadow(true);
        }
    }

    /**
     * Hides the title views and removes the shadow, the state used at the top of the list.
     */
    private void setToolbarTranslate() {
        if (mToolbar != null) {
            toolbarTitle.setVisibility(View.INVISIBLE);
            toolbarTitleRight.setVisibility(View.INVISIBLE);
            toolbarTitle.setVisibility(View.INVISIBLE);
            mToolbar.setShadow(false);
        }
    }

    /**
     * Estimates the scroll offset by treating every row above the first visible one as that row's
     * height. Example: position 2, height 300, top -50 gives 2 * 300 + 50 = 650.
     */
    public int getScrollYDistance() {
        int position = 0;
        int itemTop = 0;
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // position * itemHeight - childTop
        itemTop = position * firstVisiableChildView.getHeight() - firstVisiableChildView.getTop();
        return itemTop;
    }

    /**
     * The toolbar is clickable only while the refresh header reports a non-zero offset; type is
     * ignored.
     */
    private void updateToolbarClickable(float headerDy, int type) {
        if (mToolbar == null) {
            return;
        }

        if (headerDy == 0) {
            mToolbar.setClickable(false);
        } else {
            mToolbar.setClickable(true);
        }
    }

    private void setActionbarTitleStr(String title) {
        // Skipped while the title view is not bound.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public String getAttachInfo() {
        try {
            // Adds topic_id to the base class's JSON; if that text cannot be parsed or extended,
            // the JSONException is swallowed and null is returned.
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("topic_id", topicId);
            return jsonObject.toString();
        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * 处理新的曝光数据
     */
    private void uploadExposuredItems(JSONArray postIds, JSONArray ranks, JSONArray types) {
        // Forwards one batch with types before ranks under the source name "topic_detailp".
        PointLogTopicUtils.topic_post_exposured(postIds, types, ranks, "topic_detailp");
    }

    @Override
    public boolean shouldShowFastBack() {
        // Decided from the list's current scroll position by FabBtnUtils.
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView);
    }

    @Override
    public void startPageLog() {
        // When the page becomes visible, posts already on screen start their timers now, the same
        // way onViewAttachedToWindow times rows that scroll in.
        super.startPageLog();

        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            return;
        }
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (mVisibleItems == null || mExposuredItems == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // No visible rows, or an inverted range, means nothing to time.
        if (first < 0 || last < first) {
            return;
        }
        // Each visible layout position p is read as adapter item p - 1; posts already counted are
        // skipped.
        for (int i = first - 1; i <= last - 1; i++) {
            Object item = mAdapter.getItem(i);
            if (!(item instanceof PostBean)) {
                continue;
            }
            PostBean postBean = (PostBean) item;
            if (!TextUtils.isEmpty(postBean.postId)) {
                TjPostExposured tjObject = new TjPostExposured(postBean);
                if (mExposuredItems.contains(tjObject)) {
                    continue;
                }
                mVisibleItems.put(postBean.postId, System.currentTimeMillis());
            }
        }
    }

    /**
     * 页面隐藏时统计可见item的展示时间，超过3秒的加入曝光列表，然后分批上传曝光列表
     */
    @Override
    public void stopPageLog() {
        // Timers still running for visible rows are closed with the same 3-second rule used on
        // detach, then all timers are dropped.
        super.stopPageLog();

        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                    && mVisibleItems != null && mExposuredItems != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                if (first >= 0 && last >= first) {
                    for (int i = first - 1; i <= last - 1; i++) {
                        Object item = mAdapter.getItem(i);
                        if (!(item instanceof PostBean)) {
                            continue;
                        }
                        PostBean postBean = (PostBean) item;
                        if (!TextUtils.isEmpty(postBean.postId)) {
                            TjPostExposured tjObject = new TjPostExposured(postBean);
                            if (mExposuredItems.contains(tjObject)) {
                                continue;
                            }
                            Long enterTime = mVisibleItems.get(postBean.postId);
                            if (enterTime != null) {
                                if (System.currentTimeMillis() - enterTime > 3_000) {
                                    mExposuredItems.add(tjObject);
                                }
                            }
                        }
                    }
                }
                mVisibleItems.clear();
            }
        }

        // Nothing counted means nothing to upload.
        if (mExposuredItems == null || mExposuredItems.isEmpty()) {
            return;
        }
        JSONArray postIds = new JSONArray();
        JSONArray postRank = new JSONArray();
        JSONArray postType = new JSONArray();
        int i = 0;
        for (TjPostExposured data : mExposuredItems) {
            i++;
            postIds.put(data.postId);
            postRank.put(data.postSort);
            postType.put(data.postType);
            // Sends a batch every 50 entries and starts new arrays. Example: 120 entries go out as
            // 50, 50, then 20 from the remainder check below.
            if (i >= 50) {
                uploadExposuredItems(postIds, postRank, postType);
                postIds = new JSONArray();
                postRank = new JSONArray();
                postType = new JSONArray();
                i = 0;
            }
        }
        if (i > 0) {
            uploadExposuredItems(postIds, postRank, postType);
        }
        // Emptied after uploading so the next stop sends only new entries; a post already sent can
        // be counted again later.
        mExposuredItems.clear();
    }
}

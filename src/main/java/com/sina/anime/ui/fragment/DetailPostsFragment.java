/*
 * Displays a topic's posts in a vertical XRecyclerView below one or two fixed headers. Its backing
 * list mData mixes String markers ("hottest_title", "hottest_look_more", "newest_title",
 * "newest_loading", "newest_empty", "newest_error") with PostBean items. configViews reads the
 * arguments, builds the adapter and its item factories, subscribes to RxBus and then calls
 * loadData(1); that clears mData and starts the hot-post, newest-post and rank requests without
 * waiting on one another. Hot posts are inserted at the front and newest pages are appended, so
 * the hot section stays first whichever response arrives first. RxBus events edit the PostBeans
 * inside mData in place and then refresh the adapter. Posts kept on screen longer than 3 seconds
 * are timed through the adapter's attach/detach callbacks and startPageLog, collected in
 * mExposuredItems, and uploaded by stopPageLog in batches of 50.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicEvaluateBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.ComicHotPostListBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.bean.touwei.TwRankListBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.VoteManager;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventTwUpdata;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.IssueTopicActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.factory.ComicDetailFragmentHeaderFactory;
import com.sina.anime.ui.factory.ComicPostHeaderTitleFactory;
import com.sina.anime.ui.factory.ComicPostsEmptyAndTitleFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FeedApi;
import app.api.TopicApi;
import callback.ParserSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class DetailPostsFragment extends BaseAndroidFragment implements FastBackBehavior {

    /**
     * Bundle keys written by newInstance and read back in initData.
     */
    public static final String COMIC_ID = "COMIC_ID";
    public static final String COMIC_HEAD_BEAN = "COMIC_HEAD_BEAN";
    public static final String TOPIC_ID = "TOPIC_ID";
    public static final String TOPIC_TYPE = "TOPIC_TYPE";

    /**
     * Floating section label laid over the top of the list; checkFloatingState switches it between
     * the hot and newest titles or hides it while scrolling.
     */
    @BindView(R.id.floatTitle)
    TextView mFloatTitle;

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public XRecyclerView mXRecyclerView;

    private String comicId;
    private String topicType = "";
    private int topicId;
    /**
     * Filled from the first hot or newest response that carries a non-empty topic name; the send
     * button refuses to open the post editor while it is still empty.
     */
    private String topicName;

    /**
     * The adapter is built on this same list, so every insertion or removal here must be followed
     * by notifyAdapter for the list to show it.
     */
    private List<Object> mData = new ArrayList<>();

    private AssemblyRecyclerAdapter adapter;
    private FeedApi touWeiService;
    private TopicApi topicService;
    private PostItemFactory postItemFactory;
    /**
     * Taken from the page_num of each successful newest response rather than from the requested
     * page; onLoadMore asks for this value plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Set on entry to loadHotData and loadNewData and cleared in both of their callbacks, so a
     * call made while a request is in flight returns without doing anything.
     */
    private boolean isHotRequesting = false;
    private boolean isNewRequesting = false;
    private int mTotalPage;

    private ComicHeadBean comicHeadBean;
    private ComicPostsEmptyAndTitleFactory emptyAndTitleFactory;
    /**
     * Only assigned when a ComicHeadBean was passed in; each header update (rank, evaluation,
     * similar comics) is skipped while this is null.
     */
    private FixedRecyclerItemInfo headerItem;

    private ImageView sendTopicPost;

    /**
     * Maps a postId to the time in milliseconds when the post became visible; entries are removed
     * on detach and all are cleared in stopPageLog.
     */
    Map<String, Long> mVisibleItems = new HashMap<>();
    /**
     * Posts that have stayed visible for more than 3000 ms and are waiting for upload; membership
     * is tested with contains on freshly built TjPostExposured objects.
     */
    List<TjPostExposured> mExposuredItems = new ArrayList<>();

    /**
     * Packs the arguments into a Bundle so that initData can read them back after the fragment is
     * recreated.
     */
    public static DetailPostsFragment newInstance(String comicId, int topicId, ComicHeadBean head, String topicType) {
        DetailPostsFragment fragment = new DetailPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMIC_ID, comicId);
        bundle.putInt(TOPIC_ID, topicId);
        bundle.putString(TOPIC_TYPE, topicType);
        bundle.putSerializable(COMIC_HEAD_BEAN, head);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_detail_post;
    }

    @Override
    protected void configViews() {
        initData();
        initView();
        initRxBus();
        loadData(mCurrentPage);
    }

    private void initData() {
        // Without arguments, comicId and topicType stay at their defaults and topicId stays 0, but
        // topicService is still created, so loadData can run.
        if (null != getArguments()) {
            comicId = getArguments().getString(COMIC_ID);
            topicId = getArguments().getInt(TOPIC_ID);
            topicType = getArguments().getString(TOPIC_TYPE);
            Serializable serializable = getArguments().getSerializable(COMIC_HEAD_BEAN);
            if (serializable instanceof ComicHeadBean) {
                comicHeadBean = (ComicHeadBean) serializable;
            }
        }
        topicService = new TopicApi(this);
    }

    private void initRxBus() {
        // Every RxBus event goes to handleRxEvent; the subscription is handed to addDisposable
        // together with the fragment's other subscriptions.
        this.addDisposable(RxBus.observe().subscribe((Object obj) -> {
            handleRxEvent(obj);
        }));
    }

    private void initView() {
        ((ComicDetailActivity) getActivity()).fixFragmentPadding(mXRecyclerView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFloatTitle.getLayoutParams();
        // Places the floating title just below the list's top padding, so it sits at the first
        // visible row instead of under the padded area.
        layoutParams.topMargin = mXRecyclerView.getPaddingTop();
        // Alpha 242 of 255 makes the label almost opaque white, so rows scrolling under it stay
        // faintly visible.
        mFloatTitle.setBackgroundColor(Color.argb(242, 255, 255, 255));

        mXRecyclerView.setClipToPadding(false);
        mXRecyclerView.setHasFixedSize(false);
        // Pull-to-refresh is never enabled here; load-more starts disabled and is turned on by the
        // first successful newest page or by a locally added post.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one received; repeated triggers during a
                // request are dropped by the isNewRequesting guard.
                loadNewData(mCurrentPage + 1);
            }
        });

        // Overrides the attach and detach callbacks to time how long each post row stays on
        // screen, which feeds the exposure statistics.
        adapter = new PostAssemblyRecyclerAdapter(mData) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);

                // A post that is already in mExposuredItems is not timed again; a reattached post
                // that is not yet exposed gets its timestamp overwritten, so timing restarts.
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean postBean = ((PostItemFactory.TopicItem) holder).getData();
                    if (postBean != null && !TextUtils.isEmpty(postBean.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(postBean);
                        if (!mExposuredItems.contains(tjPostExposured)) {
                            mVisibleItems.put(postBean.postId, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                // On detach, a post visible for more than 3000 ms becomes exposed, and its
                // timestamp is removed in either case. Example: attached at t=10000 and detached
                // at t=12500 gives 2500 ms, so nothing is recorded and the entry is dropped.
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean postBean = ((PostItemFactory.TopicItem) holder).getData();
                    if (postBean != null && !TextUtils.isEmpty(postBean.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(postBean);
                        if (!mExposuredItems.contains(tjPostExposured)) {
                            Long visibleTime = mVisibleItems.get(postBean.postId);
                            if (visibleTime != null) {
                                if (System.currentTimeMillis() - visibleTime > 3 * 1000) {
                                    mExposuredItems.add(tjPostExposured);
                                }
                                mVisibleItems.remove(postBean.postId);
                            }
                        }
                    }
                }
            }
        };
        ((BaseAndroidActivity) getActivity()).setPostAssemblyRecyclerAdapter((PostAssemblyRecyclerAdapter) adapter);

        // Header order is the comic header (only when a head bean was given) followed by the post
        // title header; the returned FixedRecyclerItemInfo is kept so that setData can later
        // redraw the comic header.
        if (null != comicHeadBean) {
            headerItem = adapter.addHeaderItem(new ComicDetailFragmentHeaderFactory(this), comicHeadBean);
        }
        adapter.addHeaderItem(new ComicPostHeaderTitleFactory(topicId), ComicPostHeaderTitleFactory.class.getSimpleName());

        // Kept in a field because loadNewData's onError gives it the error message and the retry
        // callback.
        emptyAndTitleFactory = new ComicPostsEmptyAndTitleFactory(topicId);
        adapter.addItemFactory(emptyAndTitleFactory);

        // The comic id and topic id go to the post factory as statistics parameters for each post
        // row.
        postItemFactory = new PostItemFactory(this, this).setTongjiParams(comicId, String.valueOf(topicId));
        adapter.addItemFactory(postItemFactory);

        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fast-back button is only re-evaluated while the fragment is visible, but the
                // floating title is updated on every scroll.
                if (isFragmentVisible()) {
                    checkFastBackShowState();
                }
                checkFloatingState();
            }
        });
        // The send button belongs to the host activity; for any other host it stays null and no
        // click handling is installed.
        sendTopicPost = (getActivity() != null && getActivity() instanceof ComicDetailActivity) ? ((ComicDetailActivity) getActivity()).getTopicSendButton() : null;
        if (null != sendTopicPost) {
            sendTopicPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out users go through login first; on success performClick re-runs
                    // this listener, which then takes the logged-in branch.
                    if (!LoginHelper.isLogin()) {
                        LoginHelper.launch(getActivity(), getTAG(), new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                sendTopicPost.performClick();
                            }
                        });
                    } else {
                        if (!StringUtils.isEmpty(topicName)) {
                            // comicId is parsed with Integer.valueOf here, so it has to hold a
                            // numeric string when the button is pressed.
                            IssueTopicActivity.start(getActivity(), topicName, topicId, topicType, Integer.valueOf(comicId), IssueTopicActivity.SOURCE_TOPIC, DetailPostsFragment.class.getSimpleName(), null);
                        } else {
                            ToastUtils.showShortRes(R.string.comic_detail_topic_name_empty);
                        }
                    }
                }
            });
        }
    }

    /**
     * Dispatches each RxBus event by its runtime type; event types not listed here are ignored.
     */
    private void handleRxEvent(Object object) throws Exception {
        if (object instanceof EventPost) {
            EventPost eventPost = (EventPost) object;
            // A new post goes directly after "newest_title" and so becomes the first newest post.
            // Without a newest section, the placeholders are cleared and a new section is
            // appended; load-more is enabled with noMore set, so no page request follows.
            if (eventPost.isAdd() && eventPost.postBean != null) {
                if (mData == null) {
                    return;
                }
                if (mData.size() > 0 && mData.contains("newest_title")) {
                    mData.add(mData.indexOf("newest_title") + 1, eventPost.postBean);
                } else {
                    clearEmpty();
                    mData.add(mData.size(), "newest_title");
                    mData.add(eventPost.postBean);
                    mXRecyclerView.setLoadingMoreEnabled(true);
                    mXRecyclerView.setNoMore(true);
                }
                if (adapter != null) {
                    notifyAdapter();
                    mData.indexOf("newest_title");
                    mXRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 100);
                }
            } else if (eventPost.isDel() && !StringUtils.isEmpty(eventPost.postId)) {
                // Every PostBean with the deleted id is removed, whether it sits in the hot
                // section or the newest section.
                if (null != mData && mData.size() > 0) {
                    boolean changeFlag = false;
                    Iterator<Object> iterator = mData.iterator();
                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        if (obj instanceof PostBean) {
                            if (((PostBean) obj).postId.equals(eventPost.postId)) {
                                iterator.remove();
                                changeFlag = true;
                            }
                        }
                    }
                    // After deletion, "hottest_look_more" at index 1, or "hottest_title" not
                    // followed by a post, means no hot posts remain and both markers are dropped.
                    int hotTitleIndex = mData.indexOf("hottest_title");
                    // Example: deleting P1 from ["hottest_title", P1, "hottest_look_more",
                    // "newest_title", P2] leaves "hottest_look_more" at index 1, so both hot
                    // markers are removed and ["newest_title", P2] remains.
                    boolean lastHotPost = mData.indexOf("hottest_look_more") == 1
                            || (hotTitleIndex >= 0 && (hotTitleIndex == mData.size() - 1 || !(mData.get(hotTitleIndex + 1) instanceof PostBean)));
                    // True when "newest_title" is the last element, meaning no newest post follows
                    // it; it is also true when the title is absent and the list has become empty,
                    // since both sides are then -1.
                    boolean lastNewsPost = mData.indexOf("newest_title") == mData.size() - 1;
                    if (lastHotPost) {
                        if (mData.contains("hottest_title")) {
                            mData.remove("hottest_title");
                        }
                        if (mData.contains("hottest_look_more")) {
                            mData.remove("hottest_look_more");
                        }
                    }

                    if (lastNewsPost) {
                        if (mData.contains("newest_title")) {
                            mData.remove("newest_title");
                        }
                        mXRecyclerView.setLoadingMoreEnabled(false);
                        // Replaces the emptied newest section with the empty placeholder and stops
                        // load-more.
                        mData.add("newest_empty");
                    }
                    if (changeFlag) {
                        notifyAdapter();
                    }
                }
            }
        } else if (object instanceof EventZan) {
            EventZan eventZan = (EventZan) object;
            // Only events with object type 2 and a non-empty id are applied. The count changes
            // only when the like state really differs, so a repeated event has no effect. Example:
            // isZan false with 10 likes and an event with isZan true gives 11; a second identical
            // event leaves it at 11.
            if (eventZan.getObjType() == 2 && !StringUtils.isEmpty(eventZan.getObjId()) && adapter != null && !mData.isEmpty()) {
                int len = mData.size();
                for (int i = 0; i < len; i++) {
                    Object tempObj = mData.get(i);
                    if (tempObj instanceof PostBean) {
                        PostBean tempPost = (PostBean) tempObj;
                        if (eventZan.getObjId().equals(tempPost.postId) && tempPost.isZan != eventZan.isZan()) {
                            tempPost.isZan = eventZan.isZan();
                            tempPost.postLikeNum += tempPost.isZan ? 1 : -1;
                            if (null != postItemFactory) {
                                // Refreshes only the like view through the factory instead of
                                // redrawing the whole list.
                                postItemFactory.notifyLikeViewUpdate(tempPost);
                            }
                        }
                    }
                }
            }
        } else if (object instanceof EventComment) {
            EventComment event = (EventComment) object;
            String postId = event.getObjectId1();
            // A sent comment adds one to the current count; any other comment event copies
            // mCommentNum from the event. The loop stops at the first post with a matching id.
            if (mData != null && !mData.isEmpty() && !StringUtils.isEmpty(postId) && adapter != null) {
                boolean changedFlag = false;
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    Object obj = mData.get(i);
                    if (obj instanceof PostBean) {
                        PostBean bean = (PostBean) obj;
                        long commentNum = bean.postCommentNum;
                        if (bean.postId.equals(postId)) {
                            bean.postCommentNum = event.isSend() ? (commentNum + 1) : event.mCommentNum;
                            notifyAdapter();
                            changedFlag = true;
                            break;
                        }
                    }
                }
                if (changedFlag) {
                    notifyAdapter();
                }
            }
        } else if (object instanceof EventShare) {
            EventShare event = (EventShare) object;
            // Only successful shares (status 1) of type "post" count; each matching post in the
            // adapter's data list gets its share count raised by one.
            if (event.shareType.equals("post") && event.status == 1) {
                if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                    if (!StringUtils.isEmpty(event.id)) {
                        boolean changed = false;
                        int size = adapter.getDataList().size();
                        for (int i = 0; i < size; i++) {
                            Object obj = adapter.getDataList().get(i);
                            if (obj instanceof PostBean) {
                                PostBean bean = (PostBean) obj;
                                if (event.id.equals(bean.postId)) {
                                    changed = true;
                                    bean.postShareNum = bean.postShareNum + 1;
                                }
                            }
                        }
                        if (changed) {
                            notifyAdapter();
                        }
                    }
                }
            }
        } else if (object instanceof ResponseStatus) {
            ResponseStatus responseStatus = (ResponseStatus) object;
            // A forbidden response that does not require login clears the local like state of all
            // posts through notifyLoginOut.
            if (!responseStatus.isLoginRequired() && responseStatus.isForbidden()) {
                notifyLoginOut();
            }
        } else if (object instanceof EventTwUpdata) {
            EventTwUpdata eventJson = (EventTwUpdata) object;
            if (comicHeadBean != null) {
                if (headerItem != null) {
                    // Copies only the rank number into the header bean; twComicHeaderBean must
                    // already exist for this to work.
                    comicHeadBean.twComicHeaderBean.rank_no = eventJson.rank_no;
                    headerItem.setData(comicHeadBean);
                }
            }
        } else if (object instanceof VoteResultBean) {
            VoteResultBean twItem = (VoteResultBean) object;
            // Vote results are applied by VoteManager, using the list, the adapter and the post
            // factory's view list.
            VoteManager.updateVotePost(mData, twItem, adapter, postItemFactory.mViewList, true);
        } else if (object instanceof ToggleState) {
            if (adapter != null) {
                // Only the selected state of a toggle causes a full redraw.
                if (((ToggleState) object).isSelected()) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (object instanceof ComicEvaluateBean) {
            if (null != headerItem && null != comicHeadBean) {
                ComicEvaluateBean evaluate = (ComicEvaluateBean) object;
                // Evaluations for other comics are ignored; a match replaces the header bean's
                // evaluation and redraws the header.
                if (TextUtils.equals(evaluate.comicId, comicHeadBean.comicId)) {
                    comicHeadBean.evaluate = evaluate;
                    headerItem.setData(comicHeadBean);
                }
            }
        }
    }

    /**
     * Removes the loading, empty and error placeholders, but only while mCurrentPage is 1, so that
     * a title or an error marker never appears next to one of them.
     */
    private void clearEmpty() {
        if (mCurrentPage == 1) {
            if (mData.contains("newest_loading")) {
                mData.remove("newest_loading");
            }
            if (mData.contains("newest_empty")) {
                mData.remove("newest_empty");
            }
            if (mData.contains("newest_error")) {
                mData.remove("newest_error");
            }
        }
    }

    /**
     * Only page 1 does anything here; later pages go straight to loadNewData from onLoadMore. The
     * three requests are started one after another without waiting, and their callbacks fill mData
     * in whatever order they arrive.
     */
    private void loadData(int page) {
        if (page == 1) {
            mData.clear();
            loadHotData();
            loadNewData(page);
            requestTwRankData();
        }
    }

    private void loadNewData(int page) {
        if (isNewRequesting) {
            return;
        }
        isNewRequesting = true;
        // The loading placeholder is added only for the first page and only once, and is removed
        // again by clearEmpty when the response arrives.
        if (page == 1 && !mData.contains("newest_loading")) {
            mData.add("newest_loading");
            notifyAdapter();
        }
        // The newest list is requested with the second order type from
        // TopicDetailActivity.ORDER_TYPE_EN.
        topicService.getPostList(topicId, TopicDetailActivity.ORDER_TYPE_EN[1], page, new ParserSubscriber<PostListBean>(getActivity()) {
            @Override
            protected void onSuccess(@NonNull PostListBean postListBean, CodeMsgBean parserWrapper) {
                isNewRequesting = false;
                clearEmpty();
                // A response without posts shows the empty placeholder only on the first page; a
                // later page without posts leaves the list unchanged.
                if (null != mXRecyclerView && null != postListBean && postListBean.postList.size() > 0) {
                    mTotalPage = postListBean.page_total;
                    if (sendTopicPost != null && isFragmentVisible()) {
                        sendTopicPost.setVisibility(View.VISIBLE);
                    }
                    if (StringUtils.isEmpty(topicName)) {
                        if (null != postListBean.topicBean && !TextUtils.isEmpty(postListBean.topicBean.topicName)) {
                            topicName = postListBean.topicBean.topicName;
                        }
                    }
                    postListBean.ressetPostBean(false, 2);
                    // The title is added and refreshComplete is called only when the server
                    // reports page 1; any other page ends the load-more state instead.
                    mCurrentPage = postListBean.page_num;
                    if (mCurrentPage == 1) {
                        mData.add("newest_title");
                        mXRecyclerView.refreshComplete();
                    } else {
                        mXRecyclerView.loadMoreComplete();
                    }
                    mData.addAll(postListBean.postList);
                    // Example: page_num 3 with page_total 3 gives noMore true, so the footer stops
                    // asking for further pages.
                    boolean noMore = postListBean.page_num >= postListBean.page_total || postListBean.postList.isEmpty();
                    mXRecyclerView.setNoMore(noMore);
                    notifyAdapter();
                    mXRecyclerView.setLoadingMoreEnabled(true);
                } else if (mCurrentPage == 1 && !mData.contains("newest_empty")) {
                    mData.add("newest_empty");
                    notifyAdapter();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                isNewRequesting = false;
                // Ends the refresh or load-more state that matches the current page before
                // deciding what to show.
                if (mCurrentPage == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                clearEmpty();
                // When a newest section already exists (a later page failed), the list is kept and
                // only a toast is shown; otherwise the error marker replaces the section and the
                // send button is hidden.
                if (mData.contains("newest_title")) {
                    if (sendTopicPost != null && isFragmentVisible()) {
                        sendTopicPost.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShort(e.getMessage());
                    mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(mCurrentPage, mTotalPage));
                } else {
                    mData.add("newest_error");
                    if (sendTopicPost != null) {
                        sendTopicPost.setVisibility(View.GONE);
                    }
                    // The retry callback clears the placeholders and loads page 1 again; it does
                    // not reload the hot posts or the rank.
                    emptyAndTitleFactory.setError(e.getMessage(), new EmptyLayoutView.OnReTryListener() {
                        @Override
                        public void onRetry() {
                            clearEmpty();
                            loadNewData(1);
                        }

                        @Override
                        public void onMultiFunction(int type) {
                        }
                    });
                }
                notifyAdapter();
            }
        });
    }

    private void loadHotData() {
        if (isHotRequesting) {
            return;
        }
        isHotRequesting = true;
        // Hot posts are fetched by comic id, while the newest list is fetched by topic id.
        topicService.getHotPostList(comicId, new ParserSubscriber<ComicHotPostListBean>(getActivity()) {
            @Override
            protected void onSuccess(@NonNull ComicHotPostListBean comicHotPostListBean, CodeMsgBean parserWrapper) {
                isHotRequesting = false;
                // A null response or a null post list ends the request without changing the list
                // or the send button.
                if (null == comicHotPostListBean || null == comicHotPostListBean.postList) {
                    return;
                }
                if (sendTopicPost != null && isFragmentVisible()) {
                    sendTopicPost.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(topicName)) {
                    if (null != comicHotPostListBean.topicBean && !TextUtils.isEmpty(comicHotPostListBean.topicBean.topicName)) {
                        topicName = comicHotPostListBean.topicBean.topicName;
                    }
                }
                if (comicHotPostListBean.postList.size() > 0) {
                    comicHotPostListBean.ressetPostBean(true, 1);
                    // Inserting at index 0 keeps the hot section ahead of any newest content or
                    // placeholder that may already be in the list, so index is always 0 on the
                    // next line.
                    mData.add(0, "hottest_title");

                    int index = mData.indexOf("hottest_title");
                    mData.addAll(index + 1, comicHotPostListBean.postList);
                    // With 10 or more hot posts, "hottest_look_more" follows them. Example: 10
                    // posts gives the title at 0, posts at 1 to 10 and the marker at 11, and that
                    // index is passed to removeDevider.
                    if (comicHotPostListBean.postList.size() >= 10) {
                        mData.add(index + 1 + comicHotPostListBean.postList.size(), "hottest_look_more");
                        postItemFactory.removeDevider(mData.indexOf("hottest_look_more"));
                    }
                    // Passes the index of the last element of the whole list, which is a newest
                    // post if the newest response arrived first.
                    postItemFactory.removeDeviderLast(mData.size() - 1);
                    notifyAdapter();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // On failure the hot section is simply not shown; only the guard is reset so that
                // a later call can try again.
                isHotRequesting = false;
            }
        });
    }

    private void requestTwRankData() {
        // The feed service is created once, on the first call, and reused afterwards.
        if (null == touWeiService) {
            touWeiService = new FeedApi(this);
        }
        touWeiService.getFeedRankList(comicId, "week", new ParserSubscriber<TwRankListBean>(getActivity()) {
            @Override
            protected void onSuccess(@NonNull TwRankListBean twRankListBean, CodeMsgBean parserWrapper) {
                if (null != twRankListBean && null != comicHeadBean) {
                    ArrayList<TWRankItemBean> items = twRankListBean.tWRankItemBeans;
                    if (items.size() > 0) {
                        // At most the first three rank items are appended to the header bean's
                        // list. Example: 5 items adds items 0 to 2, and 2 items adds both.
                        if (items.size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                comicHeadBean.mTwRankItemBeanList.add(items.get(i));
                            }
                        } else {
                            comicHeadBean.mTwRankItemBeanList.addAll(items);
                        }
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
     * Every change redraws the whole list; no item-level notifications are used.
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the like flag on every post but leaves the like counts as they are.
     */
    private void notifyLoginOut() {
        if (!mData.isEmpty()) {
            int len = mData.size();
            for (int i = 0; i < len; i++) {
                Object tempObj = mData.get(i);
                if (tempObj instanceof PostBean) {
                    PostBean tempPost = (PostBean) tempObj;
                    tempPost.isZan = false;
                }
            }
            if (adapter != null) {
                notifyAdapter();
            }
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty() && mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager && mVisibleItems != null && mExposuredItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (first >= 0 && last >= first) {
                for (int i = first - 1; i <= last - 1; i++) {
                    Object object = adapter.getItem(i);
                    if (object instanceof PostBean) {
                        PostBean postBean = (PostBean) object;
                        if (!TextUtils.isEmpty(postBean.postId)) {
                            TjPostExposured tjPostExposured = new TjPostExposured(postBean);
                            if (!mExposuredItems.contains(tjPostExposured)) {
                                mVisibleItems.put(postBean.postId, System.currentTimeMillis());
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
        // Closes the timing for the rows still on screen using the same shifted positions, then
        // drops every pending timestamp, so the time before the page was hidden is not counted
        // again after it returns.
        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty() && mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager && mVisibleItems != null && mExposuredItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (first >= 0 && last >= first) {
                for (int i = first - 1; i <= last - 1; i++) {
                    Object object = adapter.getItem(i);
                    if (object instanceof PostBean) {
                        PostBean postBean = (PostBean) object;
                        if (!TextUtils.isEmpty(postBean.postId)) {
                            TjPostExposured tjPostExposured = new TjPostExposured(postBean);
                            if (!mExposuredItems.contains(tjPostExposured)) {
                                Long visibleTime = mVisibleItems.get(postBean.postId);
                                if (visibleTime != null) {
                                    if (System.currentTimeMillis() - visibleTime > 3 * 1000) {
                                        mExposuredItems.add(tjPostExposured);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            mVisibleItems.clear();
        }
        // Sends exposed posts in batches of at most 50 and then empties the list. Example: 120
        // exposed posts are sent as 50, 50 and 20.
        if (null != mExposuredItems && !mExposuredItems.isEmpty()) {
            int postNum = 0;
            int n = 50;
            JSONArray postIdArray = new JSONArray();
            JSONArray postSortArray = new JSONArray();
            JSONArray postTypeArray = new JSONArray();
            JSONArray topicIdArray = new JSONArray();

            for (TjPostExposured tjPostExposured : mExposuredItems) {
                postNum++;
                postIdArray.put(tjPostExposured.postId);
                postSortArray.put(tjPostExposured.postSort);
                postTypeArray.put(tjPostExposured.postType);
                topicIdArray.put(tjPostExposured.topicId);

                if (postNum >= n) {
                    uploadExposuredItems(postIdArray, postSortArray, postTypeArray, topicIdArray);
                    postIdArray = new JSONArray();
                    postSortArray = new JSONArray();
                    postTypeArray = new JSONArray();
                    topicIdArray = new JSONArray();
                    postNum = 0;
                }
            }
            if (postNum > 0) {
                uploadExposuredItems(postIdArray, postSortArray, postTypeArray, topicIdArray);
            }

            mExposuredItems.clear();
        }
    }

    private void uploadExposuredItems(JSONArray postIdArray, JSONArray postSortArray, JSONArray postTypeArray, JSONArray topicIdArray) {
        // Every batch is reported with the fixed page tag "comic_detailp".
        PointLogTopicUtils.topic_post_exposured(postIdArray, postTypeArray, postSortArray, "comic_detailp");
    }

    @Override
    public String getAttachInfo() {
        // Adds comic_id to the parent's attach JSON; if the parent's string cannot be parsed as
        // JSON, null is returned.
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("comic_id", comicId);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mXRecyclerView);
    }

    @Override
    public String getPageName() {
        return AppUtils.getString(R.string.page_name_detail_comment);
    }

    /**
     * Tells the host whether the fast-back button should show for this fragment's list and hides
     * the host's other button; the host must be a ComicDetailActivity.
     */
    @Override
    public void checkFastBackShowState() {
        ((ComicDetailActivity) getActivity()).visibilityFastBack(shouldShowFastBack(), getClass());
        ((ComicDetailActivity) getActivity()).visibilityFastCurBtn(false);
    }

    /**
     * Picks the floating label from the first visible position minus 3, compared with the marker
     * indices in mData. The newest title is tested first. Example: first visible 8 and
     * "newest_title" at 5 gives 5 >= 5, so the newest label shows.
     */
    public void checkFloatingState() {
        int indexHot = mData.indexOf("hottest_title");
        int indexNews = mData.indexOf("newest_title");
        if (null != mXRecyclerView && null != mXRecyclerView.getLayoutManager() && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition() - 3;
            if (position >= indexNews && indexNews >= 0) {
                mFloatTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comic_post_new, 0, 0, 0);
                mFloatTitle.setText(R.string.comic_detail_post_title_new);
                visible(mFloatTitle);
            } else if (position >= indexHot && indexHot >= 0) {
                mFloatTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comic_post_hot, 0, 0, 0);
                mFloatTitle.setText(R.string.comic_detail_post_title_hot);
                visible(mFloatTitle);
            } else {
                mFloatTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mFloatTitle.setText("");
                gone(mFloatTitle);
            }
        }
    }

    @Override
    public void fastBack(boolean showFastIcon) {
        // Scrolls back through FabBtnUtils; the showFastIcon argument has no effect here.
        FabBtnUtils.fastBack(mXRecyclerView, adapter, false);
    }

    /**
     * Replaces the header's data with the new head bean only when a comic header exists; the
     * comicHeadBean field keeps its old value.
     */
    public void updateSmiliar(ComicDetailBean v) {
        if (null != v && null != headerItem) {
            headerItem.setData(v.headBean);
        }
    }
}

/*
 * Shows one forum post with its comments in a pull-to-refresh list. The post is rendered as a
 * fixed header, and comments are paged into mDataList below it: first the "hot" page, then "new"
 * pages that exclude the hot comments already shown. Startup either uses a PostBean passed in the
 * intent or fetches the post by id, and both paths end in requestTopicInfoSuccess, which installs
 * the header and loads page 1. RxBus events for comments, replies, deletions and likes patch
 * mDataList in place and refresh the adapter, while an Integer placeholder stands in for the list
 * when it is loading, empty or failed. Comment rows that stay on screen for more than three
 * seconds are collected for exposure reporting, which is flushed in batches when page logging
 * stops.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.bean.tj.TjCommentExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteOptionBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventUpdateComment;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.rxbus.EventZanComment;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.TopicEmptyFactory;
import com.sina.anime.ui.factory.TopicPostCommentFactory;
import com.sina.anime.ui.factory.TopicPostTopFactory;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.view.vote.VoteOptionClickCallback;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import app.api.TopicApi;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 帖子详情页面，评论帖子显示页面
 */
public class PostDetailActivity extends BaseAndroidActivity {
    /**
     * topic_id
     */
    public static final String TOPIC_ID = "topic_id";
    /**
     * post_id
     */
    public static final String POST_ID = "post_id";

    /**
     * Intent extra holding a serialized PostBean. When it is present, configViews renders that
     * bean straight away instead of fetching the post by id.
     */
    public static final String POST_BEAN = "post_bean";

    /**
     * Intent extra with a serialized comment to pin at the top of the first comment page and
     * highlight once.
     */
    public static final String COMMENT_HIGHLIGHT = "comment_highlight";
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.viewCommentBg)
    View viewCommentBg;
    @BindView(R.id.editText)
    TextView mEditText;
    public static final String POST_POSITION = "post_position";
    /**
     * Backing list for the adapter. It holds comment beans, or a single Integer placeholder whose
     * look (loading, empty, failed) is set through emptyFactory. Code checks index 0 for an
     * Integer to tell the placeholder state apart from real comments.
     */
    private List<Object> mDataList = new ArrayList<>();
    private AssemblyRecyclerAdapter mAdapter;
    private TopicPostTopFactory topicPostTopFactory;
    private TopicPostCommentFactory commentFactory;
    private TopicEmptyFactory emptyFactory;
    /**
     * Header slot created once by requestTopicInfoSuccess. Later refreshes only swap its data
     * instead of adding another header.
     */
    FixedRecyclerItemInfo itemInfo;
    private TopicApi mTopicService = new TopicApi(this);
    private CommentRequest mCommentService = new CommentRequest(this);

    /**
     * Page to request on the next load-more. It is set to page_num + 1 after each successful
     * comment load and reset to 1 on refresh, retry and reload events.
     */
    private int pageNum = 1;
    private int pageTotal = 1;
    /**
     * True once the last loaded page number has reached page_total, meaning no further page
     * exists. It is passed directly to setNoMore.
     */
    private boolean hasMorePage;
    private PostBean postBean = null;
    private String postId;
    private String topicId;
    private CommentSendDialog mCommentSendDialog;
    /**
     * Comment to pin, taken from the COMMENT_HIGHLIGHT extra. It is consumed by the first
     * successful non-empty load and then set to null, so later pages do not add it again.
     */
    private BaseCommentItemBean commentBeanForHighlight = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_details;
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getResources().getString(R.string.post_detail_title), R.mipmap.icon_more_point);
        loadinglayout(9);

        Bundle bundle = getIntent().getExtras();
        // requireNonNull throws if the activity starts with no extras at all; each launcher below
        // adds at least one extra. A PostBean extra takes precedence over the POST_ID string.
        if (Objects.requireNonNull(bundle).containsKey(POST_BEAN)) {
            postBean = (PostBean) getIntent().getSerializableExtra(POST_BEAN);
            postId = postBean.postId;
        } else {
            postId = getIntent().getStringExtra(POST_ID);
        }
        topicId = getIntent().getStringExtra(TOPIC_ID);
        commentBeanForHighlight = (BaseCommentItemBean) getIntent().getSerializableExtra(COMMENT_HIGHLIGHT);

        initRecyclerView();
        initCommentSend();

        // With a PostBean already in hand, the header and first comment page load at once.
        // Otherwise the post is fetched by id first, and the same setup runs from
        // requestTopicShow's success callback.
        if (postBean != null) {
            WelfareCreditDialogShowHelper.showCreditDialog(postBean.welfareCreditBean, R.string.issue_publish_success, "发帖");
            requestTopicInfoSuccess();
            ColorEggsHelper.getInstance().requestEggInfo(this, "", 5, 0);
        } else
            requestTopicShow();
        // Subscribed after the list and dialog are set up, since event handling touches mAdapter,
        // mDataList and mRecyclerView.
        initRxBus();

    }

    @Override
    public String getAttachInfo() {
        // Extends the parent's attach info JSON with the post id. If the parent string cannot be
        // parsed as a JSON object, null is returned instead.
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put(POST_ID, postId);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditText != null) {
            mEditText = null;
        }
    }

    private void reloadFirstPage() {
        loadData(1);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);

        // The anonymous adapter subclass feeds exposure tracking. Attaching a comment row records
        // its start time in mVisibleItems, and detaching it moves the row into mExposuredItems if
        // it stayed visible long enough.
        mAdapter = new PostAssemblyRecyclerAdapter(mDataList) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof TopicPostCommentFactory.MyItem) {
                    TopicPostCommentFactory.MyItem item = (TopicPostCommentFactory.MyItem) holder;
                    BaseCommentItemBean data = item.getData();
                    // Rows without a comment id are not tracked, since mVisibleItems is keyed by
                    // comment_id.
                    if (data == null || TextUtils.isEmpty(data.comment_id))
                        return;
                    // The exposure record is built from the comment and its index in the adapter's
                    // data list. The contains check then skips comments already collected since
                    // the last flush in stopPageLog.
                    TjCommentExposured tjCommentExposured = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(item.getData()), data);
                    if (!mExposuredItems.contains(tjCommentExposured)) {
                        mVisibleItems.put(data.comment_id, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof TopicPostCommentFactory.MyItem) {
                    TopicPostCommentFactory.MyItem item = (TopicPostCommentFactory.MyItem) holder;
                    BaseCommentItemBean data = item.getData();
                    if (data == null || TextUtils.isEmpty(data.comment_id))
                        return;
                    TjCommentExposured tjCommentExposured = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(item.getData()), data);
                    if (!mExposuredItems.contains(tjCommentExposured)) {
                        // Only rows with a recorded start time count. The entry is removed either
                        // way, so a later reattach starts a fresh timer.
                        Long time = mVisibleItems.get(data.comment_id);
                        if (null != time) {
                            // Visibility threshold of 3000 ms. A row attached at t=10000 and
                            // detached at t=12500 is dropped, while one detached at t=13200 is
                            // added.
                            if (System.currentTimeMillis() - time > 3000) {
                                mExposuredItems.add(tjCommentExposured);
                            }
                            mVisibleItems.remove(data.comment_id);
                        }
                    }
                }
            }
        };
        setPostAssemblyRecyclerAdapter((PostAssemblyRecyclerAdapter) mAdapter);
        // Comment rows use source type 4, the same value checked on EventComment and
        // EventUpdateComment and passed to the comment request and send dialog. String.valueOf
        // turns a null postId or topicId into the text "null".
        commentFactory = new TopicPostCommentFactory(4,
                String.valueOf(postId), String.valueOf(topicId), mCommentService);
        // Tapping a comment opens the send dialog with that comment as the reply target.
        commentFactory.setItemClickListener(this::showCommentSendDialog);
        mAdapter.addItemFactory(commentFactory);
        emptyFactory = new TopicEmptyFactory();
        // The placeholder's refresh action reloads only the comment list, not the post header.
        emptyFactory.setOnEmptyRefreshListener(this::reloadFirstPage);
        mAdapter.addItemFactory(emptyFactory);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from scratch: page 1, a cleared sort order, and a fresh
                // post fetch whose success path reloads the comments.
                pageNum = 1;
                order_type = "";
                requestTopicShow();
                if (postBean != null) {
                    // Resets localLikeNumber on the cached PostBean; the fetch replaces that bean
                    // on success.
                    postBean.localLikeNumber = 0;
                }
            }

            @Override
            public void onLoadMore() {
                // loadData may still turn this page number into page 1 of the "new" order; see the
                // branch there.
                loadData(pageNum);
            }
        });
    }

    private void initCommentSend() {
        // The input bar stays hidden behind its background view until the first comment request
        // returns, whether it succeeds or fails.
        mCommentView.setVisibility(View.GONE);
        viewCommentBg.setVisibility(View.VISIBLE);
        // The text view is made unfocusable so it never opens the keyboard itself; a tap opens
        // CommentSendDialog instead.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(this::showSendDialog);
    }

    /**
     * Current comment sort: "hot" for the first page, "new" for later pages, and empty after a
     * pull-to-refresh until the next load sets it.
     */
    String order_type = "";

    /**
     * Requests one page of ten comments for postBean.postId, so postBean must already be set. The
     * first page uses the "hot" order. Later pages use "new" and send the ids of comments already
     * shown so they can be left out.
     */
    private void loadData(int handlePage) {
        JSONArray jsonArray = new JSONArray();
        if (handlePage == 1) {
            order_type = "hot";
        } else {
            // Switch from hot to new: when the hot page filled at least ten rows and is still the
            // current order, the new listing starts at its own page 1. Example: a hot page of 10
            // comments sets pageNum to 2, but the next call asks for new page 1 with those 10 ids
            // excluded. A hot page of only 6 comments keeps page 2 and sends no exclusions.
            if (mDataList.size() >= 10) {
                if (order_type.equals("hot")) {
                    handlePage = 1;
                }
            }
            order_type = "new";
            // The first ten entries of mDataList are scanned and non-comment entries are skipped,
            // so fewer than ten ids may be sent.
            if (mDataList.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    Object object = mDataList.get(i);
                    if (object instanceof BaseCommentItemBean) {
                        // comment_id must be a numeric string, or Integer.parseInt throws
                        // NumberFormatException.
                        jsonArray.put(Integer.parseInt(((BaseCommentItemBean) object).comment_id));
                    }
                }
            }
        }
        mCommentService.getCommentList(4, String.valueOf(postBean.postId),
                "", handlePage, 10, order_type, jsonArray.toString(), new ParserSubscriber<BaseCommentListBean>(this) {
                    @Override
                    protected void onError(ApiException e) {
                        // Both callbacks first clear the loading view and end the refresh
                        // animation, then reveal the comment input bar.
                        dismissEmpty();
                        refreshComplete();
                        ToastUtils.showShort(e.getMessage());
                        if (mCommentView != null) {
                            mCommentView.setVisibility(View.VISIBLE);
                        }
                        if (viewCommentBg != null) {
                            viewCommentBg.setVisibility(View.GONE);
                        }

                        // A failed first page replaces whatever is listed with the failed
                        // placeholder and disables load-more. A failed later page keeps the list
                        // and only updates the no-more footer.
                        if (!mDataList.isEmpty() && pageNum == 1) {
                            mDataList.clear();
                            mDataList.add(1);
                            mRecyclerView.setLoadingMoreEnabled(false);
                            if (emptyFactory != null) {
                                emptyFactory.setMode(TopicEmptyFactory.FAILED, e.getMessage());
                            }

                        } else if (mDataList.isEmpty()) {
                            mDataList.add(1);
                            mRecyclerView.setLoadingMoreEnabled(false);
                            if (emptyFactory != null) {
                                emptyFactory.setMode(TopicEmptyFactory.FAILED, e.getMessage());
                            }

                        } else {
                            mRecyclerView.setNoMore(hasMorePage);
                        }
                        notifyAdapter();
                    }

                    @Override
                    protected void onSuccess(BaseCommentListBean dataBean, CodeMsgBean status) {
                        dismissEmpty();
                        refreshComplete();
                        mCommentView.setVisibility(View.VISIBLE);
                        viewCommentBg.setVisibility(View.GONE);
                        // Empty result: on page 1 the old rows are cleared and the empty
                        // placeholder is shown. On a later page the existing rows stay and only
                        // the footer is updated.
                        if (dataBean == null || dataBean.commentList == null || dataBean.commentList.isEmpty()) {
                            if (!mDataList.isEmpty()) {
                                if (pageNum == 1) {
                                    mDataList.clear();
                                }
                            }
                            if (mDataList.isEmpty()) {
                                mDataList.add(1);
                                mRecyclerView.setLoadingMoreEnabled(false);
                                if (emptyFactory != null) {
                                    emptyFactory.setMode(TopicEmptyFactory.EMPTY);
                                }
                                notifyAdapter();

                            } else {
                                // dataBean may be null here, in which case hasMorePage becomes
                                // false.
                                hasMorePage = dataBean == null ? false : dataBean.page_num >= dataBean.page_total;
                                mRecyclerView.setNoMore(hasMorePage);
                            }
                        } else {
                            // A hot load always starts the list over. A pending highlighted
                            // comment gets the "new" sort tag by default. If the hot page also
                            // contains it, the page's own copy replaces it, is tagged "hot", and
                            // is removed from the page so it is not listed twice.
                            if (order_type.equals("hot")) {
                                mDataList.clear();
                                if (commentBeanForHighlight != null) {
                                    commentBeanForHighlight.setSortForTj("new");
                                    Iterator<Object> iterator = dataBean.commentList.iterator();
                                    while (iterator.hasNext()) {
                                        Object obj = iterator.next();
                                        if (obj instanceof BaseCommentItemBean) {
                                            BaseCommentItemBean data = (BaseCommentItemBean) obj;
                                            if (data.comment_id.equals(commentBeanForHighlight.comment_id)) {
                                                commentBeanForHighlight = data;
                                                commentBeanForHighlight.setSortForTj("hot");
                                                // Iterator.remove keeps the loop valid while
                                                // dropping the duplicate from dataBean.commentList.
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }

                            if (commentFactory != null) {
                                // The factory receives the post author's id from each loaded page.
                                commentFactory.setAuthorId(dataBean.authorId);
                            }

                            // The pinned comment goes in before the page's comments, so it appears
                            // at the top of the first page.
                            if (commentBeanForHighlight != null) {
                                mDataList.add(commentBeanForHighlight);
                            }

                            // Tags each comment with the current order_type via setSortForTj
                            // before the page is listed.
                            setTjParam(dataBean.commentList);
                            mDataList.addAll(dataBean.commentList);
                            // The highlight is sent to the factory only once. Clearing the field
                            // stops later pages from re-inserting it.
                            if ((commentBeanForHighlight != null) && (commentFactory != null)) {
                                commentFactory.notifyHighlight(commentBeanForHighlight.comment_id);
                                commentBeanForHighlight = null;
                            }
                            notifyAdapter();
                            mRecyclerView.setLoadingMoreEnabled(true);

                            // The next load asks for the page after the one the server reported;
                            // for example, page_num 1 gives pageNum 2.
                            pageNum = dataBean.page_num + 1;
                            pageTotal = dataBean.page_total;
                            // Example: page_num 3 of page_total 3 sets the flag true and shows the
                            // no-more footer, while page 2 of 3 keeps load-more active.
                            hasMorePage = dataBean.page_num >= dataBean.page_total;
                            mRecyclerView.setNoMore(hasMorePage);
                        }
                    }
                });
    }


    /**
     * Ends the pull-to-refresh animation only while pageNum is 1. After a successful load pageNum
     * has advanced, so later load-more calls leave it alone.
     */
    private void refreshComplete() {
        if (pageNum == 1) {
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }
    }

    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores rapid repeat taps, then shares the current post. Any share result closes the
     * activity.
     */
    private void onShareClick(View v) {
        if (ClickUtils.isFastClick())
            return;
        ShareManager.sharePost(this, postBean, result -> onShareResult(result));
    }

    private void onShareResult(String result) {
        finish();
    }

    private void requestTopicInfoSuccess() {
        // Builds the header factory and its slot only on the first call. Refreshes reuse them and
        // just set the new post data.
        if (topicPostTopFactory == null) {
            TopicPostTopFactory topicPostTopFactory = this.topicPostTopFactory
                    = new TopicPostTopFactory(mTopicService, com.sina.anime.ui.activity.PostDetailActivity.class, new VoteOptionClickCallback() {
                @Override
                public void shareClick() {
                    if (null == postBean)
                        return;

                    String selected_option_title = "";
                    // Looks up the title of the option the user picked; it stays empty if no
                    // option id matches selected_option_id. This requires postBean.voteItemBean
                    // and its option list to be present.
                    List<VoteOptionBean> optionBeans = postBean.voteItemBean.optionBeans;
                    for (VoteOptionBean topicVoteOptionBean : optionBeans) {
                        if (TextUtils.equals(topicVoteOptionBean.option_id, postBean.voteItemBean.selected_option_id)) {
                            selected_option_title = topicVoteOptionBean.option_title;
                            break;
                        }
                    }
                    // Formats the share text from the author's nickname, the vote title and the
                    // chosen option, then opens a send dialog pre-filled with it.
                    String commentContent = getResources().getString(R.string.vote_share_message, postBean.userInfoBean.userNickName,
                            postBean.voteItemBean.vote_title, selected_option_title);
                    showCommentSendDialog(commentContent);
                }

                @Override
                public void moreClick() {
                }
            });
            itemInfo = mAdapter.addHeaderItem(topicPostTopFactory, postBean);
            // Adds the placeholder row, shown in loading mode below the header while the first
            // page is fetched.
            mDataList.add(1);
        }
        mAdapter.setNotifyOnChange(false);
        itemInfo.setData(postBean);
        refreshComplete();
        if (emptyFactory != null) {
            emptyFactory.setMode(TopicEmptyFactory.LOADING);
        }
        // Every call reloads the first comment page, so a pull-to-refresh fetches both the post
        // and its comments.
        loadData(1);

        // The toolbar's more icon becomes active only once a post is available, since sharing
        // needs postBean.
        mToolbarMenuImg.setVisibility(View.VISIBLE);
        mToolbarMenuImg.setOnClickListener(this::onShareClick);
    }

    private void requestTopicShow() {
        mTopicService.getPostDetail(new ParserSubscriber<PostBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                refreshComplete();
                failedLayout(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull PostBean dataBean, CodeMsgBean status) {
                // A success without a post id is treated as a missing post and shows the empty
                // layout instead of the list.
                if (dataBean == null || StringUtils.isEmpty(dataBean.postId)) {
                    refreshComplete();
                    emptyLayout(4, getString(R.string.empty_topic));
                    return;
                }
                postBean = dataBean;
                requestTopicInfoSuccess();
            }
        }, postId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying restarts from the first page and fetches the post again.
        pageNum = 1;
        requestTopicShow();
    }

    /**
     * Opens the post by id only; the post itself is fetched on start.
     */
    public static void launcher(Context context, String topicId, String postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(PostDetailActivity.POST_ID, postId);
        intent.putExtra(PostDetailActivity.TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    public static void launcher(Activity activity, String topicId, String postId, int postPosition) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra(PostDetailActivity.TOPIC_ID, topicId);
        intent.putExtra(PostDetailActivity.POST_ID, postId);
        intent.putExtra(POST_POSITION, postPosition);
        activity.startActivity(intent);
    }

    /**
     * Opens the post by id and passes a comment to be pinned and highlighted at the top of the
     * first comment page.
     */
    public static void launcherFormMessage(Activity activity, String topicId, String postId, BaseCommentItemBean commentBeanForHighlight) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra(PostDetailActivity.POST_ID, postId);
        intent.putExtra(PostDetailActivity.TOPIC_ID, topicId);
        intent.putExtra(PostDetailActivity.TOPIC_ID, topicId);
        intent.putExtra(PostDetailActivity.COMMENT_HIGHLIGHT, commentBeanForHighlight);
        activity.startActivity(intent);
    }

    /**
     * Opens with a ready PostBean, so the header shows without a fetch and configViews also shows
     * the welfare credit dialog from this bean. bookId is stored under TOPIC_ID.
     */
    public static void launcherFormPostBean(Activity activity, String bookId, PostBean postBean) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra(TOPIC_ID, bookId);
        intent.putExtra(POST_BEAN, postBean);
        activity.startActivity(intent);
    }

    /**
     * Opens the shared send dialog, created on first use and reused afterwards. A non-null comment
     * is set as the reply target; null skips setReplyComment.
     */
    public void showCommentSendDialog(BaseCommentItemBean bookBean) {
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(4, String.valueOf(postId),
                    postBean != null ? postBean.topicId : "");
        }
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        if (bookBean != null) {
            mCommentSendDialog.setReplyComment(bookBean);
        }
    }

    /**
     * Click handler for the input bar. After dropping rapid repeat taps, it opens the same cached
     * send dialog without setting a reply target.
     */
    private void showSendDialog(View v) {
        if (ClickUtils.isFastClick())
            return;
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(4, String.valueOf(postId),
                    postBean != null ? postBean.topicId : "");
        }
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }

    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(o -> onRxEvent(o)));
    }

    /**
     * Routes each RxBus event by type. Every matching branch returns after handling, so one event
     * updates the list at most once.
     */
    private void onRxEvent(Object o) throws Exception {
        if ((o instanceof EventComment) && (mAdapter != null)) {
            EventComment event = (EventComment) o;
            // Only comment events with source 4 are handled here; other sources are ignored.
            if (event.mSource != 4)
                return;
            if (event.isSend()) {

                if (event.getLevel() == EventComment.COMMENT_LEVEL1) {
                    // A new top-level comment goes to the top of the list. If only the placeholder
                    // is showing, the comment replaces it and the footer is set to no more.
                    if ((!mDataList.isEmpty()) && (!(mDataList.get(0) instanceof Integer))) {
                        mDataList.add(0, event.mNewComment);
                    } else {
                        mDataList.clear();
                        mDataList.add(event.mNewComment);
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                // Replies need a real comment list in which to find their parent.
                if ((mAdapter == null) || (mDataList.isEmpty()) || (mDataList.get(0) instanceof Integer))
                    return;
                String commentId = event.getCommentId();
                for (int i = 0; i < mDataList.size(); i++) {
                    Object object = mDataList.get(i);
                    if (object instanceof BaseCommentItemBean) {
                        BaseCommentItemBean baseCommentItemBean = (BaseCommentItemBean) object;
                        if (baseCommentItemBean.comment_id.equals(commentId)) {
                            if (event.isSend() && (event.getLevel() != EventComment.COMMENT_LEVEL1)) {
                                // Replies are prepended to the parent's replyList and reply_num
                                // rises by one, but only when the parent already has a replyList.
                                if (baseCommentItemBean.replyList != null) {
                                    if (event.mNewComment != null) {
                                        baseCommentItemBean.replyList.add(0, event.mNewComment);
                                    }
                                    baseCommentItemBean.reply_num++;
                                }
                            }
                            break;
                        }
                    }
                }
                notifyAdapter();
                return;
            } else {
                // Removal events only affect top-level comments; removed replies are ignored here.
                if (event.getLevel() != EventComment.COMMENT_LEVEL1) {
                    return;
                }

                if ((mAdapter == null) || (mAdapter.getDataList() == null))
                    return;
                String commentId = event.getCommentId();
                boolean flag = false;
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    Object object = mAdapter.getDataList().get(i);
                    if (object instanceof BaseCommentItemBean) {
                        BaseCommentItemBean baseCommentItemBean = (BaseCommentItemBean) object;
                        if (baseCommentItemBean.comment_id.equals(commentId)) {
                            // Removing the last remaining comment shows the empty placeholder.
                            // When hasMorePage is false, page 1 is also reloaded so the next
                            // comments fill the list.
                            if (mAdapter.getDataList().size() == 1) {
                                mDataList.clear();
                                mRecyclerView.setLoadingMoreEnabled(false);
                                mDataList.add(1);


                                if (emptyFactory != null) {
                                    emptyFactory.setMode(TopicEmptyFactory.EMPTY);
                                }

                                notifyAdapter();
                                if (!hasMorePage) {
                                    pageNum = 1;
                                    loadData(1);
                                }
                                return;
                            } else {
                                // Removes from mDataList at the index found in the adapter's data
                                // list, which relies on the adapter having been built on
                                // mDataList.
                                mDataList.remove(i);
                            }
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag)
                    return;
                notifyAdapter();
                return;
            }
        }
        // Updates for source 4 with isUpdate reload page 1. Updates from other sources look for
        // the matching topic comment: type 1 removes it and type 2 reloads page 1.
        if (o instanceof EventUpdateComment) {
            EventUpdateComment event = (EventUpdateComment) o;
            if (event.mSource == 4) {
                if (event.isUpdate) {
                    pageNum = 1;
                    loadData(pageNum);
                }
            } else {
                String comment_id = event.comment_id;
                if (mDataList == null || mDataList.isEmpty() || StringUtils.isEmpty(comment_id))
                    return;
                if (mAdapter == null)
                    return;
                for (int i = 0; i < mDataList.size(); i++) {
                    Object bean = mDataList.get(i);
                    if (bean instanceof TopicCommentItemBean) {

                        if (((TopicCommentItemBean) bean).comment_id.equals(comment_id)) {
                            if (event.type == 1) {
                                mDataList.remove(i);
                                notifyAdapter();
                                return;
                            } else if (event.type == 2) {
                                pageNum = 1;
                                loadData(pageNum);
                                return;
                            }
                        }
                    }
                }
            }

            return;
        }

        // Like events for the post itself, identified by object type 2 and an id equal to postId.
        if (o instanceof EventZan) {
            EventZan mEventZan = (EventZan) o;
            if (mEventZan.getObjType() != 2)
                return;
            if (StringUtils.isEmpty(mEventZan.getObjId()))
                return;
            if (topicPostTopFactory == null)
                return;
            if (postBean == null)
                return;

            if (!mEventZan.getObjId().equals(postId)) {
                return;
            }

            // Only a real state change moves the count, so a repeated event is not counted twice.
            // Example: postLikeNum 10 with isZan false and an event of true gives 11.
            if (postBean.isZan == mEventZan.isZan())
                return;
            postBean.isZan = mEventZan.isZan();
            postBean.postLikeNum = (postBean.postLikeNum + (postBean.isZan ? 1 : -1));
            topicPostTopFactory.notifyFollowViewUpdate(postId, postBean.isZan);
            return;
        }

        // Comment like events are applied only when the list has content and the event names a
        // comment.
        if (o instanceof EventZanComment) {
            EventZanComment eventZanComment = (EventZanComment) o;
            if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty() || StringUtils.isEmpty(eventZanComment.getData().mCommentId))
                return;
            refreshListByZan(mDataList, eventZanComment.getData());
            return;
        }
    }

    /**
     * Finds the first TopicCommentItemBean whose id matches a post-comment like event, updates its
     * like state and count, and asks the factory to refresh that row. Other event types change
     * nothing.
     */
    private void refreshListByZan(List<Object> list, ZanCommentListenerParams params) {
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof TopicCommentItemBean) {
                TopicCommentItemBean bean = (TopicCommentItemBean) obj;
                if (params.mType == ZanCommentListenerParams.ZAN_COMMENT_TYPE_POST_COMMENT) {
                    if (!params.mCommentId.equals(bean.comment_id))
                        continue;
                } else
                    continue;
                // The count moves by one only when the state actually flips, but the row refresh
                // runs either way.
                if (bean.isZan != params.isAddZan) {
                    bean.isZan = params.isAddZan;
                    if (params.isAddZan) {
                        bean.zanNum += 1;
                    } else {
                        bean.zanNum -= 1;
                    }
                }
                if (commentFactory != null) {
                    commentFactory.notifyLikeViewUpdate(bean);
                }
                return;
            }
        }
    }

    /**
     * Comments that met the three-second threshold and await reporting; the list is cleared after
     * each flush in stopPageLog.
     */
    private List<TjCommentExposured> mExposuredItems = new ArrayList<>();
    /**
     * Start times in milliseconds of comment rows currently timed, keyed by comment_id.
     */
    private Map<String, Long> mVisibleItems = new HashMap<>();


    /**
     * Starts timers for comment rows visible when page logging starts, skipping comments already
     * collected.
     */
    @Override
    public void startPageLog() {
        super.startPageLog();
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            return;
        }
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) || mVisibleItems == null || mExposuredItems == null)
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int visibleItemBegin = layoutManager.findFirstVisibleItemPosition();
        int visibleItemEnd = layoutManager.findLastVisibleItemPosition();
        if (visibleItemBegin < 0 || visibleItemEnd < visibleItemBegin) {
            return;
        }
        // Both ends are shifted back by one before calling getItem, so layout position 5 looks up
        // adapter item 4.
        visibleItemBegin = visibleItemBegin - 1;
        visibleItemEnd = visibleItemEnd - 1;
        for (int index = visibleItemBegin; index <= visibleItemEnd; index++) {
            Object object = mAdapter.getItem(index);
            if (object instanceof BaseCommentItemBean) {
                BaseCommentItemBean data = (BaseCommentItemBean) object;
                if (TextUtils.isEmpty(data.comment_id))
                    continue;
                TjCommentExposured tjCommentExposured = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(object), data);
                if (!mExposuredItems.contains(tjCommentExposured)) {
                    mVisibleItems.put(data.comment_id, System.currentTimeMillis());
                }
            }
        }

    }

    /**
     * Closes the timers of visible comment rows the same way a detach would and clears all timers.
     * It then reports every collected exposure and empties the list.
     */
    @Override
    public void stopPageLog() {
        super.stopPageLog();
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager && mVisibleItems != null && mExposuredItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int visibleItemBegin = layoutManager.findFirstVisibleItemPosition();
            int visibleItemEnd = layoutManager.findLastVisibleItemPosition();
            if (visibleItemBegin >= 0 && visibleItemEnd >= visibleItemBegin) {
                visibleItemBegin = visibleItemBegin - 1;
                visibleItemEnd = visibleItemEnd - 1;
                for (int index = visibleItemBegin; index <= visibleItemEnd; index++) {
                    Object object = mAdapter.getItem(index);
                    if (object instanceof BaseCommentItemBean) {
                        BaseCommentItemBean data = (BaseCommentItemBean) object;
                        if (TextUtils.isEmpty(data.comment_id))
                            continue;
                        TjCommentExposured tjCommentExposured = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(object), data);
                        if (!mExposuredItems.contains(tjCommentExposured)) {
                            Long time = mVisibleItems.get(data.comment_id);
                            if (null != time) {
                                if (System.currentTimeMillis() - time > 3000) {
                                    mExposuredItems.add(tjCommentExposured);
                                }
                            }
                        }
                    }
                }
            }
            // All timers are dropped here, so rows still on screen start over at the next
            // startPageLog.
            mVisibleItems.clear();
        }
        if (mExposuredItems == null || mExposuredItems.isEmpty())
            return;
        JSONArray commentIds = new JSONArray();
        JSONArray commentSorts = new JSONArray();
        JSONArray commentTypes = new JSONArray();
        JSONArray indexes = new JSONArray();

        // report in batches of at most 50 items
        int count = 0;
        for (TjCommentExposured tjCommentExposured : mExposuredItems) {
            count++;
            commentIds.put(tjCommentExposured.commentId);
            commentSorts.put(tjCommentExposured.commentSort);
            commentTypes.put(tjCommentExposured.commentType);
            indexes.put(tjCommentExposured.mIndex);
            // Example: 120 records are sent as 50, then 50, then a final 20 through the check
            // after the loop.
            if (count >= 50) {
                count = 0;
                uploadExposuredItems(commentIds, commentSorts, commentTypes, indexes);
                commentIds = new JSONArray();
                commentSorts = new JSONArray();
                commentTypes = new JSONArray();
                indexes = new JSONArray();
            }
        }
        if (count > 0) {
            uploadExposuredItems(commentIds, commentSorts, commentTypes, indexes);
        }
        // Cleared after reporting, so the same comment can be collected again after the next
        // startPageLog.
        mExposuredItems.clear();
    }

    private void uploadExposuredItems(JSONArray commentIds, JSONArray commentSorts, JSONArray commentTypes, JSONArray indexes) {
    }

    /**
     * Tags each topic comment with the current order_type; null or empty lists are left as they
     * are.
     */
    private void setTjParam(List<Object> commentList) {
        if (commentList == null)
            return;
        if (commentList.size() <= 0)
            return;
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i) instanceof TopicCommentItemBean) {
                ((TopicCommentItemBean) commentList.get(i)).setSortForTj(order_type);
            }
        }

    }

    @Override
    public String getPageName() {
        return "帖子详情页";
    }

    /**
     * Unlike the cached dialog above, this builds a new send dialog each time, pre-filled with the
     * given text.
     */
    public void showCommentSendDialog(String commentContent) {
        CommentSendDialog.newInstance(commentContent, 4, String.valueOf(postId),
                postBean != null ? postBean.topicId : "").show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }
}

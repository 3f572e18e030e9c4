/*
 * Shows one post with a header and a paged comment list, and keeps that list in step with comment,
 * reply, delete and like events from RxBus. configViews reads the intent extras, builds the list
 * and the comment bar, then requests the post. Only after the post arrives does
 * requestTopicInfoSuccess register the comment factory and header and call loadData(1), which
 * needs postBean. mDataList is handed to the adapter and holds comment beans or an Integer 1
 * placeholder whose look (loading, empty, failed) is set on emptyFactory. Comments on screen for
 * more than three seconds are gathered as exposure records, and stopPageLog passes them on in
 * batches of 50.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventUpdateComment;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.rxbus.EventZanComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.SvipAnliDetailHeaderFactory;
import com.sina.anime.ui.factory.TopicEmptyFactory;
import com.sina.anime.ui.factory.TopicPostCommentFactory;
import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogAnliUtils;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import app.api.CommentRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 帖子详情页
 */
public class SvipAnliDetailActivity extends BaseAndroidActivity {

    /**
     * Intent extra keys shared by the launcher methods and configViews; POST_ID is the post that
     * is loaded, and COMMENT_HIGHLIGHT carries a serialized comment to pin at the top of the list.
     */
    public final static String TOPIC_ID = "topic_id";
    public final static String POST_ID = "post_id";
    public final static String POST_POSITION = "post_position";
    public final static String COMMENT_HIGHLIGHT = "comment_highlight";

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Items are comment beans plus, when there is nothing to show, a single Integer 1 placeholder
     * drawn by emptyFactory; several checks treat a leading Integer as "no real comments yet".
     */
    private List<Object> mDataList = new ArrayList<>();

    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.viewCommentBg)
    View viewCommentBg;

    /**
     * Created lazily on first use and then reused, so it keeps the post and topic ids it was
     * created with.
     */
    private CommentSendDialog mCommentSendDialog;
    private TopicPostCommentFactory commentFactory;
    private TopicEmptyFactory emptyFactory;
    private SvipAnliDetailHeaderFactory topicPostTopFactory;

    /**
     * Set to true once the loaded page is the last one (page_num >= page_total), and passed
     * straight to setNoMore; despite the name, true means no further pages.
     */
    private boolean hasMorePage;
    private TopicApi mTopicService = new TopicApi(this);
    private CommentRequest mCommentService = new CommentRequest(this);
    /**
     * Next page to request: 1 on first load, refresh and retry, then page_num + 1 after each
     * successful load.
     */
    private int pageNum = 1;
    private int pageTotal = 1;

    private String topicId;
    private String postId;
    private PostBean postBean = null;
    /**
     * Read from the intent in configViews, pinned to the top on the first non-empty "hot" load,
     * then set to null so later loads do not pin it again.
     */
    private BaseCommentItemBean commentBeanForHighlight = null;
    private String location;


    /**
     * The fast-click guard drops repeated taps. The dialog is built with source 4, the same source
     * value that handleRxEvent filters comment events on; the topic id falls back to "" while the
     * post is not loaded.
     */
    void onEditTextClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(4, postId, postBean != null ? postBean.topicId : "");
        }
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }

    private void reloadFirstPage() {
        loadData(1);
    }

    /**
     * Handles every RxBus event and branches on its type. Comment and update events are acted on
     * only when their source is 4. Post likes are ignored when tagged with this class's simple
     * name, and comment likes go to refreshListByZan.
     */
    private void handleRxEvent(Object obj) throws Exception {
        if (obj instanceof EventComment && mAdapter != null) {                               //评论／回复 相关
            EventComment eventBean = (EventComment) obj;
            if (eventBean.mSource == 4) {
                if (eventBean.isSend()) {
                    if (eventBean.getLevel() == EventComment.COMMENT_LEVEL1) {//评论
                        // If the list holds real comments, the new top-level comment goes first.
                        // Otherwise the placeholder is replaced by it, and load-more is enabled
                        // with "no more" set, because this single comment is all that is known.
                        if (!mDataList.isEmpty() && !(mDataList.get(0) instanceof Integer)) {
                            mDataList.add(0, eventBean.mNewComment);
                        } else {
                            mDataList.clear();
                            mDataList.add(eventBean.mNewComment);
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mRecyclerView.setNoMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (mAdapter != null && !mDataList.isEmpty() && !(mDataList.get(0) instanceof Integer)) {//回复
                        // A reply is prepended to the replyList of the parent whose comment_id
                        // matches, and reply_num goes up by one. Only the first match is changed,
                        // and nothing is changed when replyList is null.
                        String id = eventBean.getCommentId();
                        for (int i = 0; i < mDataList.size(); i++) {
                            Object object = mDataList.get(i);
                            if (object instanceof BaseCommentItemBean) {
                                BaseCommentItemBean itemBean = (BaseCommentItemBean) object;
                                if (itemBean.comment_id.equals(id)) {
                                    if (eventBean.isSend() && eventBean.mLevel != 1) {
                                        List<BaseCommentItemBean> replyList = itemBean.replyList;
                                        if (replyList != null) {
                                            BaseCommentItemBean mNewComment = eventBean.mNewComment;
                                            if (mNewComment != null)
                                                replyList.add(0, mNewComment);
                                            int reply_num = itemBean.reply_num;
                                            itemBean.reply_num = reply_num + 1;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        notifyAdapter();
                    }
                } else {
                    // A deleted top-level comment is removed. If it was the only item, the EMPTY
                    // placeholder takes its place. When hasMorePage is false, meaning more pages
                    // remain, page 1 is then reloaded so the list is filled again.
                    if (eventBean.getLevel() == EventComment.COMMENT_LEVEL1) {
                        if (mAdapter != null && mAdapter.getDataList() != null) {
                            String id = eventBean.getCommentId();
                            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                                Object object = mAdapter.getDataList().get(i);
                                if (object instanceof BaseCommentItemBean && ((BaseCommentItemBean) object).comment_id.equals(id)) {
                                    if (mAdapter.getDataList().size() == 1) {
                                        mDataList.clear();
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                        mDataList.add(Integer.valueOf(1));
                                        if (emptyFactory != null)
                                            emptyFactory.setMode(TopicEmptyFactory.EMPTY);
                                        notifyAdapter();

                                        if (!hasMorePage) {
                                            pageNum = 1;
                                            loadData(1);
                                        }
                                    } else {
                                        mDataList.remove(i);
                                        notifyAdapter();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (obj instanceof EventUpdateComment) {
            EventUpdateComment comment = (EventUpdateComment) obj;
            if (comment.mSource == 4) {
                // For this page's source an update event only asks for a full reload from page 1;
                // the other sources are matched by comment id below.
                if (comment.isUpdate) {
                    pageNum = 1;
                    loadData(pageNum);
                }
            } else {
                String comment_id = comment.comment_id;
                if (mDataList != null && !mDataList.isEmpty() && !StringUtils.isEmpty(comment_id) && mAdapter != null) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        Object object = mDataList.get(i);
                        // For type 1 the item is removed from mDataList and the adapter is
                        // refreshed. Type 2 reloads from page 1.
                        if (object instanceof TopicCommentItemBean && ((TopicCommentItemBean) object).comment_id.equals(comment_id)) {
                            if (comment.type == 1) {
                                mDataList.remove(i);
                                notifyAdapter();
                                break;
                            } else if (comment.type == 2) {
                                pageNum = 1;
                                loadData(pageNum);
                                break;
                            }
                        }
                    }
                }
            }

        } else if (obj instanceof EventZan) {                              //帖子点赞
            EventZan eventZan = (EventZan) obj;
            // Only post likes (object type 2) for this post id are applied. postLikeNum moves by
            // one only when isZan actually changes, so a repeated event with the same state leaves
            // the count alone.
            if (!SvipAnliDetailActivity.class.getSimpleName().equals(eventZan.getTag()) && eventZan.getObjType() == 2 && !StringUtils.isEmpty(eventZan.getObjId())) {
                if (topicPostTopFactory != null && postBean != null && eventZan.getObjId().equals(postId)) {
                    if (postBean.isZan != eventZan.isZan()) {
                        postBean.isZan = eventZan.isZan();
                        postBean.postLikeNum += (postBean.isZan ? (1) : (-1));
                        topicPostTopFactory.notifyFollowViewUpdate(postId, postBean.isZan);
                    }

                }
            }
        } else if (obj instanceof EventZanComment) {                        //点赞评论或回复
            EventZanComment commentEvent = (EventZanComment) obj;
            // Like events are ignored while the adapter has no items or the event has no comment
            // id.
            if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty())
                return;
            if (StringUtils.isEmpty(commentEvent.getData().mCommentId))
                return;
            refreshListByZan(mDataList, commentEvent.getData());
        }
    }

    @Override
    public String getPageName() {
        return "安利贴详情页";
    }

    /**
     * Exposure records already collected; the contains checks use TjCommentExposured equality to
     * decide whether a comment was already counted.
     */
    private List<TjCommentExposured> mExposuredItems = new ArrayList<>();
    /**
     * comment_id to the time in milliseconds when that comment was seen on screen; an entry is
     * read and dropped when the item leaves the screen or the page log stops.
     */
    private Map<String, Long> mVisibleItems = new HashMap<>();

    @Override
    public void startPageLog() {
        // On page start the comments already on screen get a start time, because their attach
        // callback may have fired before logging began.
        super.startPageLog();
        //不断记录当前屏幕评论可见item信息（是否是可被上报过的状态，方便判断是否被曝光过）
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mVisibleItems != null
                && mExposuredItems != null) {
            int firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                // Layout positions are shifted down by one before getItem; for example visible
                // positions 3 to 5 read items 2 to 4.
                for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition - 1; i++) {
                    Object object = mAdapter.getItem(i);
                    if (object instanceof BaseCommentItemBean) {
                        BaseCommentItemBean temp = (BaseCommentItemBean) object;
                        if (!TextUtils.isEmpty(temp.comment_id)) {
                            TjCommentExposured exposuredItem = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(object), temp);
                            if (!mExposuredItems.contains(exposuredItem)) {
                                mVisibleItems.put(temp.comment_id, System.currentTimeMillis());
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

        //计算被曝光item
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mVisibleItems != null
                && mExposuredItems != null) {
            // Comments still on screen when logging stops are checked here, because their detach
            // callback has not run. Each one counts as exposed when it has a start time more than
            // 3000 ms old.
            int firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition - 1; i++) {
                    Object object = mAdapter.getItem(i);
                    if (object instanceof BaseCommentItemBean) {
                        BaseCommentItemBean temp = (BaseCommentItemBean) object;
                        if (!TextUtils.isEmpty(temp.comment_id)) {
                            TjCommentExposured exposuredItem = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(object), temp);
                            if (!mExposuredItems.contains(exposuredItem)) {
                                Long longTime = mVisibleItems.get(temp.comment_id);
                                if (longTime != null) {
                                    long visibleTime = System.currentTimeMillis() - longTime;
                                    if (visibleTime > 3000) {
                                        mExposuredItems.add(exposuredItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Cleared so that start times do not carry over to the next startPageLog.
            mVisibleItems.clear();
        }

        //提交被曝光item
        if (mExposuredItems != null && !mExposuredItems.isEmpty()) {
            int count = 0;
            JSONArray ids = new JSONArray();
            JSONArray sorts = new JSONArray();
            JSONArray types = new JSONArray();
            JSONArray indexs = new JSONArray();
            for (TjCommentExposured item : mExposuredItems) {
                count++;
                ids.put(item.commentId);
                sorts.put(item.commentSort);
                types.put(item.commentType);
                indexs.put(item.mIndex);
                if (count >= 50) {
                    uploadExposuredItems(ids, sorts, types, indexs);
                    count = 0;
                    ids = new JSONArray();
                    sorts = new JSONArray();
                    types = new JSONArray();
                    indexs = new JSONArray();
                }
            }

            if (count > 0) {
                uploadExposuredItems(ids, sorts, types, indexs);
            }
            mExposuredItems.clear();
        }

    }

    private void uploadExposuredItems(JSONArray ids, JSONArray sorts, JSONArray types, JSONArray indexs) {
    }

    private void initCommentSend() {
        // The input bar stays hidden behind a placeholder background until the first comment load
        // finishes, when either loadData callback swaps them. The text view is not focusable, so a
        // tap opens CommentSendDialog instead of a keyboard.
        mCommentView.setVisibility(View.GONE);
        viewCommentBg.setVisibility(View.VISIBLE);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> onEditTextClick(v));
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Move and remove animations are set to zero length, because the list is refreshed with
        // notifyDataSetChanged after inserts and removals.
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mAdapter = new PostAssemblyRecyclerAdapter(mDataList) {

            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof AutoCommentFactory.MyItem) {
                    TopicPostCommentFactory.MyItem item = (TopicPostCommentFactory.MyItem) holder;
                    BaseCommentItemBean temp = item.getData();
                    if (temp != null && !TextUtils.isEmpty(temp.comment_id)) {
                        TjCommentExposured exposuredItem = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(item.getData()), temp);
                        if (!mExposuredItems.contains(exposuredItem)) {
                            mVisibleItems.put(temp.comment_id, System.currentTimeMillis());
                        }

                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                //计算被曝光item
                if (holder instanceof AutoCommentFactory.MyItem) {
                    TopicPostCommentFactory.MyItem item = (TopicPostCommentFactory.MyItem) holder;
                    BaseCommentItemBean temp = item.getData();
                    if (temp != null && !TextUtils.isEmpty(temp.comment_id)) {
                        TjCommentExposured exposuredItem = new TjCommentExposured().createPostDetail(mAdapter.getDataList().indexOf(item.getData()), temp);
                        if (!mExposuredItems.contains(exposuredItem)) {
                            Long longTime = mVisibleItems.get(temp.comment_id);
                            if (longTime != null) {
                                long visibleTime = System.currentTimeMillis() - longTime;
                                if (visibleTime > 3000) {
                                    mExposuredItems.add(exposuredItem);
                                }
                                mVisibleItems.remove(temp.comment_id);
                            }
                        }
                    }
                }
            }
        };

        // The empty-state factory is registered here. The comment factory and header are added
        // later in requestTopicInfoSuccess, once the post is known. The placeholder's refresh
        // action reloads page 1.
        emptyFactory = new TopicEmptyFactory();
        emptyFactory.setOnEmptyRefreshListener(this::reloadFirstPage);
        mAdapter.addItemFactory(emptyFactory);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull to refresh clears order_type and reloads page 1, which loadData turns into
                // the "hot" order. It also resets the post's localLikeNumber to 0.
                pageNum = 1;
                order_type = "";
                loadData(1);
                if (postBean != null) {
                    postBean.localLikeNumber = 0;
                }
            }

            @Override
            public void onLoadMore() {
                // Load more asks for pageNum, the page after the last one loaded; loadData may
                // change this back to page 1 when the order switches from "hot" to "new".
                loadData(pageNum);
            }
        });
    }

    private void initRxBus() {
        // All RxBus events pass through handleRxEvent; the subscription is handed to
        // addDisposable.
        this.addDisposable(RxBus.observe().subscribe(obj -> handleRxEvent(obj)));
    }

    @Override
    public String getAttachInfo() {
        // Adds the post id as "id" to the base attach info JSON; null is returned when that base
        // string cannot be parsed as a JSON object.
        try {
            JSONObject json = new JSONObject(super.getAttachInfo());
            json.put("id", postId);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_details;
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getResources().getString(R.string.svip_anli_wail_detail), R.mipmap.icon_more_point);
        loadinglayout(34);
        // The extras are read before requestTopicShow, which sends postId. A missing location
        // falls back to "anli_post_detail", which is passed to the header and to the share log.
        postId = getIntent().getStringExtra(POST_ID);
        topicId = getIntent().getStringExtra(TOPIC_ID);
        location = getIntent().getStringExtra("location");
        if (TextUtils.isEmpty(location)) {
            location = "anli_post_detail";
        }
        commentBeanForHighlight = (BaseCommentItemBean) getIntent().getSerializableExtra(COMMENT_HIGHLIGHT);

        initRecyclerView();
        initCommentSend();
        requestTopicShow();
        initRxBus();
    }

    /**
     * Current comment order, "hot" for page 1 and "new" after that. It is shared with setTjParam,
     * which stamps it on each loaded comment, and with onSuccess, which clears the list only for
     * "hot".
     */
    String order_type = "";

    /**
     * Requests one page of 10 comments for postBean.postId, so postBean must already be set. With
     * "hot" (page 1) the list is rebuilt; with "new" the results are appended. The pageNum field,
     * not geshu, decides in the callbacks whether a load counts as a reload.
     */
    private void loadData(int geshu) {
        JSONArray mIds = new JSONArray();
        if (geshu == 1) {
            order_type = "hot";
        } else {
            // The first load-more after a full "hot" page restarts at page 1 of the "new" order.
            // For example, with 10 hot comments and pageNum 2, geshu becomes 1 and order_type
            // "new".
            if (mDataList.size() >= 10 && order_type.equals("hot")) {
                geshu = 1;
            }
            order_type = "new";
            // When at least 10 items are loaded, the numeric ids of the first 10 comments are sent
            // as the ids argument. Integer.parseInt throws on a comment_id that is not a number.
            if (mDataList.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    Object object = mDataList.get(i);
                    if (object instanceof BaseCommentItemBean) {
                        mIds.put(Integer.parseInt(((BaseCommentItemBean) object).comment_id));
                    }
                }
            }
        }
        mCommentService.getCommentList(4, String.valueOf(postBean.postId), "", geshu, 10, order_type, mIds.toString(), new ParserSubscriber<BaseCommentListBean>(this) {
            @Override
            protected void onSuccess(BaseCommentListBean baseCommentListBean, CodeMsgBean info) {
                dismissEmpty();
                refreshComplete();
                mCommentView.setVisibility(View.VISIBLE);
                viewCommentBg.setVisibility(View.GONE);
                // An empty result on a reload clears the list, and an empty list gets the EMPTY
                // placeholder with load-more off. An empty later page keeps the content and only
                // updates the no-more flag.
                if (baseCommentListBean == null || baseCommentListBean.commentList == null || baseCommentListBean.commentList.isEmpty()) {
                    if (!mDataList.isEmpty() && pageNum == 1) {
                        mDataList.clear();
                    }
                    if (mDataList.isEmpty()) {
                        mDataList.add(Integer.valueOf(1));
                        mRecyclerView.setLoadingMoreEnabled(false);
                        if (emptyFactory != null)
                            emptyFactory.setMode(TopicEmptyFactory.EMPTY);
                        notifyAdapter();
                    } else {
                        hasMorePage = baseCommentListBean == null ? false : (baseCommentListBean.page_num >= baseCommentListBean.page_total ? true : false);
                        mRecyclerView.setNoMore(hasMorePage);
                    }
                } else {
                    // A "hot" result replaces the whole list, including the placeholder. If the
                    // highlighted comment is also in the result, the server copy replaces it, is
                    // tagged "hot" instead of "new", and is removed from the result so it shows
                    // only once, at the top.
                    if (order_type.equals("hot")) {
                        mDataList.clear();
                        if (commentBeanForHighlight != null) {
                            commentBeanForHighlight.setSortForTj("new");
                            for (Iterator<Object> iterator = baseCommentListBean.commentList.iterator(); iterator.hasNext(); ) {
                                Object object = iterator.next();
                                if (object instanceof BaseCommentItemBean) {
                                    BaseCommentItemBean commentItemBean = (BaseCommentItemBean) object;
                                    if (commentItemBean.comment_id.equals(commentBeanForHighlight.comment_id)) {
                                        commentBeanForHighlight = commentItemBean;
                                        commentBeanForHighlight.setSortForTj("hot");
                                        iterator.remove();
                                    }
                                }

                            }
                        }
                    }
                    if (commentFactory != null) {
                        commentFactory.setAuthorId(baseCommentListBean.authorId);
                    }
                    if (commentBeanForHighlight != null) {
                        mDataList.add(commentBeanForHighlight);
                    }
                    // Each new comment is tagged with the current order before it is appended, so
                    // the exposure records carry the right sort.
                    setTjParam(baseCommentListBean.commentList);
                    mDataList.addAll(baseCommentListBean.commentList);
                    if (commentBeanForHighlight != null && commentFactory != null) {
                        commentFactory.notifyHighlight(commentBeanForHighlight.comment_id);
                        commentBeanForHighlight = null;
                    }
                    notifyAdapter();

                    mRecyclerView.setLoadingMoreEnabled(true);
                    // For example, page_num 2 and page_total 2 give pageNum 3 and hasMorePage
                    // true, so the list shows that there is nothing more to load.
                    pageNum = baseCommentListBean.page_num + 1;
                    pageTotal = baseCommentListBean.page_total;
                    hasMorePage = baseCommentListBean.page_num >= baseCommentListBean.page_total ? true : false;
                    mRecyclerView.setNoMore(hasMorePage);
                }
            }

            @Override
            protected void onError(ApiException e) {
                dismissEmpty();
                refreshComplete();
                ToastUtils.showShort(e.getMessage());
                if (mCommentView != null)
                    mCommentView.setVisibility(View.VISIBLE);
                if (viewCommentBg != null)
                    viewCommentBg.setVisibility(View.GONE);
                // On a failed reload any content is replaced by the FAILED placeholder with the
                // error message. A failed load-more keeps the content and only restores the
                // no-more flag.
                if (!mDataList.isEmpty() && pageNum == 1) {
                    mDataList.clear();
                    mDataList.add(Integer.valueOf(1));
                    mRecyclerView.setLoadingMoreEnabled(false);
                    if (emptyFactory != null)
                        emptyFactory.setMode(TopicEmptyFactory.FAILED, e.getMessage());
                } else {
                    if (mDataList.isEmpty()) {
                        mDataList.add(Integer.valueOf(1));
                        mRecyclerView.setLoadingMoreEnabled(false);
                        if (emptyFactory != null)
                            emptyFactory.setMode(TopicEmptyFactory.FAILED, e.getMessage());
                    } else {
                        mRecyclerView.setNoMore(hasMorePage);
                    }
                }
                notifyAdapter();
            }
        });
    }

    /**
     * Used as the share callback; the reason string is not read and the screen is simply finished.
     */
    private void closeActivity(String reason) {
        finish();
    }

    private void notifyAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    void onShareClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Logs the share tap with "0" for an SVIP user and "1" otherwise, so postBean and its
        // mAliComicBean must be set. The share button is only shown after the post has loaded.
        PointLogAnliUtils.clickAnliShare(postId,postBean.mAliComicBean.comic_id,LoginHelper.isSvip()?"0":"1",location);
        ShareManager.sharePost(this, postBean, msg -> closeActivity(msg));
    }

    private void refreshComplete() {
        // Stops the pull-to-refresh indicator only when the last request was for page 1.
        if (pageNum == 1 && mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * 点赞逻辑统一处理
     */
    private void refreshListByZan(List<Object> dataList, ZanCommentListenerParams zanCommentParams) {
        // Only post comments (type ZAN_COMMENT_TYPE_POST_COMMENT) are matched, and only the first
        // with the event's id. zanNum moves by one only when isZan actually changes, and the row
        // is asked to redraw even when it does not.
        for (int i = 0; i < dataList.size(); i++) {
            Object object = dataList.get(i);
            if (object instanceof TopicCommentItemBean) {
                TopicCommentItemBean temp = (TopicCommentItemBean) object;
                if (zanCommentParams.mType == ZanCommentListenerParams.ZAN_COMMENT_TYPE_POST_COMMENT && zanCommentParams.mCommentId.equals(temp.comment_id)) {
                    if (temp.isZan != zanCommentParams.isAddZan) {
                        temp.isZan = zanCommentParams.isAddZan;
                        temp.zanNum += temp.isZan ? 1 : -1;
                    }
                    if (commentFactory != null)
                        commentFactory.notifyLikeViewUpdate(temp);
                    break;
                }
            }
        }
    }

    private void requestTopicInfoSuccess() {
        // The comment factory is created and registered with the adapter only once. Its item click
        // opens the send dialog with that comment as the reply target.
        if (commentFactory == null) {
            commentFactory = new TopicPostCommentFactory(4, String.valueOf(postId), String.valueOf(postBean.topicId), mCommentService)
                    .setItemClickListener(this::showCommentSendDialog);
            mAdapter.addItemFactory(commentFactory);
        }
        if (topicPostTopFactory == null) {
            topicPostTopFactory = new SvipAnliDetailHeaderFactory(SvipAnliDetailActivity.class, mTopicService);
        }
        topicPostTopFactory.setLocation(location);
        // Tapping the post description in the header opens the send dialog with no reply target.
        topicPostTopFactory.setAnliDesOnClickListenser(() -> {
            openCommentDialog();
        });
        mAdapter.addHeaderItem(topicPostTopFactory, postBean).setData(postBean);
        // The placeholder is shown in LOADING mode under the header until loadData(1) replaces it
        // with comments, the empty state or the failed state.
        mDataList.add(Integer.valueOf(1));
        refreshComplete();
        mAdapter.notifyDataSetChanged();

        if (emptyFactory != null)
            emptyFactory.setMode(TopicEmptyFactory.LOADING);

        loadData(1);
        mToolbarMenuImg.setVisibility(View.VISIBLE);
        mToolbarMenuImg.setOnClickListener(view -> onShareClick(view));

    }


    private void requestTopicShow() {
        mTopicService.getPostDetail(new ParserSubscriber<PostBean>(this) {

            @Override
            protected void onSuccess(@NonNull PostBean topicBean, CodeMsgBean info) {
                // A post without a postId is treated as missing and shows the empty layout; only a
                // post with an id continues to requestTopicInfoSuccess.
                if (topicBean != null && !StringUtils.isEmpty(topicBean.postId)) {
                    postBean = topicBean;
                    requestTopicInfoSuccess();
                } else {
                    refreshComplete();
                    emptyLayout(4, getString(R.string.empty_topic));
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                refreshComplete();
                // The failed layout's retry action arrives in onRetry, which requests the post
                // again.
                failedLayout(e.getMessage());

            }
        }, postId);

    }

    /**
     * Writes order_type onto each TopicCommentItemBean as its sort for the exposure records; other
     * item types are skipped.
     */
    private void setTjParam(List<Object> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof TopicCommentItemBean) {
                    ((TopicCommentItemBean) list.get(i)).setSortForTj(order_type);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditText != null) {
            mEditText = null;
        }
    }

    /**
     * Opens the screen with only the post and topic ids; location then falls back to its default
     * in configViews.
     */
    public static void launcher(Context context, String topicId, String postId) {
        Intent intent = new Intent(context, SvipAnliDetailActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    public static void launcher(Context context, String topicId, String postId, String location) {
        Intent intent = new Intent(context, SvipAnliDetailActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    public static void launcher(Context context, String topicId, String postId, int position) {
        Intent intent = new Intent(context, SvipAnliDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(POST_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Passes a comment to pin at the top of the list; configViews reads it back from
     * COMMENT_HIGHLIGHT.
     */
    public static void launcherFormMessage(Context context, String topicId, String postId, BaseCommentItemBean highlightBean) {
        Intent intent = new Intent(context, SvipAnliDetailActivity.class);
        intent.putExtra(POST_ID, postId);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(COMMENT_HIGHLIGHT, highlightBean);
        context.startActivity(intent);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // pageNum is reset before the post is requested again, so loads triggered by that request
        // count as reloads.
        pageNum = 1;
        requestTopicShow();
    }

    /**
     * Shows the shared dialog first, then sets the reply target when a comment is given; with null
     * the dialog is shown without setting one.
     */
    public void showCommentSendDialog(BaseCommentItemBean baseCommentItemBean) {
        if (mCommentSendDialog == null)
            mCommentSendDialog = CommentSendDialog.newInstance(4, String.valueOf(postId), postBean != null ? postBean.topicId : "");
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        if (baseCommentItemBean != null) {
            mCommentSendDialog.setReplyComment(baseCommentItemBean);
        }
    }

    private void openCommentDialog() {
        showCommentSendDialog();
    }

    /**
     * Opens the same cached dialog as the reply overload, without setting a reply target.
     */
    public void showCommentSendDialog() {
        if (mCommentSendDialog == null)
            mCommentSendDialog = CommentSendDialog.newInstance(4, postId, postBean != null ? postBean.topicId : "");
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }
}

/*
 * Shows a paged, pull-to-refresh list of comments for one source and pair of object ids, can pin
 * and highlight one given comment at the top, and reports which comments stayed on screen long
 * enough. configViews reads the arguments, subscribes to the event bus, builds the adapter and
 * then requests page 1; the request callback rebuilds mDataList and moves the empty header between
 * loading, hidden, empty and error states. Bus events patch that same list in place for likes, new
 * replies, new comments and deletions. The attach and detach callbacks and the page-log hooks
 * share mVisibleItems and mExposureItems, and stopPageLog uploads the collected exposures and
 * clears them.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.sina.anime.bean.tj.TjCommentExposured;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventZanComment;
import com.sina.anime.ui.activity.ComicAllCommentActivity;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.CommentEmptyFactory;
import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.sina.anime.utils.BeanCloneUtil;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogCommentExposuredUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AutoAllCommentFragment extends BaseAndroidFragment {
    private static final String SOURCE = "SOURCE";
    private static final String OBJECT_ID1 = "OBJECT_ID1";
    private static final String OBJECT_ID2 = "OBJECT_ID2";
    /**
     * Page size sent with every list request.
     */
    private static final int DEFAULT_ROWS_NUM = 10;
    public final static String COMMENT_HIGHLIGHT = "comment_highlight";

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private int mCurrentSource;
    private String objectId1, objectId2;
    /**
     * Last page number the server reported; load-more asks for the page after it.
     */
    private int currentPage = 1;

    private String order_type;
    private CommentRequest mCommentService;

    private AssemblyRecyclerAdapter mAdapter;
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Comment to pin and highlight; it is set to null once it has been shown, so later pages never
     * add it again.
     */
    private BaseCommentItemBean commentBeanForHighlight = null;

    private CommentEmptyFactory commentEmptyFactory;
    private AutoCommentFactory commentFactory;
    /**
     * Header row whose data value picks the state drawn by commentEmptyFactory: loading, hidden,
     * empty or error.
     */
    FixedRecyclerItemInfo emptyItemInfo;
    /**
     * Exposures that already passed the three-second rule and wait for upload in stopPageLog;
     * contains() on it keeps a comment from being counted twice.
     */
    private List<TjCommentExposured> mExposureItems = new ArrayList<>();
    /**
     * Maps comment_id to the time in milliseconds when it was seen on screen; an entry is closed
     * by detach or by stopPageLog.
     */
    private Map<String, Long> mVisibleItems = new HashMap<>();

    //是否为下拉刷新列表
    private boolean isRefreshList = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_all_comment;
    }

    @Override
    protected void configViews() {
        // Without arguments nothing is set up and no request is made.
        if (getArguments() == null) return;
        mCurrentSource = getArguments().getInt(SOURCE, 0);
        objectId1 = getArguments().getString(OBJECT_ID1);
        objectId2 = getArguments().getString(OBJECT_ID2);
        commentBeanForHighlight = (BaseCommentItemBean) getArguments().getSerializable(COMMENT_HIGHLIGHT);

        mCommentService = new CommentRequest(this);

        order_type = getArguments().getString("order_type");

        // The bus and the adapter are set up before getData, because the request callback uses
        // mAdapter and emptyItemInfo.
        initRxBus();
        initRecyclerView();

        getData(1);
    }

    /**
     * Opens the comment dialog only when the host is ComicAllCommentActivity; in any other host a
     * click does nothing.
     */
    private void showCommentDialog2(BaseCommentItemBean bean) {
        if (getActivity() instanceof ComicAllCommentActivity) {
            ((ComicAllCommentActivity) getActivity()).showCommentDialog(bean);
        }
    }

    private void handleRxEvent(Object obj) throws Exception {
        // For the two listed status codes, a list that already has data is only redrawn and no
        // other handling runs.
        if (obj instanceof ResponseStatus) {
            if (mAdapter != null && mAdapter.getDataCount()>0) {
                ResponseStatus status = (ResponseStatus) obj;
                if (10001 == status.getCode()
                        || 10004 == status.getCode()) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        if (obj instanceof EventZanComment) {
            EventZanComment event = ((EventZanComment) obj);
            if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()) {
                // An event without a comment id cannot match any row, so it is dropped.
                if (StringUtils.isEmpty(event.getData().mCommentId)) {
                    return;
                }
                refreshListByZan(mDataList, event.getData());
            }
        } else if (obj instanceof EventComment) {
            if (mAdapter == null) return;
            EventComment commentEvent = (EventComment) obj;
            // Ignores comments that belong to another source or other object ids.
            if (!commentEvent.shouldHanlde(mCurrentSource, objectId1, objectId2)) return;
            if (commentEvent.isSend()) {
                // A reply is first tried as a level-2 reply inside the loaded list; only a level-1
                // comment is inserted at the top, and only for the "new" order, since other orders
                // would not place it first.
                if (commentEvent.addReplyCommentLevel2(mDataList)) {
                    this.mAdapter.notifyDataSetChanged();
                } else if (commentEvent.getLevel() == EventComment.COMMENT_LEVEL1 && TextUtils.equals("new", order_type)) {
                    insertComment(mDataList, commentEvent.mNewComment);
                }
            } else if (commentEvent.getLevel() == EventComment.COMMENT_LEVEL1 && commentEvent.deleteComment(mDataList)) {
                // When the last row was deleted: a refresh is started if more pages remain, then
                // load-more is turned off and the empty state is shown.
                if (mDataList.isEmpty()) {
                    if (mRecyclerView.isLoadingMoreEnabled() && !mRecyclerView.isNoMore()) {
                        mRecyclerView.refresh();
                    } else {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                    mRecyclerView.setLoadingMoreEnabled(false);
                    emptyItemInfo.setData(CommentEmptyFactory.STATE_EMPTY);
                }
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getData(final int page) {
        //全部评论
        mCommentService.getCommentList(mCurrentSource, objectId1, objectId2, page, DEFAULT_ROWS_NUM, order_type, "", new ParserSubscriber<BaseCommentListBean>(getContext(), mSubscriberList) {
            @Override
            protected void onSuccess(@NonNull BaseCommentListBean baseListBean, CodeMsgBean msg) {
                // Any finished request ends a pull-refresh, so later errors show as an error state
                // instead of a toast.
                isRefreshList = false;
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                }
                // Hides the empty header first; it is shown again at the end if the list is still
                // empty.
                emptyItemInfo.setData(CommentEmptyFactory.STATE_HIDE);

                // Page 1 replaces the list. If a highlighted comment is pending, its copy in the
                // server page takes the place of the stored bean and is removed from the page, so
                // it appears once. Example: page [A, B, C] with B highlighted gives mDataList [B,
                // A, C].
                if (page == 1) {
                    mDataList.clear();
                    if (commentBeanForHighlight != null) {
                        Iterator iterator = baseListBean.commentList.iterator();
                        while (iterator.hasNext()) {
                            Object object = iterator.next();
                            if (object instanceof BaseCommentItemBean) {
                                BaseCommentItemBean item = (BaseCommentItemBean) object;
                                if (item.comment_id.equals(commentBeanForHighlight.comment_id)) {
                                    commentBeanForHighlight = item;
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                if (commentBeanForHighlight != null) {
                    mDataList.add(commentBeanForHighlight);
                }
                mDataList.addAll(baseListBean.commentList);
                //点击定位之后，清除定位信息
                if (commentBeanForHighlight != null && commentFactory != null) {
                    commentFactory.notifyHighlight(commentBeanForHighlight.comment_id);
                    commentBeanForHighlight = null;
                }
                if (mRecyclerView != null) {
                    //如果评论为空的话不可以加载更多
                    if (page == 1 && mDataList.size() == 0) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    mRecyclerView.setNoMore(baseListBean.page_num >= baseListBean.page_total);
                }
                mAdapter.notifyDataSetChanged();
                // Stored after the update so that load-more asks for page_num + 1.
                currentPage = baseListBean.page_num;

                if (mDataList.size() <= 0) {
                    emptyItemInfo.setData(CommentEmptyFactory.STATE_EMPTY);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // With nothing loaded, a pull-refresh error shows a toast and any other error
                // shows the message in the error header, unless that header already shows an
                // error; with rows loaded, a toast only.
                if (mDataList.isEmpty()) {
                    if (isRefreshList) {
                        ToastUtils.showShort(e.getMessage());
                    } else if (commentEmptyFactory.state != CommentEmptyFactory.STATE_ERROR) {
                        commentEmptyFactory.errorMsg = e.getMessage();
                        emptyItemInfo.setData(CommentEmptyFactory.STATE_ERROR);
                    }
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
                // Page 1 came from a refresh, other pages from load-more, so only the matching
                // spinner is stopped.
                if (page == 1) {
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                    }
                } else {
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                    }
                }
                isRefreshList = false;
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new AssemblyRecyclerAdapter(mDataList) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Starts the visibility timer of a comment row as it comes on screen, unless that
                // comment was already counted. The position in the data list is part of the
                // exposure record.
                if (holder instanceof AutoCommentFactory.MyItem) {
                    AutoCommentFactory.MyItem myItem = (AutoCommentFactory.MyItem) holder;
                    BaseCommentItemBean commentBean = myItem.getData();
                    if (commentBean == null || TextUtils.isEmpty(commentBean.comment_id)) {
                        return;
                    }
                    TjCommentExposured tjCommentExposured = new TjCommentExposured()
                            .createComicAllComment(mAdapter.getDataList().indexOf(myItem.getData()),order_type, commentBean);
                    if (!mExposureItems.contains(tjCommentExposured)) {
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
                    TjCommentExposured tjCommentExposured = new TjCommentExposured()
                            .createComicAllComment(mAdapter.getDataList().indexOf(myItem.getData()),order_type, commentBean);
                    // Counts the comment only if it stayed attached more than 3000 ms: attached at
                    // 1000 and detached at 4500 gives 3500, so it is counted; detached at 3800
                    // gives 2800, so it is not. The timer is removed either way.
                    if (!mExposureItems.contains(tjCommentExposured)) {
                        Long lookupItem = mVisibleItems.get(commentBean.comment_id);
                        if (lookupItem != null) {
                            if ((System.currentTimeMillis() - lookupItem) > 3000) {
                                //说明3s以上 是可见
                                mExposureItems.add(tjCommentExposured);
                            }
                            mVisibleItems.remove(commentBean.comment_id);
                        }
                    }
                }
            }
        };

        commentEmptyFactory = new CommentEmptyFactory();
        commentEmptyFactory.setOnReTryListener(this);
        // The empty-state factory sits in a header, so it starts in the loading state before the
        // first response arrives.
        emptyItemInfo = mAdapter.addHeaderItem(commentEmptyFactory, CommentEmptyFactory.STATE_LOADING);

        commentFactory = new AutoCommentFactory(
                mCurrentSource,
                objectId1,
                objectId2,
                mCommentService, this).setItemClickListener(this::showCommentDialog2);
        mAdapter.addItemFactory(commentFactory);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until the first successful page turns it on.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                getData(currentPage + 1);
            }

            @Override
            public void onRefresh() {
                // Marks a pull-refresh so an error shows a toast instead of replacing the list
                // with the error header.
                isRefreshList = true;
                getData(1);
            }
        });

        commentEmptyFactory.setOnReTryListener(this);
    }

    private void initRxBus() {
        addDisposable(RxBus.getInstance()
                .subscribe(this::handleRxEvent));
    }

    /**
     * 添加评论
     *
     * @param mData
     * @param eventBean
     */
    private void insertComment(List<Object> mData, BaseCommentItemBean eventBean) {
        if (mData == null) {
            return;
        }
        if (eventBean == null) {
            return;
        }
        // A list that holds just one Integer entry is replaced by the new comment; it is then the
        // only comment, so no more pages are offered. Otherwise the comment goes first.
        if (mData.size() == 1 && mData.get(0) instanceof Integer) {
            mData.clear();
            // The list stores the result of BeanCloneUtil.cloneTo rather than the event's own
            // bean.
            mData.add(BeanCloneUtil.cloneTo(eventBean));

            mRecyclerView.setLoadingMoreEnabled(true);
            mRecyclerView.setNoMore(true);
        } else {
            mData.add(0, BeanCloneUtil.cloneTo(eventBean));
        }

        emptyItemInfo.setData(CommentEmptyFactory.STATE_HIDE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        // Source 2, 3 and 4 get reply-page labels; any other value gets the all-comments label.
        switch (mCurrentSource) {
            case 2:
                return "看图回复评论页";
            case 3:
                return "漫画回复评论页";
            case 4:
                return "帖子回复评论页";
            default:
                return "全部评论页";
        }
    }

    @Override
    public void onRetry() {
        // The loading state is shown only when nothing is loaded and no pull-refresh is running;
        // the list is then reloaded from page 1.
        if (emptyItemInfo != null && mDataList.isEmpty() && !isRefreshList) {
            emptyItemInfo.setData(CommentEmptyFactory.STATE_LOADING);
        }
        getData(1);
    }

    /**
     * Carries the comment to highlight but no order type, so order_type is null in configViews.
     */
    public static AutoAllCommentFragment newInstance(int mCurrentSource, String objectId1, String objectId2, BaseCommentItemBean bean) {

        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE, mCurrentSource);
        bundle.putString(OBJECT_ID1, objectId1);
        bundle.putString(OBJECT_ID2, objectId2);
        bundle.putSerializable(COMMENT_HIGHLIGHT, bean);
        AutoAllCommentFragment fragment = new AutoAllCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries the sort order used for requests, for the "new" check on inserts and in exposure
     * records.
     */
    public static AutoAllCommentFragment newInstance(int mCurrentSource, String objectId1, String objectId2, int from, String order_type) {

        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE, mCurrentSource);
        bundle.putString("order_type", order_type);
        bundle.putString(OBJECT_ID1, objectId1);
        bundle.putString(OBJECT_ID2, objectId2);
        bundle.putInt("from", from);
        AutoAllCommentFragment fragment = new AutoAllCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //刷新列表中评论的点赞信息
    private void refreshListByZan(List<Object> mData, ZanCommentListenerParams param) {
        // Updates only ComicCommentBean rows whose id matches a comic-comment like event, and
        // stops at the first match. The count moves only when the like state really changes:
        // zanNum 5 and not liked becomes 6 and liked, and the same event again leaves it at 6.
        for (int index = 0; index < mData.size(); index++) {
            Object object = mData.get(index);
            if (object instanceof ComicCommentBean) {
                ComicCommentBean commentBean = (ComicCommentBean) object;
                if (param.mType == ZanCommentListenerParams.ZAN_COMMENT_TYPE_COMIC_COMMENT && param.mCommentId.equals(commentBean.comment_id)) {
                    if (commentBean.isZan != param.isAddZan) {
                        commentBean.isZan = param.isAddZan;
                        commentBean.zanNum = param.isAddZan ? commentBean.zanNum + 1 : commentBean.zanNum - 1;
                    }
                    if (commentFactory != null) {
                        commentFactory.notifyLikeViewUpdate(commentBean);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Restarts visibility timers for comment rows already on screen when the page becomes
        // active, since no attach callback fires for them.
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            return;
        }
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (mVisibleItems == null || mExposureItems == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition < 0 || lastVisiblePosition < firstVisiblePosition) {
            return;
        }
        // Each layout position is shifted down by one before it is looked up with
        // mAdapter.getItem.
        for (int index = firstVisiblePosition - 1; index <= lastVisiblePosition - 1; index++) {
            Object o = mAdapter.getItem(index);
            if (o instanceof BaseCommentItemBean) {
                BaseCommentItemBean commentBean = (BaseCommentItemBean) o;
                if (TextUtils.isEmpty(commentBean.comment_id)) {
                    continue;
                }
                TjCommentExposured tjCommentExposured = new TjCommentExposured()
                        .createComicAllComment(mAdapter.getDataList().indexOf(o),order_type, commentBean);
                if (mExposureItems.contains(tjCommentExposured)) {
                    continue;
                }
                mVisibleItems.put(commentBean.comment_id, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Closes the timers of rows still on screen with the same 3000 ms rule as detach, then
        // drops all open timers.
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mVisibleItems != null && mExposureItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                for (int index = firstVisiblePosition - 1; index <= lastVisiblePosition - 1; index++) {
                    Object o = mAdapter.getItem(index);
                    if (o instanceof BaseCommentItemBean) {
                        BaseCommentItemBean commentBean = (BaseCommentItemBean) o;
                        if (TextUtils.isEmpty(commentBean.comment_id)) {
                            continue;
                        }
                        TjCommentExposured tjCommentExposured = new TjCommentExposured()
                                .createComicAllComment(mAdapter.getDataList().indexOf(o), order_type,commentBean);
                        if (mExposureItems.contains(tjCommentExposured)) {
                            continue;
                        }
                        Long lookupItem = mVisibleItems.get(commentBean.comment_id);
                        if (lookupItem != null && (System.currentTimeMillis() - lookupItem) > 3000) {
                            //说明3s以上 是可见
                            mExposureItems.add(tjCommentExposured);
                        }
                    }
                }
            }
            mVisibleItems.clear();
        }
        if (mExposureItems == null || mExposureItems.isEmpty()) {
            return;
        }
        // Uploads the exposures in batches of at most 50: 120 exposures are sent as 50, 50 and 20,
        // the last batch by the check after the loop, and the list is cleared afterwards.
        int index = 0;
        int maxIndex = 50;
        JSONArray commentIds = new JSONArray();
        JSONArray commentSorts = new JSONArray();
        JSONArray commentTypes = new JSONArray();
        JSONArray indexs = new JSONArray();
        for (TjCommentExposured tjDanmuExposured : mExposureItems) {
            index++;
            commentIds.put(tjDanmuExposured.commentId);
            commentSorts.put(tjDanmuExposured.commentSort);
            commentTypes.put(tjDanmuExposured.commentType);
            indexs.put(tjDanmuExposured.mIndex);
            if (index >= maxIndex) {
                uploadExposureItems(commentIds, commentSorts, commentTypes, indexs);
                commentIds = new JSONArray();
                commentSorts = new JSONArray();
                commentTypes = new JSONArray();
                indexs = new JSONArray();
                index = 0;
                continue;
            }
        }
        if (index > 0) {
            uploadExposureItems(commentIds, commentSorts, commentTypes, indexs);
        }
        mExposureItems.clear();
    }

    private void uploadExposureItems(JSONArray commentIds, JSONArray commentSorts, JSONArray commentTypes, JSONArray indexs) {
        //曝光上传
        PointLogCommentExposuredUtils.chapter_comment_exposured(commentIds, commentTypes, commentSorts, indexs, "comment_fullp");
    }
}

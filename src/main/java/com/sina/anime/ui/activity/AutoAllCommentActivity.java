/*
 * Shows all comments for one object, named by a source type and two object ids, in a
 * pull-to-refresh list with a reply bar. configViews reads the intent extras first, because the
 * list's comment factory and the send dialog are built from them. It then subscribes to bus
 * events, builds the list and loads page 1. getData fills mDataList page by page, and bus events
 * insert or delete comments in the same list. A lone Integer 0 in that list marks the empty state.
 * A comment passed in the intent is pinned to the top of the first page and highlighted once.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.TextFactory;
import com.sina.anime.ui.listener.OnCommentClickListener;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AutoAllCommentActivity extends BaseAndroidActivity {
    public static final String COMMENT_HIGHLIGHT = "comment_highlight";
    private static final int DEFAULT_ROWS_NUM = 10;
    public static final int FROM_READER = 1;
    private static final String OBJECT_ID1 = "OBJECT_ID1";
    private static final String OBJECT_ID2 = "OBJECT_ID2";
    private static final String SOURCE = "SOURCE";
    private AutoCommentFactory commentFactory;
    private BaseCommentItemBean commentBeanForHighlight = null;
    private int currentPage = 1;
    private int from;
    private AssemblyRecyclerAdapter mAdapter;
    private CommentSendDialog mCommentSendDialog;
    private CommentRequest mCommentService;
    @BindView(R.id.commentRootView)
    View mCommentView;
    private int mCurrentSource;
    @BindView(R.id.editText)
    TextView mEditText;
    private List<Object> mDataList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    private String objectId1;
    private String objectId2;

    /**
     * Starts the page without a highlighted comment or a from marker, so from reads back as 0.
     */
    public static void launch(Context context, int source, String objectId1, String objectId2) {
        Intent intent = new Intent(context, AutoAllCommentActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);
        context.startActivity(intent);
    }

    /**
     * The comment bean travels as a Serializable extra and is read back under the same key in
     * initToolbar.
     */
    public static void launch(Context context, int source, String objectId1, String objectId2, BaseCommentItemBean commentBean) {
        Intent intent = new Intent(context, AutoAllCommentActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);
        intent.putExtra(COMMENT_HIGHLIGHT, commentBean);
        context.startActivity(intent);
    }

    /**
     * Passing FROM_READER makes later taps on the reply bar tag the send dialog with a click type.
     */
    public static void launch(Context context, int source, String objectId1, String objectId2, int from) {
        Intent intent = new Intent(context, AutoAllCommentActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_details;
    }

    @Override
    protected void configViews() {
        initToolbar();
        initRxBus();
        initRecyclerView();
        loadinglayout(12);
        getData(1);
    }

    @Override
    public String getPageName() {
        // Source codes other than 2, 3 and 4 give an empty page name.
        int i = this.mCurrentSource;
        if (i == 2) {
            return "看图回复评论页";
        }
        if (i == 3) {
            return "漫画回复评论页";
        }
        if (i != 4) {
            return "";
        }
        return "帖子回复评论页";
    }

    private void initToolbar() {
        setBaseToolBar(getString(R.string.comment_all));
        // These reads must happen before initRecyclerView, which passes the source and both ids to
        // AutoCommentFactory; configViews calls this method first for that reason.
        this.mCurrentSource = getIntent().getIntExtra(SOURCE, 0);
        this.objectId1 = getIntent().getStringExtra(OBJECT_ID1);
        this.objectId2 = getIntent().getStringExtra(OBJECT_ID2);
        this.commentBeanForHighlight = (BaseCommentItemBean) getIntent().getSerializableExtra("comment_highlight");
        this.from = getIntent().getIntExtra("from", 0);
        this.mCommentService = new CommentRequest(this);
        initCommentSend();
    }

    private void initCommentSend() {
        // The reply bar stays hidden until a page loads successfully.
        this.mCommentView.setVisibility(View.GONE);
        // The text view cannot take focus, so a tap opens the send dialog instead of a keyboard.
        this.mEditText.setFocusable(false);
        this.mEditText.setFocusableInTouchMode(false);
        this.mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AutoAllCommentActivity.this.showCommentSendDialog(view);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mAdapter = new AssemblyRecyclerAdapter(this.mDataList);
        this.mAdapter.addItemFactory(new TextFactory());
        this.commentFactory = new AutoCommentFactory(this.mCurrentSource, this.objectId1, this.objectId2, this.mCommentService, this).setItemClickListener(new OnCommentClickListener() {
            @Override
            public void onItemClicked(BaseCommentItemBean commentItemBean) {
                // The dialog is created once and shared by reply taps and the reply bar.
                if (AutoAllCommentActivity.this.mCommentSendDialog == null) {
                    AutoAllCommentActivity.this.mCommentSendDialog = CommentSendDialog.newInstance(AutoAllCommentActivity.this.mCurrentSource, AutoAllCommentActivity.this.objectId1, AutoAllCommentActivity.this.objectId2, null);
                }
                // Clearing the click type and setting the reply target turn the shared dialog into
                // a reply to the tapped comment.
                AutoAllCommentActivity.this.mCommentSendDialog.setClickType(null);
                AutoAllCommentActivity.this.mCommentSendDialog.setReplyComment(commentItemBean);
                // A dialog that is already resumed is not shown again, so it is not added twice.
                if (!AutoAllCommentActivity.this.mCommentSendDialog.isResumed()) {
                    AutoAllCommentActivity.this.mCommentSendDialog.show(AutoAllCommentActivity.this.getSupportFragmentManager(), AutoAllCommentActivity.this.mCommentSendDialog.getTag());
                }
            }
        });
        this.mAdapter.addItemFactory(this.commentFactory);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.setPullRefreshEnabled(true);
        // Loading more starts disabled and is turned on only after a page with real comments
        // arrives.
        this.mRecyclerView.setLoadingMoreEnabled(false);
        this.mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                AutoAllCommentActivity.this.getData(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after currentPage, which holds the page number the server last
                // returned.
                AutoAllCommentActivity.this.getData(AutoAllCommentActivity.this.currentPage + 1);
            }
        });
    }

    private void initRxBus() {
        // The subscription is handed to addDisposable, and every bus event goes through
        // handleRxEvent.
        addDisposable(RxBus.observe().subscribe(event -> handleRxEvent(event)));
    }

    private void handleRxEvent(Object event) throws Exception {
        AssemblyRecyclerAdapter assemblyRecyclerAdapter;
        if ((event instanceof ResponseStatus) && (assemblyRecyclerAdapter = this.mAdapter) != null && assemblyRecyclerAdapter.getDataCount() > 0) {
            ResponseStatus status = (ResponseStatus) event;
            // Either of these two status codes only redraws the list, and only when the list
            // already holds items; other events fall through to the comment checks.
            if (10001 == status.getCode() || 10004 == status.getCode()) {
                this.mAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (event instanceof EventComment && this.mAdapter != null) {
            EventComment commentEvent = (EventComment) event;
            // Events for another source or object are ignored.
            if (commentEvent.shouldHanlde(this.mCurrentSource, this.objectId1, this.objectId2)) {
                if (commentEvent.isSend()) {
                    // A new comment is first offered as a reply under a comment already in the
                    // list. Only when it is not attached there and is top-level is it inserted at
                    // the top.
                    if (commentEvent.addReplyCommentLevel2(this.mDataList)) {
                        this.mAdapter.notifyDataSetChanged();
                    } else if (commentEvent.getLevel() == EventComment.COMMENT_LEVEL1) {
                        insertComment(this.mDataList, commentEvent.mNewComment);
                    }
                } else if (commentEvent.getLevel() == EventComment.COMMENT_LEVEL1 && commentEvent.deleteComment(this.mDataList)) {
                    if (this.mDataList.isEmpty()) {
                        // When the last comment is deleted, the empty marker is shown if no more
                        // pages can load; otherwise a refresh fetches page 1 again.
                        if (!this.mRecyclerView.isLoadingMoreEnabled() || this.mRecyclerView.isNoMore()) {
                            this.mDataList.add(0);
                            this.mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            this.mRecyclerView.refresh();
                        }
                    }
                    this.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showCommentSendDialog(View v) {
        if (!ClickUtils.isFastDoubleClick()) {
            if (this.mCommentSendDialog == null) {
                this.mCommentSendDialog = CommentSendDialog.newInstance(this.mCurrentSource, this.objectId1, this.objectId2, null);
            }
            // Only launches marked FROM_READER set this click type on the shared dialog.
            if (this.from == FROM_READER) {
                this.mCommentSendDialog.setClickType("reader_down");
            }
            this.mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        }
    }

    private void getData(int page) {
        // Requests pages of 10 comments; the subscriber is tied to this activity and its
        // mSubscriberList.
        this.mCommentService.getCommentList(this.mCurrentSource, this.objectId1, this.objectId2, page, 10, "", "", new ParserSubscriber<BaseCommentListBean>(this, this.mSubscriberList) {
            @Override
            protected void onError(ApiException ex) {
                // With nothing loaded, the error replaces the page and the reply bar stays hidden.
                // With comments already shown, they stay, the error is only toasted, and any
                // running spinner is stopped.
                if (AutoAllCommentActivity.this.mDataList.isEmpty()) {
                    AutoAllCommentActivity.this.mCommentView.setVisibility(View.GONE);
                    AutoAllCommentActivity.this.failedLayout(ex);
                    return;
                }
                ToastUtils.showShort(ex.getMessage());
                if (AutoAllCommentActivity.this.mRecyclerView.isPullRefresh()) {
                    AutoAllCommentActivity.this.mRecyclerView.refreshComplete();
                }
                if (AutoAllCommentActivity.this.mRecyclerView.isLoadingMore()) {
                    AutoAllCommentActivity.this.mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            protected void onSuccess(BaseCommentListBean basicBean, CodeMsgBean codeMsgBean) {
                AutoAllCommentActivity.this.dismissEmpty();
                if (AutoAllCommentActivity.this.mRecyclerView != null) {
                    // Both spinners are checked, so whichever load led to this result is ended.
                    if (AutoAllCommentActivity.this.mRecyclerView.isPullRefresh()) {
                        AutoAllCommentActivity.this.mRecyclerView.refreshComplete();
                    }
                    if (AutoAllCommentActivity.this.mRecyclerView.isLoadingMore()) {
                        AutoAllCommentActivity.this.mRecyclerView.loadMoreComplete();
                    }
                }
                if (AutoAllCommentActivity.this.mCommentView != null) {
                    AutoAllCommentActivity.this.mCommentView.setVisibility(View.VISIBLE);
                }
                if (page == 1) {
                    // A first load or refresh starts from an empty list, so pages are never
                    // duplicated.
                    AutoAllCommentActivity.this.mDataList.clear();
                    if (AutoAllCommentActivity.this.commentBeanForHighlight != null) {
                        // The server's copy of the highlighted comment replaces the intent's copy
                        // and is removed from the page, so it appears once, at the top. For
                        // example, a page of 10 whose third item matches gives the highlighted
                        // item followed by the other 9.
                        Iterator<Object> it = basicBean.commentList.iterator();
                        while (it.hasNext()) {
                            Object c = it.next();
                            if (c instanceof BaseCommentItemBean) {
                                BaseCommentItemBean commentBean = (BaseCommentItemBean) c;
                                if (commentBean.comment_id.equals(AutoAllCommentActivity.this.commentBeanForHighlight.comment_id)) {
                                    AutoAllCommentActivity.this.commentBeanForHighlight = commentBean;
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                // If the highlighted comment is not found in page 1, the intent's copy is still
                // pinned at the top.
                if (AutoAllCommentActivity.this.commentBeanForHighlight != null) {
                    AutoAllCommentActivity.this.mDataList.add(AutoAllCommentActivity.this.commentBeanForHighlight);
                }
                AutoAllCommentActivity.this.mDataList.addAll(basicBean.commentList);
                // The highlight is applied once and then cleared, so later pages do not add it
                // again.
                if (!(AutoAllCommentActivity.this.commentBeanForHighlight == null || AutoAllCommentActivity.this.commentFactory == null)) {
                    AutoAllCommentActivity.this.commentFactory.notifyHighlight(AutoAllCommentActivity.this.commentBeanForHighlight.comment_id);
                    AutoAllCommentActivity.this.commentBeanForHighlight = null;
                }
                // An empty first page becomes a single Integer 0, the marker that insertComment
                // and the delete handling test for.
                if (page == 1 && AutoAllCommentActivity.this.mDataList.size() == 0) {
                    AutoAllCommentActivity.this.mDataList.add(0);
                }
                if (AutoAllCommentActivity.this.mRecyclerView != null) {
                    // Load more is disabled only for that empty marker.
                    if (page == 1 && AutoAllCommentActivity.this.mDataList.size() == 1 && (AutoAllCommentActivity.this.mDataList.get(0) instanceof Integer)) {
                        AutoAllCommentActivity.this.mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        AutoAllCommentActivity.this.mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    // For example, page_num 2 of page_total 2 marks the end, so no further load is
                    // requested.
                    AutoAllCommentActivity.this.mRecyclerView.setNoMore(basicBean.page_num >= basicBean.page_total);
                }
                AutoAllCommentActivity.this.mAdapter.notifyDataSetChanged();
                // Storing the server's page number keeps onLoadMore in step with what was actually
                // returned.
                AutoAllCommentActivity.this.currentPage = basicBean.page_num;
            }
        });
    }

    private void insertComment(List<Object> dataList, BaseCommentItemBean commentItemBean) {
        if (dataList != null && commentItemBean != null) {
            // Replacing the empty marker turns load more back on, but flagged as having no more
            // pages, so no request follows.
            if (dataList.size() == 1 && (dataList.get(0) instanceof Integer)) {
                dataList.clear();
                dataList.add(commentItemBean);
                this.mRecyclerView.setLoadingMoreEnabled(true);
                this.mRecyclerView.setNoMore(true);
            } else {
                // Otherwise the new comment goes first, ahead of any pinned highlight.
                dataList.add(0, commentItemBean);
            }
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry restarts from page 1, the same as the first load.
        getData(1);
    }
}

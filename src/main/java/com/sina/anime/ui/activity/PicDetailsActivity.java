/*
 * Shows one picture post. It reads the post id from the launching intent, loads the detail, then
 * loads the first page of comments. It then rebuilds a list of up to three slots for a single
 * recycler adapter: post info, the comment list or an error holder, and the post itself when it
 * has pictures. Pull-to-refresh, the retry on the empty layout and bus events all lead back into
 * loadPicDetail or loadComments, and both of these refill the shared items list. A bus
 * subscription keeps the author-follow flag and the shown comments in step with actions made
 * elsewhere, and the bottom entry opens a comment dialog for this post.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.comment.pic.PicCommentListBean;
import com.sina.anime.bean.pic.PicDetailBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.view.FavView;
import com.tortetor.common.event.ResponseStatus;
import com.sina.anime.rxbus.CommentActionEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.PicBottomFactory;
import com.sina.anime.ui.factory.PicDetailTopFactory;
import com.sina.anime.ui.factory.PicMiddleFactory;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.CommentRequest;
import app.api.PicZanApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 详情页面
 */
public class PicDetailsActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.viewCommentBg)
    View mViewCommentBg;
    @BindView(R.id.btnReport)
    ImageView mBtnReport;
    private PicZanApi detailApi;
    private String picId;
    private String authorId;
    private AssemblyRecyclerAdapter adapter;
    private CommentSendDialog commentDialog;//评论发送对话框
    /**
     * Backing list given to the adapter: slot 0 is the post info, slot 1 is the comment list bean,
     * and the optional slot 2 is the whole detail bean. The bus handler reads slot 1 by position,
     * so this order must hold.
     */
    private List<Object> items = new ArrayList<>();
    private CommentRequest commentApi;
    /**
     * Null until the first detail load succeeds; several paths use this to tell a failed first
     * load from a failed refresh.
     */
    private PicDetailBean picDetailBean;
    private boolean hasMoreComments;//是否有更多评论

    /**
     * Listens on the app-wide bus for the life of the activity, with the subscription added
     * through addDisposable. Each branch that changes data falls through to the single
     * notifyDataSetChanged at the end, and branches with nothing to change return early.
     */
    private void subscribeRxBus() {
        addDisposable(RxBus.toObservable().subscribe(event -> {
            if (event instanceof EventFav) {
                EventFav followEvent = (EventFav) event;
                // Only type 2 follow events sent from PicAuthorActivity for this picture's author
                // update the favourite flag; events before the detail loads are dropped.
                if (followEvent.getFavType() != FavView.FAV_USER) {
                    return;
                }
                if (!PicAuthorActivity.class.getSimpleName().equals(followEvent.getTag())) {
                    return;
                }
                if (picDetailBean == null || adapter == null) {
                    return;
                }
                if (!TextUtils.equals(followEvent.getObjectId(), picDetailBean.info.author_id)) {
                    return;
                }
                // Falls through to the shared notify below so the rows redraw with the new follow
                // state.
                picDetailBean.info.is_fav_author = followEvent.isAdd();
            } else if (event instanceof ResponseStatus) {
                // A status event tagged with any TAG other than this page's triggers a detail
                // reload; one carrying this page's own TAG is ignored. Neither path redraws here.
                ResponseStatus codeEvent = (ResponseStatus) event;
                if (!codeEvent.isMessageEqual(getTAG())) {
                    loadPicDetail(picId);
                    return;
                } else {
                    return;
                }
            } else if (event instanceof CommentActionEvent) {
                if (adapter == null) {
                    return;
                }
                if (picDetailBean == null) {
                    return;
                }
                // Only events for comment type 2 on this picId are handled, which are the same
                // type and id the send dialog is created with.
                CommentActionEvent actionEvent = (CommentActionEvent) event;
                if (!actionEvent.matches(2, picId, null)) {
                    return;
                }
                if (actionEvent.isDelete()) {
                    // On this branch an ADD action refetches page 1 of comments instead of editing
                    // the list. Any other action only redraws, and only when containsComment finds
                    // a match in the shown list.
                    if (actionEvent.getAction() == CommentActionEvent.ACTION_ADD) {
                        loadComments(picDetailBean.info.id);
                        return;
                    } else {
                        // A size above 2 means all three slots are present, and slot 1 holds a
                        // comment list only after a comment load has run.
                        if (items.size() > 2 && items.get(1) instanceof BaseCommentListBean) {
                            BaseCommentListBean commentListBean = (BaseCommentListBean) items.get(1);
                            if (!actionEvent.containsComment((List) commentListBean.commentList)) {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    // Here ADD edits the shown page in place; if removeComment reports false,
                    // nothing is redrawn.
                    if (actionEvent.getAction() == CommentActionEvent.ACTION_ADD && items.get(1) instanceof BaseCommentListBean) {
                        BaseCommentListBean commentListBean = (BaseCommentListBean) items.get(1);
                        if (!actionEvent.removeComment((List) commentListBean.commentList)) {
                            return;
                        }
                        // When fewer than 3 comments remain (for example 2 left from a 10-item
                        // page) and the server has more pages, page 1 is fetched again to refill
                        // the list. The redraw below still shows the shortened list until that
                        // load returns.
                        if (commentListBean.commentList.size() < 3) {
                            if (hasMoreComments) {
                                loadComments(picDetailBean.info.id);
                            }
                        }
                    } else {
                        return;
                    }
                }
            } else {
                return;
            }
            adapter.notifyDataSetChanged();
        }));
    }

    /**
     * Turns the input row into a button: with focus disabled, a tap never raises the keyboard and
     * instead shows the send dialog, which is created once and reused. The whole comment bar stays
     * hidden until a successful detail load makes it visible.
     */
    private void setupCommentEntry() {
        mCommentView.setVisibility(View.GONE);
        mViewCommentBg.setVisibility(View.VISIBLE);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> {
            if (commentDialog == null) {
                commentDialog = CommentSendDialog.newInstance(2, picId, null);
            }
            commentDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
    }

    /**
     * Registers the top, middle and bottom factories on one adapter over items, and the adapter
     * renders each entry with a factory that accepts it. Only pull-to-refresh is enabled, and it
     * reloads the whole detail, not just the comments.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssemblyRecyclerAdapter(items);
        adapter.addItemFactory(new PicDetailTopFactory());
        PicMiddleFactory middle = new PicMiddleFactory();
        // The middle factory needs picId here, so configViews must read the intent before calling
        // this method.
        middle.setSourceId(picId);
        middle.setRetryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onMultiFunction(int shareCode) {
                // Code 1 from the empty view starts login; any other code does nothing.
                if (shareCode == 1) {
                    LoginHelper.launch(PicDetailsActivity.this);
                }
            }

            @Override
            public void onRetry() {
                // Retry refetches only the comments, using the id from the loaded detail.
                loadComments(picDetailBean.info.id);
            }
        });
        // A reply always builds a fresh dialog that carries the tapped comment, and that dialog
        // replaces the cached one used by the input row.
        middle.setCommentClickListener(comment -> {
            if (commentDialog != null) {
                commentDialog = null;
            }
            commentDialog = CommentSendDialog.newInstance(2, picId, null);
            commentDialog.setReplyComment((BaseCommentItemBean) comment);
            commentDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
        adapter.addItemFactory(middle);
        adapter.addItemFactory(new PicBottomFactory());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPicDetail(picId);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * The extra key must match the one configViews reads; an empty id makes the page show a toast
     * and finish.
     */
    public static void start(Context context, String picId) {
        Intent intent = new Intent(context, PicDetailsActivity.class);
        intent.putExtra("INTENT_ID", picId);
        context.startActivity(intent);
    }

    /**
     * Both callbacks stop the refresh spinner first. A failure with nothing loaded shows the full
     * failed layout, while a failure after content exists only shows a toast and keeps the old
     * list.
     */
    private void loadPicDetail(String picId) {
        detailApi.requestPicDetail(new ParserSubscriber<PicDetailBean>(this) {
            @Override
            protected void onError(ApiException ex) {
                mRecyclerView.refreshComplete();
                if (picDetailBean == null) {
                    failedLayout(ex);
                    mViewCommentBg.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(ex.getMessage());
                    dismissEmpty();
                    mViewCommentBg.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onSuccess(PicDetailBean data, CodeMsgBean status) {
                mRecyclerView.refreshComplete();
                if (data != null) {
                    dismissEmpty();
                    mViewCommentBg.setVisibility(View.GONE);
                    mBtnReport.setVisibility(View.VISIBLE);
                    // The detail is stored before loadComments because its callbacks read
                    // picDetailBean to rebuild items; the list itself is filled only once the
                    // comment request answers.
                    picDetailBean = data;
                    authorId = picDetailBean.info.author_id;
                    loadComments(picDetailBean.info.id);
                    mCommentView.setVisibility(View.VISIBLE);
                    mViewCommentBg.setVisibility(View.GONE);
                } else {
                    emptyLayout();
                    mViewCommentBg.setVisibility(View.VISIBLE);
                }
            }
        }, picId);
    }

    private void loadComments(String picId) {
        // Always asks for page 1 with 10 comments and leaves the other arguments empty. Either
        // callback rebuilds items from scratch and dereferences picDetailBean, so this must run
        // only after a detail has loaded.
        commentApi.getCommentList(2, picId, "", 1, 10, "", "", new ParserSubscriber<BaseCommentListBean>(this) {
            @Override
            protected void onError(ApiException ex) {
                // On failure, slot 1 becomes a PicCommentListBean holding the error message, so
                // the comment row can show it while the post still renders.
                items.clear();
                items.add(picDetailBean.info);
                PicCommentListBean picCommentListBean = new PicCommentListBean();
                picCommentListBean.isPicCommentError = ex.getMessage();
                items.add(picCommentListBean);
                if (picDetailBean.pictures != null && !picDetailBean.pictures.isEmpty()) {
                    items.add(picDetailBean);
                }
                adapter.setDataList(items);
            }

            @Override
            protected void onSuccess(BaseCommentListBean data, CodeMsgBean status) {
                // A null body leaves the current list as it is.
                if (data != null) {
                    items.clear();
                    items.add(picDetailBean.info);
                    items.add(data);
                    if (picDetailBean.pictures != null && !picDetailBean.pictures.isEmpty()) {
                        items.add(picDetailBean);
                    }
                    adapter.setDataList(items);
                    // For example, page_num 1 of page_total 3 gives true, which lets the bus
                    // handler refetch when the shown list runs short.
                    hasMoreComments = (data.page_num < data.page_total);
                }
            }
        });

    }

    /**
     * Returns the request built in configViews, or null before that has run.
     */
    public CommentRequest getCommentApi() {
        if (commentApi != null) {
            return commentApi;
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "看图详情页";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry from the failed or empty layout reloads the detail, and a successful detail load
        // then reloads the comments.
        loadPicDetail(picId);
    }

    @Override
    protected void configViews() {
        // picId must be read before initRecyclerView and setupCommentEntry, which pass it to the
        // middle factory and the send dialog.
        picId = getIntent().getStringExtra("INTENT_ID");
        if (StringUtils.isEmpty(picId)) {
            ToastUtils.show(R.string.pic_detail_id_empty);
            finish();
        }
        detailApi = new PicZanApi(this);
        commentApi = new CommentRequest(this);
        setBaseToolBar(getString(R.string.pic_detail));
        initRecyclerView();
        subscribeRxBus();
        loadinglayout();
        loadPicDetail(picId);
        setupCommentEntry();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_details;
    }

    @Override
    public String getTAG() {
        // The simple class name is the tag that ResponseStatus events are compared against in the
        // bus handler.
        return this.getClass().getSimpleName();
    }

    @OnClick(R.id.btnReport)
    public void onClick(View view) {
        // The report button becomes visible only after a detail loads; this guard also covers any
        // tap made before then.
        if (picDetailBean != null) {
            ShareReportHelper.startReport(this, picDetailBean.info.id, picDetailBean.info.weibo_content, "picture", authorId);
        }
    }
}

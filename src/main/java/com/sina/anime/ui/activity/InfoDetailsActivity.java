/*
 * Shows one news item followed by its paged comments in an XRecyclerView. It can be opened with a
 * full InfoItemBean, shown at once, or with only an id, in which case loadInfoDetail fetches the
 * item first. Both routes then build the adapter, load comment page 1 and subscribe to RxBus. The
 * shared items list holds the news item at position 0, an Integer 1 placeholder at position 1 once
 * a page-1 response arrives, and comments after that. Pull-to-refresh reloads page 1 and load-more
 * asks for pageIndex + 1. Tapping the comment box opens CommentSendDialog.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.info.InfoDetailBean;
import com.sina.anime.bean.info.InfoItemBean;
import com.sina.anime.bean.comment.pic.PicCommentListBean;
import com.tortetor.common.event.ResponseStatus;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.InfoFactory;
import com.sina.anime.ui.factory.InfoTitleFactory;
import com.sina.anime.ui.listener.InfoFactoryListener;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.CommentRequest;

public class InfoDetailsActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.commentRootView)
    View mCommentView;

    /**
     * infoApi serves the detail and comment-list calls; autoCommentApi is handed only to
     * AutoCommentFactory.
     */
    private CommentRequest infoApi;
    private CommentRequest autoCommentApi;

    //params
    private String detailId;
    /**
     * Comes from the intent or is parsed from the detail response, and is put back at position 0
     * on each page-1 rebuild.
     */
    private InfoItemBean infoItem;

    //view
    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter's data; it is changed in place and then passed back through setDataList or
     * notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();
    private InfoTitleFactory titleFactory;

    //prama
    private String newsId;
    /**
     * Holds the last page_num the server returned, so load-more asks for the page after it.
     */
    private int pageIndex = 1;

    private void loadInfoDetail() {
        // Used when only an id was given, and by onRetry while no adapter exists yet.
        infoApi.getInfoDetail(newsId, new ParserSubscriber<InfoDetailBean>(InfoDetailsActivity.this) {
            @Override
            protected void onError(ApiException ex) {
                LogUtils.d(InfoDetailsActivity.this.getTAG(), ex.getMessage());
                InfoDetailsActivity.this.failedLayout(ex.getMessage());
            }

            @Override
            protected void onSuccess(InfoDetailBean result, CodeMsgBean codeMsg) {
                handleResult(result, codeMsg);
            }

            protected void handleResult(InfoDetailBean result, CodeMsgBean codeMsg) {
                if (result != null) {
                    // The comment bar is made visible even if parseDetail yields null; in that
                    // case nothing else happens.
                    infoItem = new InfoItemBean().parseDetail(result);
                    mCommentView.setVisibility(View.VISIBLE);
                    //view
                    if (infoItem != null) {
                        items.add(infoItem);
                        if (items == null || items.isEmpty()) {
                            return;
                        }
                        initRecyclerView();
                        loadinglayout();
                        loadComments(1);
                        subscribeRxBus();
                    }
                }
            }
        });
    }

    private void subscribeRxBus() {
        // Code 10001 reloads comments from page 1, and code 10004 clears isFav. Any ResponseStatus,
        // even one with another code, redraws the list.
        addDisposable(RxBus.toObservable().subscribe(event -> {
            // Events of other types are ignored.
            if (event instanceof ResponseStatus) {
                ResponseStatus codeEvent = (ResponseStatus) event;
                switch (codeEvent.getCode()) {
                    case 10001:
                        loadComments(1);
                        break;
                    case 10004:
                        if (infoItem != null) {
                            infoItem.isFav = false;
                        }
                        break;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // Factories are registered in order: the news item, the title row and the hot comments.
        // Load-more starts disabled, and the first non-null comment response turns it on.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(items);
        adapter.addItemFactory(new InfoFactory(InfoDetailsActivity.this)
                .setDetailsEnabled(false)
                .setCallback(new InfoFactoryListener() {
                    @Override
                    public void onZanSuccess(String infoId, int position) {
                        // A successful like adds one to the count shown on the first row.
                        markFavorite(true);
                    }

                    @Override
                    public void onZanError(String infoId, String msg, int position) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onZanCancel(String infoId, int position) {
                        markFavorite(false);
                    }

                    @Override
                    public void onDelZan(String infoId, int position) {

                    }
                }));

        titleFactory = new InfoTitleFactory();
        adapter.addItemFactory(titleFactory);//评论数工厂
        adapter.addItemFactory(new AutoCommentFactory(1, newsId, "", autoCommentApi, this));//热评
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Refresh reloads page 1. Load-more asks for the next page, for example page 4 after page
        // 3 has arrived.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadComments(1);
            }

            @Override
            public void onLoadMore() {
                loadComments(pageIndex + 1);
            }
        });
    }

    /**
     * A bean extra takes priority over an id extra. With neither present, nothing loads and only
     * the comment input is set up.
     */
    private void initPage() {
        setBaseToolBar("资讯详情");
        infoItem = (InfoItemBean) getIntent().getSerializableExtra("INFO_ITEM_BEAN");
        detailId = getIntent().getStringExtra("INFO_DETAIL_ID");

        infoApi = new CommentRequest(this);
        autoCommentApi = new CommentRequest(this);
        if (infoItem != null) {
            newsId = infoItem.news_id;
            //view
            items.add(infoItem);
            if (items != null && !items.isEmpty()) {
                initRecyclerView();
                loadinglayout();
                loadComments(1);
                subscribeRxBus();
            }
        } else {
            if (!StringUtils.isEmpty(detailId)) {
                newsId = detailId;
                // The comment bar stays hidden until a detail or comment response arrives.
                mCommentView.setVisibility(View.GONE);
                loadInfoDetail();
            }
        }
        //评论输入框
        initCommentInput();
    }

    @Override
    protected void configViews() {
        initPage();
    }

    /**
     * The text view only opens the dialog and never takes input. The dialog is created and shown
     * on a tap; later taps do nothing while that dialog is still added.
     */
    private void initCommentInput() {
        // Hidden here in both routes; loadComments and loadInfoDetail show it again on success.
        mCommentView.setVisibility(View.GONE);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> {
            if (commentDialog == null || !commentDialog.isAdded()) {
                commentDialog = CommentSendDialog.newInstance(1, newsId, null);
                commentDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
            }
        });
    }

    /**
     * The extra key must match the one initPage reads; this overload skips the detail request.
     */
    public static void start(Context context, InfoItemBean infoItemBean) {
        Intent intent = new Intent(context, InfoDetailsActivity.class);
        intent.putExtra("INFO_ITEM_BEAN", infoItemBean);
        context.startActivity(intent);
    }

    /**
     * With only an id, the page fetches the detail before showing anything.
     */
    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, InfoDetailsActivity.class);
        intent.putExtra("INFO_DETAIL_ID", newsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_details;
    }

    @Override
    public String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list and resets the ids after the base teardown has run.
        super.onDestroy();
        if (items != null) {
            items.clear();
        }
        if (infoItem != null) {
            infoItem = null;
        }
        if (!StringUtils.isEmpty(detailId)) {
            detailId = "";
        }
        if (!StringUtils.isEmpty(newsId)) {
            newsId = "";
        }
    }

    /**
     * Kept so that initCommentInput can tell whether its dialog is still added.
     */
    private CommentSendDialog commentDialog;

    /**
     * Updates the first row only if it is an InfoItemBean, adds one to zan_numInt when isAdd is
     * true, and then hands the list back to the adapter.
     */
    private void markFavorite(boolean isAdd) {
        if (!items.isEmpty() && items.size() > 0) {
            Object item = items.get(0);
            if (item instanceof InfoItemBean) {
                InfoItemBean infoBean = (InfoItemBean) item;
                infoBean.isFav = true;
                if (isAdd) {
                    infoBean.zan_numInt++;
                }
            }
            if (adapter != null) {
                adapter.setDataList(items);
            }
        }
    }

    /**
     * Page 1 replaces every row after the news item; later pages append to the end.
     */
    private void loadComments(final int page) {
        infoApi.getInfoCommentList(newsId, page, new ParserSubscriber<PicCommentListBean>(this) {
            @Override
            protected void onError(ApiException ex) {
                // A list of size 1 or less means no comment page has ever loaded, so the whole
                // page fails; otherwise the error is shown as a toast and the current list is
                // kept.
                if (items.size() <= 1) {//小于1的情况下，返回加载错误
                    InfoDetailsActivity.this.failedLayout(ex);
                } else {
                    ToastUtils.show(ex.getMessage());
                    if (page == 1) {
                        //loading false && 隐藏最新评论
                        if (items.size() == 2) {
                            // Size 2 means only the news item and the placeholder are left, so the
                            // title row is marked empty.
                            titleFactory.setEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onSuccess(PicCommentListBean result, CodeMsgBean codeMsgBean) {
                handleResult(result, codeMsgBean);
            }

            protected void handleResult(PicCommentListBean result, CodeMsgBean codeMsgBean) {
                // Any response, even a null one, reveals the comment bar.
                mCommentView.setVisibility(View.VISIBLE);
                if (result != null) {
                    dismissEmpty();
                    mRecyclerView.setLoadingMoreEnabled(true);

                    List<Object> commentList = result.commentList;
                    if (commentList != null && !commentList.isEmpty()) {
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                            // Page 1 rebuilds the list as [infoItem, 1, comments...].
                            items.clear();
                            items.add(infoItem);
                            items.add(1);
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        items.addAll(result.commentList);
                        // Example: page_num 3 of page_total 3 marks the end; page 2 of 3 keeps
                        // load-more open.
                        mRecyclerView.setNoMore(result.page_num >= result.page_total);
                    } else {
                        mRecyclerView.setLoadingMoreEnabled(false);
                        if (page == 1) {
                            // An empty page 1 adds the placeholder only when it is missing, so the
                            // list settles at size 2.
                            if (items.size() == 1) {
                                items.add(1);
                            }
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                    // Example: [item, 1] has size 2 and gives empty true; [item, 1, c1] gives
                    // false.
                    titleFactory.setEmpty(items.size() <= 2);//小于2则改变
                    adapter.setDataList(items);

                    // Taken from the server rather than from page, so load-more follows the page
                    // the server actually returned.
                    pageIndex = result.page_num;
                } else {
                    // A null result stops load-more and ends whichever indicator is running.
                    mRecyclerView.setLoadingMoreEnabled(false);
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    if (items.size() == 2) {
                        titleFactory.setEmpty(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "咨询详情";
    }

    @Override
    public void onRetry() {
        // No adapter means the news item was never shown, so the detail is fetched again;
        // otherwise only comment page 1 is reloaded.
        super.onRetry();
        if (adapter == null) {
            loadInfoDetail();
        } else {
            loadComments(1);
        }
    }
}

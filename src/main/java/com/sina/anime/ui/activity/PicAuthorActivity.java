/*
 * Shows one author's pictures in a two-column staggered grid headed by an author item, loading
 * them page by page through PicZanApi. configViews reads the author id, name and follow flag from
 * the intent, builds the list and its scroll listener, then requests page 1. Pull-to-refresh,
 * retry and an RxBus status code of 10001 also reload page 1, while load-more asks for page + 1.
 * dataList backs the adapter: a page-1 result replaces it with a header placeholder followed by
 * pictures, and later pages append. Follow events for this author update the header in place
 * without a reload.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.pic.PicListBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.view.FavView;
import com.tortetor.common.event.ResponseStatus;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.PicAuthorTopFactory;
import com.sina.anime.ui.factory.PicFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.PicZanApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class PicAuthorActivity extends BaseAndroidActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private String authorId, authorName;
    /**
     * Follow state shown in the header; the intent value is overridden by any follow event and by
     * isSubAuthor from each page-1 result.
     */
    private boolean isSub;

    private PicZanApi api;
    private AssemblyRecyclerAdapter adapter;
    private List<Object> dataList = new ArrayList<>();
    private PicAuthorTopFactory topFactory;
    /**
     * Holds the page_num the server last returned, not the page that was requested.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_author;
    }

    @Override
    public String getPageName() {
        return "作者作品页";
    }

    /**
     * Retry follows failedLayout, which is only shown when nothing is loaded, so it restarts from
     * page 1.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }

    @Override
    protected void configViews() {
        setBaseToolBar("");

        authorId = getIntent().getStringExtra("AUTHOR_ID");
        authorName = getIntent().getStringExtra("AUTHOR_NAME");
        isSub = getIntent().getBooleanExtra("IS_SUB", false);

        // A signed-out viewer never starts with the header marked as followed, whatever the caller
        // passed.
        if (!LoginHelper.isLogin()) isSub = false;

        api = new PicZanApi(this);
        // initRecyclerView must run before loadPage, because the load callback writes to adapter,
        // topFactory and the recycler view it sets up.
        initRecyclerView();
        setScrollListener();
        loadinglayout();

        loadPage(1);

        // Subscribed only after initRecyclerView, since the follow branch below uses topFactory
        // and adapter without null checks.
        subscribeEvents();
    }

    private void subscribeEvents() {
        addDisposable(RxBus.toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof EventFav) {
                    EventFav event = (EventFav) o;
                    // Only follow-user events whose object id equals this author's id change the
                    // header.
                    if (event.getFavType() == FavView.FAV_USER && event.getObjectId().equals(authorId)) {
                        isSub = event.isAdd();
                        topFactory.setData(authorId, authorName, isSub);
                        adapter.notifyDataSetChanged();
                    }
                } else if (o instanceof ResponseStatus) {
                    ResponseStatus event = (ResponseStatus) o;
                    if (event.getCode() == 10001) {
                        loadPage(1);
                    } else if (event.getCode() == 10004) {
                        if (null != topFactory) {
                            topFactory.setData(authorId, authorName, false);
                            // This return only leaves accept, so it skips the refresh when no
                            // adapter exists yet.
                            if (adapter == null) return;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }));
    }

    private void setScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                // The array has two slots, one per span; positions[0] is the first visible item of
                // the first column.
                int[] positions = manager
                        .findFirstVisibleItemPositions(new int[2]);

                if (dy > 0) {
                    // Scrolling down shows the author title and a 1-pixel-unit shadow only once
                    // that position passes 1, e.g. at 2; at 0 or 1 nothing changes.
                    if (positions[0] <= 1) {
                        return;
                    }
                    setBaseToolBar(authorName + "的作品");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar.setElevation(ScreenUtils.toPixel(1));
                    }
                } else {
                    // Scrolling up clears the title and shadow only when the first column's first
                    // visible position is exactly 1; any other position leaves the toolbar as it
                    // is.
                    if (positions[0] == 1) {
                        setBaseToolBar("");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mToolbar.setElevation(0);
                        }
                    } else {
                        return;
                    }

                }
            }
        });
    }

    private void initRecyclerView() {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        adapter = new AssemblyRecyclerAdapter(dataList);

        topFactory = new PicAuthorTopFactory();
        topFactory.createItem(mRecyclerView);
        topFactory.setData(authorId, authorName, isSub);
        adapter.addItemFactory(topFactory);

        adapter.addItemFactory(new PicFactory(PicAuthorActivity.class));

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is switched on only after a page with pictures arrives.
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // page is the server's last page_num, so this asks for the page after the one last
                // loaded.
                loadPage(page + 1);
            }
        });
    }

    public static void start(Context context, String authorId, String authorName, boolean isSub) {
        Intent intent = new Intent(context, PicAuthorActivity.class);
        intent.putExtra("AUTHOR_ID", authorId);
        intent.putExtra("AUTHOR_NAME", authorName);
        intent.putExtra("IS_SUB", isSub);
        context.startActivity(intent);
    }

    private void loadPage(final int targetPage) {
        api.getAuthorPicList(new ParserSubscriber<PicListBean>(this) {
            protected void onResult(PicListBean result, CodeMsgBean codeMsgBean) {
                // A null or empty result shows the empty layout only when nothing is loaded yet;
                // otherwise the current list stays, both spinners stop, load-more is switched off
                // and a toast appears.
                if (null == result || result.picList.size() <= 0) {
                    if (dataList.isEmpty()) {
                        emptyLayout();
                    } else {
                        dismissEmpty();

                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                        ToastUtils.show(R.string.empty_normal);
                    }
                    return;
                }
                mRecyclerView.setLoadingMoreEnabled(true);
                dismissEmpty();

                // Page 1 replaces the whole list, so refresh and retry never leave stale items
                // behind.
                if (targetPage == 1) {
                    dataList.clear();
                    mRecyclerView.refreshComplete();

                    if (null != topFactory) {
                        // The header takes the follow state from the server, replacing the value
                        // from the intent.
                        topFactory.setData(authorId, authorName, result.isSubAuthor);
                    }

                    // Placeholder item for the author header
                    dataList.add(0);
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // Pictures follow the header placeholder, e.g. a first page of 10 gives a list of
                // 11 items.
                dataList.addAll(result.picList);
                adapter.setDataList(dataList);

                page = result.page_num;
                // Whether more pages remain is worked out by PageNumUtils from the returned
                // page_num and total_num.
                mRecyclerView.setNoMore(PageNumUtils.hasNoMore(result.page_num, result.total_num));
            }

            @Override
            protected void onError(ApiException e) {
                // With nothing loaded the error replaces the list with a failed layout; with items
                // shown they stay, the spinners stop, load-more is switched off and the error
                // message is toasted.
                if (dataList.isEmpty()) {
                    failedLayout(e);
                } else {
                    dismissEmpty();

                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setLoadingMoreEnabled(false);
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(PicListBean baseBean, CodeMsgBean codeMsgBean) {
                // Routes success to onResult so both callbacks share the same empty check and list
                // update.
                onResult(baseBean, codeMsgBean);
            }
        }, targetPage, pageSize, authorId);

    }
}

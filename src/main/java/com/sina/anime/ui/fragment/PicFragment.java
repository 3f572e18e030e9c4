/*
 * Shows a two-column staggered grid of picture items fetched page by page through PicZanApi, with
 * pull-to-refresh and load-more. configViews must run initPresenter before initRecyclerView,
 * because initRecyclerView ends by calling loadPage, which uses the presenter. Every load goes
 * through loadPage, whether it comes from the first setup, a pull, a load-more, a retry or a
 * RefreshEvent on RxBus. Its callback chooses between the empty, failed and list states.
 * currentPage and the shared items list carry state between loads: a page 1 response replaces the
 * list and later pages append to it.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.pic.PicListBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.rxbus.RefreshEvent;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.factory.PicFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.PicZanApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * @desc: 图片专区
 */
public class PicFragment extends BaseAndroidFragment implements Refreshable {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    /**
     * Built over the items list, which stays the data source the grid renders and is handed back
     * through setDataList after each page.
     */
    private AssemblyRecyclerAdapter adapter;
    private List<PicItemBean> items = new ArrayList<>();
    private PicZanApi presenter;
    /**
     * Holds the last page the server reported, not the last one requested; load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Taken from the response's total_num and passed with currentPage to PageNumUtils.hasNoMore to
     * decide when load-more ends.
     */
    private int totalPages;//总页数
    private int pageSize = 10;

    public static PicFragment newInstance() {
        Bundle args = new Bundle();
        PicFragment fragment = new PicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initPresenter() {
        mToolbarTitle.setText(R.string.pic);
        presenter = new PicZanApi(this);
    }

    private void initRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(items);
        adapter.addItemFactory(new PicFactory(PicFragment.class));
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // A refresh always restarts at page 1, and a load-more requests the page after the last
        // one received: after a response with page_num 2, the next load-more asks for page 3.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }
        });
        // Called before the first request; the callback later switches to emptyLayout,
        // failedLayout or dismissEmpty.
        loadinglayout();
        loadPage(1);
    }

    private void subscribeRxBus() {
        // Any RefreshEvent posted on RxBus reloads from page 1, and other event types are ignored.
        // The subscription goes to addDisposable and is not kept in this class.
        addDisposable(RxBus.toObservable()
                .subscribe(o -> {
                    if (o instanceof RefreshEvent) {
                        loadPage(1);
                    }
                }));
    }

    private void loadPage(int page) {
        presenter.getPicList(new ParserSubscriber<PicListBean>(getActivity()) {
            protected void handleResult(PicListBean data, CodeMsgBean status) {
                // An empty answer replaces the screen with the empty layout only when nothing is
                // shown yet. Otherwise the existing list stays, only the spinner for the requested
                // page is stopped, and a toast appears.
                if (data == null || data.picList.isEmpty()) {
                    if (items.isEmpty()) {
                        emptyLayout();
                    } else {
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        ToastUtils.show(R.string.empty_normal);
                    }
                    return;
                }
                dismissEmpty();
                // The page number comes from the response, so a page 1 response clears the old
                // items before appending, which is how a refresh replaces the list.
                currentPage = data.page_num;
                totalPages = data.total_num;
                if (currentPage == 1) {
                    items.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                items.addAll(data.picList);
                adapter.setDataList(items);
                mRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, totalPages));
            }

            @Override
            protected void onError(ApiException e) {
                // Follows the same split as the empty case: the failed layout appears only when no
                // items are shown; otherwise the matching spinner stops and the error message is
                // toasted.
                if (items.isEmpty()) {
                    failedLayout(e);
                } else {
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(PicListBean parser, CodeMsgBean status) {
                // The empty checks and the list update all run in handleResult.
                handleResult(parser, status);
            }
        }, page, pageSize, LoginHelper.getUserId());
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Adds a click-statistics record on top of the base page log.
        ClickStatistics.record(new String[]{"03", "001", "000"});
    }

    @Override
    protected void configViews() {
        initPresenter();
        initRecyclerView();
        subscribeRxBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic;
    }

    @Override
    protected String getLogTag() {
        return super.getLogTag();
    }

    @Override
    public String getPageName() {
        return "看图页";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry from the failed or empty layout starts over from page 1.
        loadPage(1);
    }

    @Override
    public void refreshIfNeeded() {
        // Scroll-and-refresh runs only when the fragment is visible and the list view is still bound.
        if (isFragmentVisible()) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToTopAndRefresh();
            }
        }
    }

    @OnClick(R.id.toolbarMenu)
    public void searchClick() {
        // Logs the search click to both analytics services under the same string resource, then
        // opens search.
        TCAgent.onEvent(WeiBoAnimeApplication.gContext, getString(R.string.picClickSearch));
        CustomEvent customEvent = new CustomEvent(getString(R.string.picClickSearch));
        Answers.getInstance().logCustom(customEvent);

        SearchActivity.launch(getActivity());
    }

}

/*
 * Lists search results for one keyword in a vertical list, requesting ten per call through
 * SearchApi. configViews reads the keyword from the arguments, sets up the list with
 * pull-to-refresh on and load-more off, and calls refresh. The loading listener maps a refresh to
 * page 1 and a load-more to the page after currentPage. Once a non-empty page arrives,
 * pull-to-refresh is turned off and load-more on, so further loading only extends the list.
 * resetSearch reuses the fragment for a new keyword by clearing results and restoring the initial
 * flags.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.search.SearchComicBean;
import com.sina.anime.bean.search.SearchResultBean;
import com.sina.anime.ui.factory.SearchResultFactory;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.SearchApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * @desc: 搜索结果页
 */
public class SearchResultFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private SearchApi presenter = new SearchApi(this);
    private AssemblyRecyclerAdapter adapter;
    /**
     * Backing list shared with the adapter; page 1 responses replace it and later pages append to
     * it.
     */
    private List<SearchComicBean> results = new ArrayList<>();
    private String keyword = "";
    /**
     * Page number taken from the last non-empty response.
     */
    private int currentPage = 1;

    public static SearchResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("search_key", key);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPage(int page) {
        presenter.search(new ParserSubscriber(getActivity()) {
            protected void handleResult(SearchResultBean data, CodeMsgBean status) {
                if (data != null && data.list.size() > 0) {
                    xRecyclerView.setPullRefreshEnabled(false);
                    // Page numbers come from the response, so a page 1 answer clears the old
                    // results first.
                    currentPage = data.page;
                    if (currentPage == 1) {
                        results.clear();
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                    results.addAll(data.list);
                    adapter.notifyDataSetChanged();
                    xRecyclerView.setLoadingMoreEnabled(true);
                    // Load-more stops once the returned page reaches pageTotal, as with page 3 of
                    // 3; page 2 of 3 keeps it on.
                    if (currentPage >= data.pageTotal) {
                        xRecyclerView.setNoMore(true);
                    } else {
                        xRecyclerView.setNoMore(false);
                    }
                } else {
                    // The host may already be gone.
                    if (getActivity() != null) {
                        String msg = getActivity().getResources().getString(R.string.search_empty);
                        // With no results shown, failedLayout puts the empty message in place of
                        // the list. Otherwise the list stays and the message is shown as a toast.
                        if (results.size() == 0) {
                            failedLayout(msg);
                        } else {
                            // Uses the requested page to decide which spinner to stop, since the
                            // empty response gives no page.
                            if (page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                            ToastUtils.show(msg);
                        }
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Errors also turn pull-to-refresh off, and a failed first search shows
                // failedLayout with the message from getMessage(true).
                xRecyclerView.setPullRefreshEnabled(false);
                if (results.isEmpty() && getActivity() != null) {
                    failedLayout(e.getMessage(true));
                } else {
                    // Both spinners are stopped here, without choosing by the requested page.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                handleResult((SearchResultBean) parser, status);
            }
        }, keyword, page, 10);
    }

    @Override
    protected void configViews() {
        if (getArguments() != null) {
            keyword = getArguments().getString("search_key");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more starts off and is enabled only after the first non-empty page.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(true);
        adapter = new AssemblyRecyclerAdapter(results);
        adapter.addItemFactory(new SearchResultFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(currentPage + 1);
            }
        });
        xRecyclerView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * The null checks let this run before the adapter and list view exist; the keyword is still
     * updated so the next load uses it.
     */
    public void resetSearch(String key) {
        keyword = key;
        if (results != null) {
            results.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (xRecyclerView != null) {
            xRecyclerView.setPullRefreshEnabled(true);
            xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.refresh();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Without a keyword, a retry shows an empty layout and sends no request.
        if (!StringUtils.isEmpty(keyword)) {
            loadPage(1);
        } else {
            dismissEmpty();
            emptyLayout("");
        }
    }

}

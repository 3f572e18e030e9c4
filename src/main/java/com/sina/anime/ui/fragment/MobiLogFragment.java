/*
 * Shows a paged, pull-to-refresh list of coin records fetched through VcoinApi. configViews builds
 * the adapter over mDataList, wires refresh to page 1 and load-more to currentPage + 1, shows a
 * loading layout and requests page 1; onRetry makes the same request. Each response sets
 * currentPage from the server's page_num, replaces the list on page 1 or appends otherwise, and
 * shows an empty layout when the list ends up empty. Errors show a full failure layout only while
 * the list is empty, and a toast otherwise.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.VcoinApi;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MobiLogFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    private AssemblyRecyclerAdapter mAdapter;
    private VcoinApi mService = new VcoinApi(this);
    /**
     * The adapter wraps this same list, so loadData changes it in place and then notifies the
     * adapter.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Last page number the server reported, not the page requested; it is 0 before any successful
     * load.
     */
    private int currentPage;

    private void loadData(int page_num) {
        mService.getVcoinList(page_num, new ParserSubscriber<VcoinListBean>(getContext(), mSubscriberList) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Stops the refresh or load-more indicator in both cases, before deciding how to
                // report the error.
                mRecyclerView.loadFaild();
                if (mDataList.isEmpty()) {
                    failedLayout(e);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull VcoinListBean result, CodeMsgBean codeMsg) {
                currentPage = result.page_num;
                dismissEmpty();
                mRecyclerView.refreshComplete();
                // For example, page_num 3 with page_total 3 turns load-more off; a page_num past
                // page_total also counts as the end.
                mRecyclerView.setNoMore(result.page_num >= result.page_total);

                // Page 1 means a first load or a refresh, so old rows are dropped before the new
                // ones are added.
                if (page_num == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(result.dataList);
                mAdapter.notifyDataSetChanged();

                if (mDataList.isEmpty()) {
                    emptyLayout(4, getString(R.string.empty_vcoin_record));
                }
            }
        });
    }

    public static MobiLogFragment newInstance(boolean pageLog) {
        Bundle b = new Bundle();
        b.putBoolean("pageLog", pageLog);
        MobiLogFragment fragment = new MobiLogFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobi_log;
    }

    @Override
    public boolean shouldPageStatistic() {
        // Counts the page only when it was created with pageLog true; a missing arguments bundle
        // counts as false.
        return getArguments() != null && getArguments().getBoolean("pageLog");
    }

    @Override
    public String getPageName() {
        return "墨币记录";
    }

    @Override
    protected void configViews() {
        // The adapter must exist before loadData runs, since onSuccess calls notifyDataSetChanged
        // on it.
        mAdapter = new AssemblyRecyclerAdapter(mDataList);
        mAdapter.addItemFactory(new CatCookieDetailsFactory(getClass()));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }

            @Override
            public void onRefresh() {
                loadData(1);
            }
        });

        loadinglayout();
        loadData(1);
    }

    @Override
    public void onRetry() {
        loadData(1);
    }
}

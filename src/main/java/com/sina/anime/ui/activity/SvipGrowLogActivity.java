/*
 * Shows the paged growth-value history with pull-to-refresh and load-more. configViews builds the
 * recycler with its single item factory, shows the loading layout and loads page 1; refresh and
 * retry also load page 1, while load-more asks for currentPage + 1. Each response sets currentPage
 * from the server's page_num, replaces the list on page 1 or appends otherwise, and toggles the
 * empty layout and the no-more flag.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.svip.grow.SvipGrowthLogBean;
import com.sina.anime.bean.svip.grow.SvipGrowthLogListBean;
import com.sina.anime.ui.factory.vip.grow.FactorySvipGrowthLog;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.VipApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 成长值明细
 */
public class SvipGrowLogActivity extends BaseAndroidActivity {

    private List<SvipGrowthLogBean> mDataList = new ArrayList<>();
    private VipApi mService;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Last page number the server reported; load-more requests the one after it.
     */
    private int currentPage = 1;
    private AssemblyRecyclerAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SvipGrowLogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_svip_grow_log;
    }

    @Override
    public String getPageName() {
        return "成长值明细";
    }

    @Override
    protected void configViews() {
        initView();
        loadinglayout(16);
        // The first load always asks for page 1, so the list is cleared before rows are added.
        loadData(1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(1);
    }

    private void initView() {
        mService = new VipApi(this);
        setBaseToolBar(getString(R.string.svip_grow_log));
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(mDataList);
        adapter.addItemFactory(new FactorySvipGrowthLog());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }
        });
    }

    private void loadData(int page_num) {
        mService.fetchGrowthLogs(new ParserSubscriber<SvipGrowthLogListBean>(SvipGrowLogActivity.this, mSubscriberList) {
            @Override
            protected void onError(ApiException e) {
                // Whichever request failed, any running refresh or load-more indicator is stopped.
                if (mRecyclerView.isPullRefresh()) {
                    mRecyclerView.refreshComplete();
                }
                if (mRecyclerView.isLoadingMore()) {
                    mRecyclerView.loadMoreComplete();
                }
                // With no rows, the failed layout appears and retry reloads page 1; with rows
                // already shown, only a toast appears so they stay visible.
                if (mDataList.isEmpty()) {
                    failedLayout(e);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(SvipGrowthLogListBean t, CodeMsgBean codeMsg) {
                if (mRecyclerView.isPullRefresh()) {
                    mRecyclerView.refreshComplete();
                }
                // currentPage follows the page number the server returns, not the one that was
                // requested.
                currentPage = t.page_num;
                // Page 1 clears the list, so a refresh replaces the rows instead of appending
                // duplicates.
                if (page_num == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(t.mData);
                if (mDataList.isEmpty()) {
                    emptyLayout();
                    mRecyclerView.setNoMore(true);
                } else {
                    dismissEmpty();
                    // page_num 2 of page_total 3 leaves load-more on; page 3 of 3 turns it off.
                    mRecyclerView.setNoMore(t.page_num >= t.page_total);
                }
                adapter.notifyDataSetChanged();
            }
        }, page_num);
    }

}

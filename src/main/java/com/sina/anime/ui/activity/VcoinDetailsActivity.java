/*
 * Shows a paged list of VcoinItemBean rows. Pull-to-refresh asks for page 1, and load-more asks
 * for the page after the last one the server reported. Each response either replaces the list
 * (page 1) or extends it, then the list goes to the adapter and the no-more flag is set from the
 * paging totals. When nothing has loaded yet, errors show the failed layout and empty responses
 * show the empty layout; otherwise both just stop the active spinner.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.VcoinApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 墨币明细
 */
public class VcoinDetailsActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    private VcoinApi vcoinApi;
    private AssemblyRecyclerAdapter adapter;
    private List<VcoinListBean.VcoinItemBean> items = new ArrayList<>();
    /**
     * Last page number the server confirmed, starting at 1; load-more requests pageIndex + 1.
     */
    private int pageIndex = 1;

    private void initHelper() {
        vcoinApi = new VcoinApi(this);
        setBaseToolBar(getString(R.string.vcoin_details));
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(items);
        adapter.addItemFactory(new CatCookieDetailsFactory(VcoinDetailsActivity.class));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadVcoinDetails(1);
            }

            @Override
            public void onLoadMore() {
                loadVcoinDetails(pageIndex + 1);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VcoinDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * pageIdx decides which spinner to stop and whether the response replaces or extends items.
     */
    private void loadVcoinDetails(int pageIdx) {
        vcoinApi.getVcoinList(pageIdx, new ParserSubscriber<VcoinListBean>(this) {

            @Override
            protected void onError(ApiException ex) {
                // The toast appears for every failure, whether or not rows are already shown.
                ToastUtils.show(ex.getMessage());
                if (items.isEmpty()) {
                    failedLayout(ex);
                } else {
                    if (pageIdx == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onSuccess(VcoinListBean data, CodeMsgBean status) {
                if (data != null && data.dataList != null && data.dataList.size() > 0) {
                    dismissEmpty();
                    // Taken from the response rather than from pageIdx, so the next load-more
                    // follows the server's numbering.
                    pageIndex = data.page_num;
                    if (pageIdx == 1) {
                        // Page 1 replaces the list, so a refresh does not duplicate rows.
                        items.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    items.addAll(data.dataList);
                    adapter.setDataList(items);
                    // For example, page_num 3 with page_total 3 turns load-more off, while 2 of 3
                    // leaves it on.
                    mRecyclerView.setNoMore(data.page_num >= data.page_total);
                } else {
                    if (items.isEmpty()) {
                        // Type 4 and the message are passed to the base class's empty layout.
                        emptyLayout(4, getString(R.string.empty_vcoin_details));
                    } else {
                        if (pageIdx == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "墨币明细";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry starts over at page 1.
        loadVcoinDetails(1);
    }

    @Override
    protected void configViews() {
        initHelper();
        loadinglayout();
        loadVcoinDetails(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cat_cookie_details;
    }
}

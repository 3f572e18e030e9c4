/*
 * Shows a paged list of super-VIP recharge records in an XRecyclerView. configViews creates the
 * API, builds the adapter over dataSources and requests page 1. Pull-to-refresh reloads page 1 and
 * load-more asks for page_num. Each response either replaces the list (page 1) or appends to it,
 * then updates the no-more flag and the next page number. An error shows the failed layout only
 * while the list is empty.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.factory.user.superVIP.SuperVipRechargeLogFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.pay.SuperVipRechargeLogBean;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.PayApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SuperVipRechargeLogActivity extends BaseAndroidActivity {
    /**
     * The adapter is built over this same list instance, so changes to it appear after
     * notifyDataSetChanged.
     */
    List<SuperVipRechargeLogBean.SuperVipRechargeLog> dataSources = new ArrayList<>();
    AssemblyRecyclerAdapter adapter;
    PayApi payService;
    /**
     * Next page to request; set from each non-empty response.
     */
    private int page_num = 1;
    @BindView(R.id.log_list)
    XRecyclerView log_list;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SuperVipRechargeLogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getResources().getString(R.string.super_vip_recharge_log));
        payService = new PayApi(this);
        log_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssemblyRecyclerAdapter(dataSources);
        adapter.addItemFactory(new SuperVipRechargeLogFactory());
        log_list.setAdapter(adapter);
        loadinglayout();
        log_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, and that response clears the old rows.
                requestSuperRechargeLog(1);
            }

            @Override
            public void onLoadMore() {
                requestSuperRechargeLog(page_num);
            }
        });
        requestSuperRechargeLog(1);
    }

    @Override
    public String getPageName() {
        return getResources().getString(R.string.super_vip_recharge_log);
    }

    /**
     * Retry from the failed layout restarts at page 1.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        requestSuperRechargeLog(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_view_recharge_log;
    }

    private void requestSuperRechargeLog(int page) {
        addDisposable(payService.getSuperVipRechargeLog(page, new ParserSubscriber<SuperVipRechargeLogBean>(this, mSubscriberList) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // With no rows loaded the whole page switches to the failed layout; with rows
                // loaded it keeps them and only toasts a non-null message.
                if (dataSources.isEmpty()) {
                    failedLayout(e.getMessage());
                } else if (e.getMessage() != null) {
                    ToastUtils.showLong(e.getMessage());
                }
                // One callback serves both refresh and load-more, so both indicators are stopped.
                log_list.refreshComplete();
                log_list.loadMoreComplete();
            }

            @Override
            protected void onSuccess(@NonNull SuperVipRechargeLogBean data, CodeMsgBean result) {
                log_list.refreshComplete();
                log_list.loadMoreComplete();
                // An empty page leaves the current rows and the no-more flag as they are, and
                // shows the empty layout only if nothing was loaded.
                if (data.logList.isEmpty()) {
                    if (dataSources.isEmpty()) {
                        emptyLayout(getString(R.string.super_vip_recharge_log_empty_message));
                    }
                } else {
                    dismissEmpty();
                    if (page == 1) {
                        dataSources.clear();
                    }
                    dataSources.addAll(data.logList);
                    adapter.notifyDataSetChanged();
                    // No more pages once the requested page reaches pageTotal; for example with
                    // page 3 and pageTotal 3, load-more is turned off.
                    if (page >= data.pageTotal) {
                        log_list.setNoMore(true);
                    } else {
                        log_list.setNoMore(false);
                    }
                    // The next page comes from the server's pageNum; for example a response with
                    // pageNum 2 makes the next load-more request page 3.
                    page_num = data.pageNum + 1;
                }
            }
        }));
    }
}

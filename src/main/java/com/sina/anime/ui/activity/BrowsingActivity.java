/*
 * Shows the logged-in user's reading history as a single pull-to-refresh list with no paging.
 * loadData fetches the whole history through CreditApi. A non-empty response replaces the items;
 * an empty one either shows the empty message or, if older items are on screen, keeps them and
 * toasts. The initial load, reload, refresh and login events on the application bus all call
 * loadData. When logged out, no request is made and the empty state is shown.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.BrowsingBean;
import com.sina.anime.rxbus.EventLogin;
import com.sina.anime.sharesdk.login.LoginChecker;
import com.sina.anime.ui.factory.BrowsingFactory;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CreditApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 浏览历史
 *
 */

public class BrowsingActivity extends BaseAndroidActivity {

    @BindView(R.id.pe)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Backing list for the adapter, replaced as a whole on each non-empty response.
     */
    private List<BrowsingBean> items = new ArrayList<>();
    private CreditApi request = new CreditApi(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a7;
    }

    @Override
    public String getPageTitle() {
        return "浏览历史";
    }

    /**
     * Opens this screen; no extras are passed because the list depends only on the login state.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BrowsingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initToolbar(getString(R.string.go));

        LinearLayoutManager linearl = new LinearLayoutManager(this);
        linearl.setOrientation(LinearLayoutManager.VERTICAL);



        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearl);
        adapter = new AssemblyRecyclerAdapter(items);
        BrowsingFactory factory = new BrowsingFactory();
        adapter.addItemFactory(factory);
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled; with load-more off, the empty onLoadMore below has
        // nothing to do.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
            @Override
            public void onLoadMore() {

            }
        });

        setStateTarget(xRecyclerView);
        setEmptyTarget(xRecyclerView, getString(R.string.go));

        registerRxBus();
        setPageType(7);
        loadData();
    }

    private void registerRxBus() {
        Consumer<Object> consumer = event -> {
            // Only a login event triggers a reload here.
            if (event instanceof EventLogin) {
                loadData();
            }
        };
        addDisposable(WeiBoAnimeApplication.rxBus.observe().subscribe(consumer));
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData();
    }

    @Override
    public void onLoginResult(int resultCode) {
        super.onLoginResult(resultCode);
        // A result code of 1 starts the login flow through LoginChecker.
        if (1 == resultCode) {
            LoginChecker.login(this);
        }
    }

    private void loadData() {
        if (LoginChecker.isLoggedIn()) {
            ParserSubscriber callback = new ParserSubscriber(this) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean response) {
                    BrowsingBean result = (BrowsingBean) parser;
                    handleResult(result, response);
                }

                @Override
                protected void onError(ApiException e) {
                    //有缓存没有更新 显示缓存并 弹出错误信息
                    if (items == null || items.isEmpty()) {
                        // In both branches the refresh spinner is stopped before the screen state
                        // changes.
                        xRecyclerView.refreshComplete();
                        showError(e);
                    } else {
                        showContent();
                        xRecyclerView.refreshComplete();
                        ToastUtils.show(e.getMessage());
                    }
                }

                protected void handleResult(BrowsingBean result, CodeMsgBean msg) {
                    xRecyclerView.refreshComplete();

                    // A non-empty response replaces the whole list, e.g. 3 rows shown and 5
                    // returned leaves 5.
                    if (result != null && !result.readHistoryList.isEmpty()) {
                        items.clear();
                        items.addAll(result.readHistoryList);
                        adapter.notifyDataSetChanged();
                        showContent();
                    } else if (items.isEmpty()) {
                        showEmptyMessage(getString(R.string.d0));
                    } else {
                        ToastUtils.show(R.string.dc);
                    }
                }
            };
            // The request takes no page argument, since the history is fetched whole.
            request.fetchHistory(callback);
        } else  {//未登录的状态下显示未登录
            if(xRecyclerView != null) {
                xRecyclerView.refreshComplete();
            }
            // The items list is left as it was here, so its rows are still held after logout.
            showEmptyState(1);
        }
    }
}

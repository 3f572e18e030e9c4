/*
 * Shows the logged-in user's purchased works as a paged, pull-to-refresh list backed by the items
 * list given to the adapter. loadData(page) requests one page through CreditApi, and its callback
 * merges the response: page 1 replaces the list and later pages append. pageNum and pageTotal from
 * the last non-empty response drive the next load-more request and the no-more state. Refresh,
 * reload, and login or payment events on the application bus all restart from page 1. When logged
 * out, no request is made and the empty state is shown.
 */
package com.sina.anime.ui.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.AlreadyBean;
import com.sina.anime.bean.user.AlreadyItemBean;
import com.sina.anime.rxbus.EventLogin;
import com.sina.anime.rxbus.EventPayment;
import com.sina.anime.sharesdk.login.LoginChecker;
import com.sina.anime.ui.factory.AlreadyFactory;
import com.tortetor.common.utils.NetworkUtils;
import com.sina.anime.utils.PageNumUtils;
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
 * 已购作品
 *
 */

public class AlreadyActivity extends BaseAndroidActivity {

    @BindView(R.id.pe)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    private List<AlreadyItemBean> items = new ArrayList<>();
    /**
     * Page number and total come from the last non-empty response; an empty response leaves both
     * unchanged.
     */
    private int pageNum;
    private int pageTotal;

    private CreditApi request = new CreditApi(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a7;
    }

    @Override
    public String getPageTitle() {
        return "已购作品";
    }

    @Override
    protected void initView() {
        initToolbar(getString(R.string.gn));

        LinearLayoutManager linearl = new LinearLayoutManager(this);
        linearl.b(LinearLayoutManager.VERTICAL);



        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearl);
        adapter = new AssemblyRecyclerAdapter(items);
        AlreadyFactory factory = new AlreadyFactory();
        adapter.addItemFactory(factory);
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable()) {
                    loadData(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.show(getString(R.string.dx));
                }
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one received, e.g. pageNum 2 requests page 3.
                loadData(pageNum + 1);
            }
        });

        setStateTarget(xRecyclerView);
        setEmptyTarget(xRecyclerView, getString(R.string.gn));

        registerRxBus();
        setPageType(14);
        loadData(1);
    }



    private void registerRxBus() {
        // Either a login or a payment event reloads from page 1; the subscription is handed to
        // addDisposable in the base class.
        Consumer<Object> consumer = event -> {
            if (event instanceof EventLogin || event instanceof EventPayment) {
                loadData(1);
            }
        };
        addDisposable(WeiBoAnimeApplication.rxBus.observe().subscribe(consumer));
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData(1);
    }

    @Override
    public void onLoginResult(int resultCode) {
        super.onLoginResult(resultCode);
        // A result code of 1 starts the login flow through LoginChecker.
        if (1 == resultCode) {
            LoginChecker.login(this);
        }
    }

    private void loadData(final int page) {
        if (LoginChecker.isLoggedIn()) {
            ParserSubscriber callback = new ParserSubscriber(this) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean response) {
                    AlreadyBean result = (AlreadyBean) parser;
                    handleResult(result, response);
                }

                @Override
                protected void onError(ApiException e) {
                    // With nothing shown yet, the whole list area switches to the error state;
                    // otherwise the current items stay visible, both loading indicators stop, and
                    // the message is toasted.
                    if (items.isEmpty()) {
                        showError(e);
                    } else {
                        showContent();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        ToastUtils.show(e.getMessage());
                    }
                }

                protected void handleResult(AlreadyBean result, CodeMsgBean msg) {
                    // Both indicators are stopped first because the same handler serves both
                    // refresh and load-more.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();

                    // Clearing on page 1 makes a refresh replace the list rather than append
                    // duplicates to it.
                    if (page == 1) {
                        items.clear();
                    }

                    if (result != null && !result.alreadyList.isEmpty()) {
                        pageNum = result.pageNum;
                        pageTotal = result.pageTotal;
                        items.addAll(result.alreadyList);

                    } else {
                        // A null or empty page marks the end of the list.
                        xRecyclerView.setNoMore(true);
                    }

                    if (items.isEmpty()) {
                        showEmptyMessage(getString(R.string.cx));
                        // With no items, load-more is turned off so an empty list cannot trigger
                        // onLoadMore; otherwise it is re-enabled, and the no-more state follows
                        // PageNumUtils for the stored page counters.
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        showContent();
                        xRecyclerView.setLoadingMoreEnabled(true);
                        xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                    }

                    // Notified once, after every change to items above.
                    adapter.notifyDataSetChanged();
                }
            };
            request.fetchAlready(callback, page);
        } else { //未登录的状态下显示未登录
            xRecyclerView.refreshComplete();
            // Empties the backing list so no purchased items are held while logged out.
            items.clear();
            showEmptyState(1);
        }
    }
}

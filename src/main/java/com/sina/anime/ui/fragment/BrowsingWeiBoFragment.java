/*
 * Shows the logged-in user's reading history in a vertical pull-to-refresh list. configViews binds
 * the adapter to historyList, subscribes to the RxBus and then makes the first fetch. loadHistory
 * is the single fetch path: initial setup, pull-to-refresh, ChangeTabEvent and onRetry all call
 * it. When logged in it requests the history and replaces historyList wholesale on success. When
 * logged out it makes no request and shows an empty layout instead. A failed request shows the
 * failure page only while nothing is listed; otherwise the current rows stay and a toast reports
 * the error.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.BrowsingListBean;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.BrowsingFactory;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.UserRequest;

public class BrowsingWeiBoFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter is built over this same list instance, so the code only clears and refills it
     * and never reassigns it.
     */
    private List<BrowsingBean> historyList = new ArrayList<>();
    private UserRequest historyRequest;

    public BrowsingWeiBoFragment() {
        // Created in the constructor so the request exists before configViews first calls
        // loadHistory.
        historyRequest = new UserRequest(this);
    }

    /**
     * The Bundle is empty; the fragment reads no arguments in the code shown.
     */
    public static BrowsingWeiBoFragment newInstance() {
        Bundle args = new Bundle();

        BrowsingWeiBoFragment fragment = new BrowsingWeiBoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configViews() {
        loadinglayout();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssemblyRecyclerAdapter(historyList);
        adapter.addItemFactory(new BrowsingFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off, so onLoadMore below stays empty and the whole history comes from one
        // request.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The subscription is made before the first fetch, so a ChangeTabEvent posted while that
        // fetch runs still triggers a reload.
        registerRxBus();
        loadHistory();
    }

    private void registerRxBus() {
        addDisposable(RxBus.toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Every other event type on the bus is ignored here.
                if (o instanceof ChangeTabEvent) {
                    loadHistory();
                }
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    public String getPageName() {
        return "浏览历史";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadHistory();
    }

    public void onPageVisible(int position) {
        // Position 1 opens the login screen only when the user is not logged in yet.
        if (1 == position && !LoginHelper.isLogin()) {
            LoginHelper.launch(getActivity());
        }
    }

    private void loadHistory() {
        if (LoginHelper.isLogin()) {
            historyRequest.loadReadHistory(new ParserSubscriber<BrowsingListBean>(getActivity()) {
                @Override
                protected void onSuccess(BrowsingListBean parser, CodeMsgBean code) {
                    handleHistory(parser, code);
                }

                @Override
                protected void onError(ApiException ex) {
                    // With no rows on screen, the failure page takes the list's place. With rows
                    // already shown, they stay and only a toast carries ex's message.
                    if (historyList == null || historyList.isEmpty()) {

                        xRecyclerView.refreshComplete();
                        failedLayout(ex);
                    } else {
                        dismissEmpty();
                        xRecyclerView.refreshComplete();
                        ToastUtils.show(ex.getMessage());
                    }
                }

                // The refresh indicator is stopped before either branch, so a pull ends the same
                // way whether the result is empty or not.
                protected void handleHistory(BrowsingListBean result, CodeMsgBean code) {
                    dismissEmpty();
                    xRecyclerView.refreshComplete();
                    // An empty response clears rows already shown, and the empty page appears.
                    if (result == null || result.readHistoryList.isEmpty()) {
                        historyList.clear();
                        adapter.notifyDataSetChanged();
                        emptyLayout(getString(R.string.empty_browsing));
                        return;
                    }
                    // Results replace the list rather than append to it. For example, a refresh
                    // returning 3 entries while 5 are shown leaves exactly 3 rows.
                    historyList.clear();
                    historyList.addAll(result.readHistoryList);
                    adapter.notifyDataSetChanged();
                }
            }, "1", 1);

        } else {
            // 未登录
            if (xRecyclerView != null) {
                // When logged out, no request is made. The pull indicator is stopped if the view
                // is bound, and emptyLayout(1) replaces the list.
                xRecyclerView.refreshComplete();
            }
            emptyLayout(1);
        }
    }
}

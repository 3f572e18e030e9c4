/*
 * Shows the logged-in user's reading history in a pull-to-refresh list. configViews builds the
 * list over historyList, subscribes to RxBus and makes the first request. A refresh, a retry or
 * any ResponseStatus event on the bus loads the list again. A successful load refills historyList
 * in place. An empty reply or an error shows either a full-page state or a toast, depending on
 * whether rows are already on screen.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.BrowsingListBean;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.BrowsingFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class BrowsingComicFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;
    private AssemblyRecyclerAdapter adapter;

    /**
     * This list backs the adapter created in configViews, and requestReadHistory refills it before
     * calling notifyDataSetChanged.
     */
    private List<BrowsingBean> historyList = new ArrayList<>();
    private UserRequest userService = new UserRequest(this);

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    public String getPageName() {
        return "浏览历史";
    }

    private void initRxbus() {
        // The subscription is passed to addDisposable, and its events go to handleRxEvent.
        addDisposable(RxBus.getInstance().subscribe((Object event) -> handleRxEvent(event)));
    }

    private void handleRxEvent(Object event) throws Exception{
        // Only ResponseStatus events trigger a reload, and every other event type is ignored.
        if (event instanceof ResponseStatus){
            requestReadHistory();
        }
    }

    public static BrowsingComicFragment newInstance() {

        Bundle args = new Bundle();

        BrowsingComicFragment fragment = new BrowsingComicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestReadHistory() {
        if (LoginHelper.isLogin()){
            userService.loadReadHistory(new ParserSubscriber<BrowsingListBean>(getActivity()) {
                @Override
                protected void onError(ApiException e) {
                    // With no rows shown, the whole page switches to the failed state, and onRetry
                    // can request again. With rows shown, they stay on screen and only the error
                    // message is toasted.
                    if (historyList == null || historyList.isEmpty()) {
                        xRecyclerView.refreshComplete();
                        failedLayout(e);
                    } else {
                        dismissEmpty();
                        xRecyclerView.refreshComplete();
                        ToastUtils.showShort(e.getMessage());
                    }
                }

                @Override
                protected void onSuccess(BrowsingListBean response, CodeMsgBean status) {
                    dismissEmpty();
                    xRecyclerView.refreshComplete();

                    // An empty reply never clears rows already shown. For example, if 3 rows are
                    // on screen and a refresh returns 0, the 3 rows stay and a toast appears.
                    if (response == null || response.readHistoryList.isEmpty()) {
                        if (historyList.isEmpty()) {
                            emptyLayout(getString(R.string.empty_browsing));
                        } else {
                            ToastUtils.showShortRes(R.string.empty_normal);
                        }
                    }else {
                        // The list is replaced rather than appended to, so after a refresh it
                        // holds exactly the rows the server returned.
                        historyList.clear();
                        historyList.addAll(response.readHistoryList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, "1", 1);
        }else{
            // The null check covers calls made before the list view is bound. refreshComplete
            // stops any pull-refresh indicator while the not-logged-in state is shown.
            if (xRecyclerView != null) xRecyclerView.refreshComplete();
            // The code 1 matches the what == 1 case in onMultiFunction, which opens login.
            emptyLayout(1);
        }
    }

    @Override
    protected void configViews() {
        loadinglayout();

        LinearLayoutManager layoutManager = new
                LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before initRxbus and requestReadHistory run, because onSuccess
        // calls adapter.notifyDataSetChanged.
        adapter = new AssemblyRecyclerAdapter(historyList);
        adapter.addItemFactory(new BrowsingFactory());
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setPullRefreshEnabled(true);
        // Loading more is turned off, so the empty onLoadMore is never needed.
        xRecyclerView.setLoadingMoreEnabled(false);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestReadHistory();
            }

            @Override
            public void onLoadMore() {

            }
        });

        initRxbus();

        requestReadHistory();
    }

    @Override
    public void onMultiFunction(int what) {
        super.onMultiFunction(what);
        if (1 == what){ //登入
            LoginHelper.launch(getActivity());
        }
    }

    @Override
    public void onRetry() {
        // Retry runs the same request as pull-to-refresh.
        super.onRetry();
        requestReadHistory();
    }

}

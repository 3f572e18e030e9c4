/*
 * Shows the logged-in user's top-up records as a paged list with pull-to-refresh. configViews
 * attaches an AssemblyRecyclerAdapter over prepaidList, subscribes to RxBus for reloads and
 * requests page 1. All loading goes through requestPrepaid, whose callback updates prepaidList,
 * pageNum and pageTotal and then the list's refresh, load-more and empty states. When logged out
 * no request is sent and an empty state is shown, and onMultiFunction with position 1 opens the
 * login screen.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.PrepaidBean;
import com.sina.anime.bean.user.PrepaidParseBean;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.PrepaidFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class PrepaidFragment extends BaseAndroidFragment {

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    /**
     * The adapter is built over this exact list, so it is changed in place and followed by
     * notifyDataSetChanged. It must never be replaced with a new list.
     */
    private List<PrepaidParseBean> prepaidList = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;

    private UserRequest userService = new UserRequest(this);

    /**
     * pageNum holds the last page returned, so load more requests pageNum + 1. pageTotal sets the
     * no-more state, and both are updated only by a page that has entries.
     */
    private int pageNum;
    private int pageTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void configViews() {
        loadinglayout();
        // A ResponseStatus or EventPay event reloads page 1, which replaces the current rows.
        addDisposable(RxBus.observe().subscribe(o -> onBusEvent(o)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(prepaidList);
        adapter.addItemFactory(new PrepaidFactory());
        xRecyclerView.setAdapter(adapter);
        // Unlike the purchase list, no gesture flags are set here. They keep XRecyclerView's
        // defaults until requestPrepaid sets them.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh is skipped with a toast when offline. Load more, retry and bus events
                // still send their request without this check.
                if (NetworkUtils.isNetworkAvailable()) {
                    requestPrepaid(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                // For example, with pageNum 4 this asks for page 5.
                requestPrepaid(pageNum + 1);
            }
        });

        loadinglayout();


        requestPrepaid(1);
    }

    private void onBusEvent(Object object) throws Exception {
        if (object instanceof ResponseStatus || object instanceof EventPay) {
            requestPrepaid(1);
        }
    }

    @Override
    public void onMultiFunction(int position) {
        super.onMultiFunction(position);
        if (1 == position) {
            LoginHelper.launch(getActivity());
        }
    }


    public static PrepaidFragment newInstance() {
        Bundle args = new Bundle();
        PrepaidFragment fragment = new PrepaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 1 replaces prepaidList and later pages append to it. The list changes only inside the
     * success callback.
     */
    private void requestPrepaid(final int _pageNum) {
        if (LoginHelper.isLogin()) {
            xRecyclerView.setPullRefreshEnabled(true);
            userService.loadPrepaidOrders(new ParserSubscriber<PrepaidBean>(getActivity()) {
                @Override
                protected void onSuccess(@NonNull PrepaidBean bean, CodeMsgBean codeMsg) {
                    dismissEmpty();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                    if (_pageNum == 1) {
                        prepaidList.clear();
                    }
                    // A null bean or an empty page turns on no-more and keeps the earlier page
                    // counters.
                    if (bean != null && !bean.parseList.isEmpty()) {
                        pageNum = bean.pageNum;
                        pageTotal = bean.pageTotal;
                        prepaidList.addAll(bean.parseList);
                    } else {
                        xRecyclerView.setNoMore(true);
                    }


                    // With no entries the empty text shows and load more is turned off. Otherwise
                    // load more is on and PageNumUtils.hasNoMore(pageNum, pageTotal) decides
                    // whether more pages remain.
                    if (prepaidList.isEmpty()) {
                        emptyLayout(getString(R.string.empty_prepaid));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        xRecyclerView.setLoadingMoreEnabled(true);
                        xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onError(@NonNull ApiException ex) {
                    // A failure with nothing shown switches to the failure layout, which retries
                    // through onRetry. A failure with rows present keeps them, stops both
                    // indicators and shows the error as a toast.
                    if (prepaidList.isEmpty()) {
                        failedLayout(ex);
                    } else {
                        dismissEmpty();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            }, _pageNum);

        } else {
            {
                /**登录界面*/
                dismissEmpty();
                // Logged out: no request is sent, both gestures are disabled, and pull refresh is
                // enabled again by the next logged-in request.
                xRecyclerView.setPullRefreshEnabled(false);
                xRecyclerView.setLoadingMoreEnabled(false);
                // This ends any pull-refresh animation that started this logged-out call.
                xRecyclerView.refreshComplete();
                emptyLayout(1);
            }
        }
    }

    @Override
    public String getPageName() {
        return "充值记录";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads from the first page.
        requestPrepaid(1);
    }
}

/*
 * Shows a paged vertical list of the signed-in user's purchased comics, loaded through
 * UserRequest.loadPurchasedComics. configViews sets up the list and adapter, registers the
 * pull-to-refresh and load-more callbacks, subscribes to RxBus, then requests page 1. Pull-down,
 * retry and any ResponseStatus or EventFav event all reload page 1, while load-more asks for
 * pageNum + 1. Every load goes through requestFocusWorks, which checks login first; its callbacks
 * fill alreadyItemList, which the adapter renders, and store the server's page number in pageNum.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.AlreadyBean;
import com.sina.anime.bean.user.AlreadyItemBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.AlreadyFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;
import app.api.UserRequest;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AlreadyActivity extends BaseAndroidActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;
    /**
     * The adapter renders this exact list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AlreadyItemBean> alreadyItemList = new ArrayList<AlreadyItemBean>();
    private AssemblyRecyclerAdapter adapter;
    private UserRequest userService = new UserRequest(this);

    /**
     * Page number from the last successful response; after page 2 arrives, the next load-more asks
     * for page 3.
     */
    private int pageNum;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlreadyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comic_normal_list;
    }

    @Override
    public String getPageName() {
        return "已购作品";
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.my_already));

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new AssemblyRecyclerAdapter(alreadyItemList);
        adapter.addItemFactory(new AlreadyFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Offline, a refresh only stops the spinner and shows a toast, so the items
                // already shown stay in place.
                if (NetworkUtils.isNetworkAvailable()) {
                    requestFocusWorks(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                // No network check here; a failed request is handled in onError.
                requestFocusWorks(pageNum + 1);
            }

        });

        addRecyclerTitleListener(xRecyclerView);
        addRecyclerHeader(xRecyclerView, getString(R.string.my_already));

        initRxbus();
        loadinglayout(14);
        requestFocusWorks(1);
    }

    @Override
    public void onMultiFunction(int tag) {
        super.onMultiFunction(tag);
        // 1: the empty view asks the user to log in
        if (1 == tag) {
            LoginHelper.launch(this);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestFocusWorks(1);
    }

    /**
     * The subscription goes through addDisposable, so the activity's base class can dispose of it.
     */
    private void initRxbus() {
        addDisposable(RxBus.getInstance().subscribe(this::handleRxEvent));
    }

    private void handleRxEvent(Object o) throws Exception {
        if (o instanceof ResponseStatus || o instanceof EventFav) {
            requestFocusWorks(1);
        }
    }

    private void requestFocusWorks(final int pageIndex) {
        // A logged-out user gets an emptied list and empty view 1, whose tag onMultiFunction turns
        // into a login launch.
        if (!LoginHelper.isLogin()) {
            xRecyclerView.refreshComplete();

            alreadyItemList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
            return;
        }

        userService.loadPurchasedComics(new ParserSubscriber<AlreadyBean>(this) {
            @Override
            protected void onSuccess(AlreadyBean alreadyBean, CodeMsgBean codeMsgBean) {
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();

                // Page 1 replaces the current items, while any later page is appended to them.
                if (pageIndex == 1) {
                    alreadyItemList.clear();
                }
                pageNum = alreadyBean.pageNum;

                if (alreadyBean != null) {
                    if (!alreadyBean.alreadyList.isEmpty()) {
                        alreadyItemList.addAll(alreadyBean.alreadyList);
                    }
                }

                // With nothing to show, load-more is turned off so the footer cannot request
                // further pages.
                if (alreadyItemList.isEmpty()) {
                    emptyLayout(getString(R.string.empty_already));
                    xRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    dismissEmpty();
                    xRecyclerView.setLoadingMoreEnabled(true);
                    // The footer reports no more pages once PageNumUtils.hasNoMore judges pageNum
                    // to have reached pageTotal.
                    xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, alreadyBean.pageTotal));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                // The full failure layout is used only when nothing is shown. Otherwise the loaded
                // items stay, both spinners stop and the error message is shown as a toast.
                if (alreadyItemList.isEmpty()) {
                    failedLayout(e);
                } else {
                    dismissEmpty();

                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();

                    ToastUtils.showShort(e.getMessage());
                }
            }
        }, pageIndex);
    }
}

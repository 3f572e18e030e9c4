/*
 * Shows a paged list of the comics the logged-in user has set to auto-buy, and lets the user
 * cancel any of them. configViews sets up the list, the adapter and the refresh/load-more
 * listener, subscribes to the event bus, then loads page 1. request fills the shared mData list
 * and switches between the empty, failed and no-more states. delAutoPurchase removes a cancelled
 * comic from that same list once the server confirms. Page 1 replaces the list and later pages
 * append to it, with mPage holding the last page the server reported.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.user.AutoPurchaseBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.AutoPurchaseFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AutoPurchaseActivity extends BaseAndroidActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    /**
     * Backing list shared with the adapter. request and delAutoPurchase change it in place and
     * then notify the adapter, so the adapter only sees changes while this same list instance is
     * kept.
     */
    private List<ComicItemBean> mData = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    /**
     * Last page number the server returned. onLoadMore asks for mPage + 1, so after page_num 2 the
     * next load requests page 3.
     */
    private int mPage = 1;

    private UserRequest mService = new UserRequest(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_purchase;
    }

    /**
     * pos is passed in but not used. Removal matches on comic_id, so every entry with that id is
     * dropped.
     */
    private void delAutoPurchase(final String comic_id, final int pos) {
        mService.setAutoBuy(comic_id, new ParserSubscriber<AutoBuyBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull AutoBuyBean autoBuyBean, CodeMsgBean codeMsgBean) {
                if (codeMsgBean.isSuccess()) {
                    ToastUtils.showShort("取消成功");
                    if (!mData.isEmpty()){
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while deleting inside the loop.
                        Iterator<ComicItemBean> iterator = mData.iterator();
                        while (iterator.hasNext()){
                            ComicItemBean item = iterator.next();
                            if (item.comic_id.equals(comic_id)){
                                iterator.remove();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Cancelling the last entry shows the same empty state and disables load-more,
                    // just as request does for an empty result.
                    if (mData.isEmpty()){
                        emptyLayout(getString(R.string.empty_auto_purchase));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    ToastUtils.showShort(codeMsgBean.message);
                }
            }
        });
    }

    @Override
    protected void configViews() {
        setBaseToolBar("自动购买管理");

        loadinglayout(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(layoutManager);

        adapter = new AssemblyRecyclerAdapter(mData);
        // The factory reports the clicked position, and onItemCancel shifts it by one before
        // passing it on.
        adapter.addItemFactory(new AutoPurchaseFactory().setOnItemCancelClickListener((comicId, pos) -> {
            onItemCancel(comicId, pos);
        }));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network, the refresh spinner is stopped at once so it does not keep
                // spinning with no request behind it.
                if (NetworkUtils.isConnected()) {
                    request(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                request(mPage + 1);
            }
        });

        addRecyclerTitleListener(xRecyclerView);
        addRecyclerHeader(xRecyclerView, "自动购买管理");

        initRxbus();

        request(1);
    }

    private void onItemCancel(String comicId, int pos) {
        // Shifts the reported position down by one, so 1 becomes 0.
        delAutoPurchase(comicId, pos - 1);
    }

    /**
     * Any ResponseStatus posted on the bus reloads from page 1. Other event types are ignored.
     */
    private void onRefreshEvent(Object obj) throws Exception {
        if (obj instanceof ResponseStatus) {
            request(1);
        }
    }

    private void initRxbus() {
        // Reload the first page when a status event arrives on the bus
        addDisposable(RxBus.observe().subscribe(obj -> onRefreshEvent(obj)));
    }

    private void request(int pageNum) {
        // When logged out, no request is sent. The list is cleared and emptyLayout(1) is shown
        // instead.
        if (LoginHelper.isLogin()) {
            mService.loadAutoBuyList(pageNum, new ParserSubscriber<AutoPurchaseBean>(this) {
                @Override
                protected void onError(@NonNull ApiException e) {
                    // With no rows on screen, the error replaces the content through failedLayout.
                    // Otherwise the rows already shown stay, both spinners stop and the message is
                    // shown as a toast.
                    if (mData.isEmpty()) {
                        failedLayout(e);
                    } else {
                        dismissEmpty();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        ToastUtils.showShort(e.getMessage());
                    }
                }

                @Override
                protected void onSuccess(@NonNull AutoPurchaseBean autoPurchaseBean, CodeMsgBean codeMsgBean) {
                    // The same callback serves both refresh and load-more, so both spinners are
                    // stopped.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();

                    // Clearing only for page 1 makes a refresh replace the list, while later pages
                    // append to it.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    // mPage only advances when rows arrive. An empty or null page just marks the
                    // list as having no more data.
                    if (autoPurchaseBean != null && autoPurchaseBean.mList.size() > 0) {
                        mPage = autoPurchaseBean.page_num;
                        mData.addAll(autoPurchaseBean.mList);
                    } else {
                        xRecyclerView.setNoMore(true);
                    }
                    if (mData.isEmpty()){
                        emptyLayout(getString(R.string.empty_auto_purchase));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        dismissEmpty();
                        xRecyclerView.setLoadingMoreEnabled(true);
                        // The no-more flag comes from the returned page_num and page_total, so
                        // load-more stays available until the last page.
                        xRecyclerView.setNoMore(PageNumUtils.hasNoMore(autoPurchaseBean.page_num, autoPurchaseBean.page_total));
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            if (xRecyclerView != null) xRecyclerView.refreshComplete();
            mData.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
        }

    }

    @Override
    public void onMultiFunction(int flag) {
        super.onMultiFunction(flag);
        if (1 == flag) {
            // Flag 1 opens the login screen. Other flags are handled only by the superclass.
            LoginHelper.launch(this);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry starts again from page 1 rather than from the page that failed.
        request(1);
    }

    @Override
    public String getPageName() {
        return "自动购买管理";
    }

}

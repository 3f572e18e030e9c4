/*
 * Shows the signed-in user's followed authors as a vertical list with pull-to-refresh and
 * load-more. configViews subscribes to the RxBus, builds the list, shows a loading view and
 * requests page 1. Refresh, retry and any ResponseStatus or EventFav bus event also request page
 * 1, while load-more requests pageNum + 1. Each reply merges into focusList, which the adapter
 * reads directly, then stores the server's page numbers for the no-more footer. requestSeq lets a
 * newer page-1 request discard replies that are still pending from older ones.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.FocusAuthorBean;
import com.sina.anime.bean.user.FocusAutherListBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.FocusFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;
import app.api.UserRequest;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class FocusAuthorFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    public XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    private List<FocusAuthorBean> focusList = new ArrayList<>();
    /**
     * Sent as the page size with every request.
     */
    private int PAGE_ITEM_LIMIT = 20;
    /**
     * Holds the page number the server returned, not the one requested, so load-more always asks
     * for the page after the last one that succeeded.
     */
    private int pageNum;
    private int pageTotal;
    /** Bumped by each page-1 request; responses from an older generation are dropped. */
    private int requestSeq;

    private UserRequest mUserService = new UserRequest(this);

    private void handleRxEvent(Object object) throws Exception {
        if (object instanceof ResponseStatus || object instanceof EventFav) {
            // Reloads from page 1, which also bumps requestSeq so any load-more reply still in
            // flight is ignored.
            requestFocusList(1);
        }
    }

    private void addRx() {
        addDisposable(RxBus.observe().subscribe(this::handleRxEvent));
    }


    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);

        adapter = new AssemblyRecyclerAdapter(focusList);
        FocusFactory focusFactory = new FocusFactory();
        adapter.addItemFactory(focusFactory);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestFocusList(1);
            }

            @Override
            public void onLoadMore() {
                requestFocusList(pageNum + 1);
            }
        });

    }

    public static FocusAuthorFragment newInstance() {

        Bundle args = new Bundle();
        FocusAuthorFragment fragment = new FocusAuthorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void requestFocusList(int page) {
        if (LoginHelper.isLogin()) {
            // Only page-1 requests start a new generation. Example: requestSeq is 3 and a
            // load-more captures 3; a refresh then makes it 4, so the load-more reply arrives with
            // 3 != 4 and is dropped. A load-more captures the current value without bumping it, so
            // two load-mores never cancel each other.
            final int seq = 1 == page ? ++requestSeq : requestSeq;
            mUserService.loadFollowedAuthors(new ParserSubscriber<FocusAutherListBean>(getActivity()) {
                @Override
                protected void onSuccess(FocusAutherListBean response, CodeMsgBean codeMsgBean) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // Ends the pull-refresh indicator for replies to any page.
                    xRecyclerView.refreshComplete();
                    if (response != null && focusList != null) {
                        visible(xRecyclerView);
                        // Page 1 replaces the list; later pages append to it.
                        if (1 == page) {
                            focusList.clear();
                        }
                        //数据
                        if (response.autherList != null && !response.autherList.isEmpty()) {
                            focusList.addAll(response.autherList);
                        }
                        if (focusList.isEmpty()) {
                            gone(xRecyclerView);
                            emptyLayout(getString(R.string.empty_focus_blogger));

                        }
                        //page
                        pageNum = response.page_num;
                        pageTotal = response.page_total;
                        // PageNumUtils decides from the server's page numbers whether the footer
                        // shows no more items.
                        xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                        adapter.notifyDataSetChanged();

                    } else if (focusList!=null && !focusList.isEmpty()){
                        ToastUtils.showShortRes(R.string.empty_normal);
                    }
                    else {
                        // A null response with nothing shown falls back to the empty view.
                        gone(xRecyclerView);
                        emptyLayout(getString(R.string.empty_focus_author));
                    }

                    // Hides any empty or failure overlay whenever rows exist, whichever branch ran
                    // above.
                    if (focusList!=null && !focusList.isEmpty()) {
                        dismissEmpty();
                    }


                }

                @Override
                protected void onError(ApiException ex) {
                    if (seq != requestSeq) {
                        return;
                    }
                    // With nothing shown, an expired cookie gets the same empty view as a
                    // signed-out user. Any other error gets the failure layout, whose retry
                    // reloads page 1.
                    if (focusList.isEmpty()) {
                        if (ex.isCookieExpire()) {
                            focusList.clear();
                            xRecyclerView.refreshComplete();
                            gone(xRecyclerView);
                            emptyLayout(1);
                        } else {
                            failedLayout(ex);
                        }
                    } else {
                        dismissEmpty();
                        if (1 == page) {
                            xRecyclerView.refreshComplete();
                        } else {
                            // A load-more failure leaves pageNum unchanged, so the next load-more
                            // asks for the same page again.
                            xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                        }
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            }, page, PAGE_ITEM_LIMIT);

        } else {
            // When signed out, no request is sent; the refresh indicator stops and empty view 1 is
            // shown.
            xRecyclerView.refreshComplete();
            emptyLayout(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void configViews() {
        addRx();
        initRecyclerView();
        loadinglayout(17);
        requestFocusList(1);
    }

    @Override
    public void onMultiFunction(int position) {
        super.onMultiFunction(position);
        switch (position) {
            case 1:
                LoginHelper.launch(getActivity());
                break;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestFocusList(1);
    }

    @Override
    public String getPageName() {
        return "我的关注博主页";
    }
}

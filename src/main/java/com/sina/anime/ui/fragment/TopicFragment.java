/*
 * Shows a paged list of topics in an XRecyclerView, fetched through TopicApi sorted by "dynamic"
 * or "hot". configViews creates the API, sets up the list and scroll listener, shows the loading
 * layout and requests page 1. getData is the single request path: page 1 replaces mData, later
 * pages append, and the page number and total returned by the server decide the no-more footer.
 * isRequesting and isFromOrder are shared with getDataByOrder, which ignores order changes while a
 * request is running and otherwise clears the list and starts a pull-refresh with the new order.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.topic.TopicFindBean;
import com.sina.anime.bean.topic.TopicFindListBean;
import com.sina.anime.ui.factory.TopicFindFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class TopicFragment extends BaseAndroidFragment implements Refreshable {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    private AssemblyRecyclerAdapter mAdapter;
    private TopicFindFactory topicFindFactory;
    private List<TopicFindBean> mData = new ArrayList<>();
    private TopicApi mTopicServer;
    /**
     * Page last loaded as reported by the server, not the page requested; load-more asks for this
     * plus one.
     */
    private int CURRENT_PAGE_NUM = 1;
    private int PAGE_ITEM_LIMIT = 10;
    private int mTotalPage;
    /**
     * Indexed by mOrderTypeIndex, so index 0 selects "dynamic" by default and 1 selects "hot".
     */
    public static final String[] ORDER_TYPE = {"dynamic", "hot"};
    private int mOrderTypeIndex = 0;
    /**
     * Set by getDataByOrder and reset at the start of every getData; onRefresh shows the offline
     * toast only while it is false.
     */
    private boolean isFromOrder;
    /**
     * True from the start of getData until onError or onSuccess runs; getDataByOrder returns early
     * while it is set.
     */
    private boolean isRequesting=false;

    public static TopicFragment newInstance() {
        Bundle args = new Bundle();
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibilityFastBack();
            }
        });
    }

    /**
     * isFastClick drops rapid repeat taps before scrolling the list back to the top.
     */
    private void fastBackClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        } else {
            FabBtnUtils.fastBack(mRecyclerView, mAdapter, true);
        }
    }

    /**
     * Null-checked because scroll callbacks can arrive when the views are not bound.
     */
    public void visibilityFastBack() {
        if (mRecyclerView != null) {
            if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView)) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active;
    }

    @Override
    protected void configViews() {
        initConfig();
        initRecyclerView();
        initListenser();
        initRxBus();
    }

    private void initRxBus() {

    }

    private void initConfig() {
        mTopicServer = new TopicApi(this);
    }

    private void initListenser() {
        addOnScrollListener();
        mBtnFastBack.setOnClickListener(view -> fastBackClick(view));
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mAdapter = new AssemblyRecyclerAdapter(mData);
        topicFindFactory = new TopicFindFactory();
        mAdapter.addItemFactory(topicFindFactory);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The toast is only a warning; the request still runs so onError can update the
                // layout.
                if (!NetworkUtils.isConnected()&&!isFromOrder){
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
                getData(1);
            }

            @Override
            public void onLoadMore() {
                // For example, after page 2 has loaded, load-more requests page 3.
                getData(CURRENT_PAGE_NUM + 1);
            }
        });
        loadinglayout();
        getData(1);
    }

    private void getData(final int pageNum) {
        isFromOrder = false;
        isRequesting = true;
        mTopicServer.getTopicList(pageNum, PAGE_ITEM_LIMIT, ORDER_TYPE[mOrderTypeIndex], new ParserSubscriber<TopicFindListBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                isRequesting = false;
                // Only a page-1 request ends the pull-refresh indicator.
                if (pageNum == 1) {
                    mRecyclerView.refreshComplete();
                }
                // With nothing to show, the failed layout replaces the list; with data already
                // shown, the list stays and only a toast appears, with the footer reset from the
                // current page and total.
                if (mData.isEmpty()) {
                    failedLayout(e);
                } else {
                    mRecyclerView.setNoMore(PageNumUtils.hasNoMore(CURRENT_PAGE_NUM, mTotalPage));
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull TopicFindListBean activeList, CodeMsgBean status) {
                isRequesting = false;
                if (activeList != null) {
                    // Page state comes from the response, so a server that returns a different
                    // page number than requested changes what the next load-more asks for.
                    CURRENT_PAGE_NUM = activeList.page_num;
                    mTotalPage = activeList.page_total;
                    if (pageNum == 1) {
                        mRecyclerView.refreshComplete();
                        // Cleared before appending so a refresh or order change replaces the list
                        // instead of duplicating it.
                        mData.clear();
                    }
                    mData.addAll(activeList.topicList);
                    if (mData.isEmpty()) {
                        emptyLayout(4, getActivity().getString(R.string.empty_topic_list));
                    } else {
                        dismissEmpty();
                    }
                    // Re-enables load-more, which getDataByOrder switches off before its refresh.
                    mRecyclerView.setLoadingMoreEnabled(true);
                    // Footer state comes from PageNumUtils.hasNoMore using the page reached and
                    // the page total.
                    mRecyclerView.setNoMore(PageNumUtils.hasNoMore(CURRENT_PAGE_NUM, mTotalPage));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "话题展示页";
    }

    @Override
    public void onRetry() {
        // Retry always restarts from page 1.
        super.onRetry();
        getData(1);
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
        PointLog.upload("03", "001", "004");
    }

    @Override
    public void refreshIfNeeded() {
        // Nothing happens while the fragment is hidden or its views are not bound.
        if (!isVisible()) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // When the empty or failed layout is showing, switches it to loading and fetches directly;
        // otherwise asks the list for a pull-refresh unless it is already loading.
        if (mEmptyLayoutView != null && mEmptyLayoutView.isVisible()) {
            mEmptyLayoutView.loadingLayout();
            getData(1);
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.refreshIfNotLoading();
            }
        }
    }

    /**
     * type is used as an index into ORDER_TYPE, so it must be 0 or 1 or the next getData throws
     * ArrayIndexOutOfBoundsException.
     */
    public void getDataByOrder(int type, String order_by) {
        if (isRequesting){
            return;
        }

        if (mData != null && !mData.isEmpty()) {
            /**
             * 刷新数据
             */
            CURRENT_PAGE_NUM = 1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        /**
         * 根据当前类型排序
         */
        mOrderTypeIndex = type;
        // When hidden, only the index is stored; the next getData sends the new order.
        if (isVisible()) {
            if (mRecyclerView != null) {
                // Load-more is switched off so it cannot fire during the order refresh; onSuccess
                // turns it back on.
                mRecyclerView.setLoadingMoreEnabled(false);
                mRecyclerView.refresh();
                isRequesting = true;
                isFromOrder = true;
            }
        }
    }

    public int getOrderTypeIndex(){
        return mOrderTypeIndex;
    }

}

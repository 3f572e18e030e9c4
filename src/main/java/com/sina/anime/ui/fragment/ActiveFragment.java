/*
 * Shows a pull-to-refresh, paged list of activities built from two requests: a refresh first
 * fetches the upcoming/ongoing activities, then chains into page 1 of past activities, while
 * load-more fetches only further past pages. The shared mData list holds an optional "new" title
 * string and its ActiveBean items, then an optional "end" title string and the past items, and the
 * same list backs the adapter. While scrolling, checkFloatingState finds the two title strings by
 * indexOf and mirrors the section being read into mFloatView as a floating header. configViews
 * runs initConfig before initRecyclerView because the latter starts the first load, which needs
 * mActiveService and the title strings.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.active.ActiveBean;
import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.active.ActivePreAndIngListBean;
import com.sina.anime.ui.factory.ActiveItemFactory;
import com.sina.anime.ui.factory.TitleFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ActivityApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Implements Refreshable so a host can call refreshIfNeeded to reload or refresh this page.
 */
public class ActiveFragment extends BaseAndroidFragment implements Refreshable {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    @BindView(R.id.viewRoot)
    FrameLayout mRootView;
    @BindView(R.id.id_float_view)
    TextView mFloatView;

    private ActivityApi mActiveService;
    private AssemblyRecyclerAdapter mAdapter;
    private ActiveItemFactory mActiveFactory;
    private TitleFactory titleFactory;
    private Y_DividerItemDecoration decoration;

    /**
     * Mixed list of title Strings and ActiveBean objects; it is changed in place and the adapter
     * is then notified.
     */
    private List<Object> mData = new ArrayList<>();

    /**
     * Overwritten with the server's page_num on every successful past-list response; load-more
     * asks for this value plus one.
     */
    private int CURRENT_PAGE_NUM = 1;
    private int PAGE_ITEM_LIMIT = 20;

    /**
     * Taken from the server's page_total and compared with CURRENT_PAGE_NUM to decide whether more
     * pages can be loaded.
     */
    private int mTotalPage;

    Map<String, Long> mVisibleItems = new HashMap<>();
    Set<String> mExposuredItems = new HashSet<>();

    /**
     * Read from resources in initConfig and also used as section markers inside mData, found by
     * indexOf.
     */
    private String activeNewTitle;
    private String activeEndTitle;

    public ActiveFragment() {
    }

    public static ActiveFragment newInstance() {
        Bundle args = new Bundle();
        ActiveFragment fragment = new ActiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onFastBackClick(View view) {
        // Ignores rapid repeated taps so the jump back to the top is not triggered twice.
        if (ClickUtils.isFastClick())
            return;
        FabBtnUtils.fastBack(mRecyclerView, mAdapter, true);
    }

    private void initConfig() {
        mRootView.setBackgroundResource(R.color.comment_bg);
        mActiveService = new ActivityApi(this);

        activeNewTitle = getActivity().getResources().getString(R.string.active_new_title);
        activeEndTitle = getActivity().getResources().getString(R.string.active_end_title);
    }

    private void initRecyclerView() {
        mRecyclerView.setBackgroundResource(R.color.normal_background);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mAdapter = new AssemblyRecyclerAdapter(mData);
        mActiveFactory = new ActiveItemFactory();
        mAdapter.addItemFactory(mActiveFactory);
        titleFactory = new TitleFactory();
        mAdapter.addItemFactory(titleFactory);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Only the item at position 1 gets a bottom divider line; every other position
                // gets an empty divider from the builder.
                if (itemPosition == 1) {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.normal_divider),
                            13, 0, 0);
                }
                return builder.create();
            }

        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Passes no upcoming/ongoing bean, so a load-more never rebuilds the top section
                // and only appends past activities.
                getEndActiveData(CURRENT_PAGE_NUM + 1, null);
            }

            @Override
            public void onRefresh() {
                // When offline, the user only gets a toast; getData still runs so the request's
                // error callback ends the refresh.
                if (!NetworkUtils.isNetworkAvailable())
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                getData(1);
                // Clears the floating header because the list is about to be rebuilt from the top.
                mFloatView.setText("");
                gone(mFloatView);
            }
        });

        // Shows the loading state before the first fetch, which is the same full reload as a
        // pull-to-refresh.
        loadinglayout();
        getData(1);
    }

    private void initListenser() {
        addOnScrollListener();
        mBtnFastBack.setOnClickListener(view -> onFastBackClick(view));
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
                checkFloatingState();
            }
        });
    }

    public void checkFloatingState() {
        // indexOf returns -1 when a section and its title are absent.
        int itemNewTitle = mData.indexOf(activeNewTitle);
        int itemEndTitle = mData.indexOf(activeEndTitle);
        RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
        if (mRecyclerView == null || mLayoutManager == null
                || !(mLayoutManager instanceof LinearLayoutManager))
            return;
        // Shifted down by one so the value is compared against mData indices.
        int firstVisiblePosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition() - 1;
        // Example with mData = [new, a, b, end, c]: at 0 the real "new" title is on screen, so the
        // float is hidden; at 1 or 2 the float shows the "new" title; at 3 or 4 it shows the "end"
        // title. With no "new" section, a value of -1 matches itemNewTitle's -1, and 0 matches the
        // "end" title at index 0, so the float stays hidden in both cases.
        if (firstVisiblePosition == itemNewTitle || (firstVisiblePosition == itemEndTitle && itemEndTitle == 0)) {
            mFloatView.setText("");
            gone(mFloatView);
        } else if (firstVisiblePosition >= itemEndTitle && itemEndTitle >= 0) {
            mFloatView.setText(activeEndTitle);
            visible(mFloatView);
        } else if (firstVisiblePosition >= itemNewTitle && itemNewTitle >= 0) {
            mFloatView.setText(activeNewTitle);
            visible(mFloatView);
        } else {
            mFloatView.setText("");
            gone(mFloatView);
        }

    }

    /**
     * The page argument is not used: every call restarts from the upcoming/ongoing request, which
     * then chains into page 1 of past activities.
     */
    private void getData(int page) {
        getIngAndPreActiveData();
    }

    /**
     * preAndIngListBean is supplied only by the first-page call from getIngAndPreActiveData;
     * load-more passes null.
     */
    private void getEndActiveData(final int pageNum, ActivePreAndIngListBean preAndIngListBean) {
        final ActivePreAndIngListBean mActivePreAndIngListBean = preAndIngListBean;
        mActiveService.getPastActivityList(pageNum, PAGE_ITEM_LIMIT,
                new ParserSubscriber<ActiveListBean>(getActivity()) {
                    @Override
                    protected void onSuccess(@NonNull ActiveListBean result, CodeMsgBean codeMsgBean) {
                        if (pageNum == 1) {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.setFootViewVisible(false);
                            if (mActivePreAndIngListBean != null) {
                                // The list is cleared only here, after both requests have
                                // answered, so the old content stays on screen until the new data
                                // is ready.
                                mData.clear();
                                List<ActiveBean> list = mActivePreAndIngListBean.activeList;
                                if (list != null && list.size() > 0) {
                                    mData.add(activeNewTitle);
                                    mData.addAll(list);
                                }
                            }
                        }
                        if (result != null) {
                            // The page counter follows what the server reports rather than the
                            // requested pageNum.
                            CURRENT_PAGE_NUM = result.page_num;
                            mTotalPage = result.page_total;
                            List<ActiveBean> list = result.activeList;
                            if (list != null && list.size() > 0) {
                                if (pageNum == 1) {
                                    // The "end" title is inserted only with the first past page;
                                    // later pages append their items under the same title.
                                    mData.add(activeEndTitle);
                                }
                                mData.addAll(list);
                            }
                            mAdapter.setDataList(mData);

                            if (mData.isEmpty()) {
                                emptyLayout(5, getActivity().getString(R.string.empty_active));
                            } else {
                                dismissEmpty();
                            }

                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(CURRENT_PAGE_NUM, mTotalPage));

                            // A result of 0 or less means the "end" title is first or missing,
                            // that is, there is no "new" section above it; titleFactory is told
                            // this before the adapter redraws.
                            boolean isOnlyEnd = mData.indexOf(activeEndTitle) <= 0;
                            if(isOnlyEnd){
                                titleFactory.setEndTitleWhite(true);
                            }else{
                                titleFactory.setEndTitleWhite(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // A failed first past page falls back to showing only the upcoming/ongoing
                        // section that was already received.
                        if (pageNum == 1) {
                            mRecyclerView.refreshComplete();
                            mData.clear();
                            List<ActiveBean> list = mActivePreAndIngListBean.activeList;
                            if (list != null && list.size() > 0) {
                                mData.add(activeNewTitle);
                                mData.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                        // A failure layout is shown only when nothing can be displayed; otherwise
                        // the existing list is kept and the error is toasted.
                        if (mData.isEmpty()) {
                            failedLayout(e);
                        } else {
                            dismissEmpty();
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(CURRENT_PAGE_NUM, mTotalPage));
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                });

    }

    private void getIngAndPreActiveData() {
        mActiveService.getPreAndIngActivities(
                new ParserSubscriber<ActivePreAndIngListBean>(getActivity()) {
                    @Override
                    protected void onSuccess(@NonNull ActivePreAndIngListBean result, CodeMsgBean codeMsgBean) {
                        // Only a successful, non-null result goes on to request the past
                        // activities, so the two requests always run in this order.
                        if (result != null) {
                            getEndActiveData(1, result);
                        }
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // The chain stops here: past activities are not requested, and the refresh
                        // indicator is ended directly.
                        mRecyclerView.refreshComplete();

                        if (mData.isEmpty()) {
                            failedLayout(e);
                        } else {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                });
    }


    public void visibilityFastBack() {
        // Scroll callbacks can arrive when the view is not bound, so the method returns early in
        // that case.
        if (mRecyclerView == null)
            return;
        if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView)) {
            FabBtnUtils.showFastBtn(mBtnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(mBtnFastBack);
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
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry from the failure layout reloads the whole page from the start.
        getData(1);
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
        /***
         * 活动页面曝光
         */
        PointLog.upload("03", "001", "005");
    }

    @Override
    public void refreshIfNeeded() {
        // Does nothing while the fragment is hidden, so background tabs are not reloaded.
        if (!isVisible())
            return;
        if (mRecyclerView == null)
            return;
        // 空布局显示时，重新加载数据
        if (mEmptyLayoutView != null && mEmptyLayoutView.isVisible()) {
            mEmptyLayoutView.loadingLayout();
            getData(1);
        } else if (mRecyclerView != null) {
            // Otherwise defers to the recycler, which refreshes only if it is not already loading.
            mRecyclerView.refreshIfNotLoading();
        }
    }

    @Override
    public String getPageName() {
        return "活动展示页";
    }
}

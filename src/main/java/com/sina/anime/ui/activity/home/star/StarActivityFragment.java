/*
 * Shows one scrolling list of activities, built from two requests that run in sequence. The
 * upcoming and ongoing request runs first and stages its items in mPreDataSources; only when it
 * succeeds is page 1 of the past list requested. That page-1 reply rebuilds mDataSources, the
 * adapter's backing list, by putting marker 1 before the staged group and marker 2 before the past
 * group. Load-more then appends further past pages. On each scroll the fast-back button is
 * updated, and a floating section header is shown once its header row has moved above the top of
 * the list.
 */
package com.sina.anime.ui.activity.home.star;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.active.ActiveBean;
import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.active.ActivePreAndIngListBean;
import com.sina.anime.ui.factory.ActiveItemFactory;
import com.sina.anime.ui.factory.home.ActivityTitleFactory;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ActivityApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class StarActivityFragment extends BaseAndroidFragment
        implements FastBackBehavior{

    @BindView(R.id.activity_recycler_view)
    XRecyclerView mActivityRecyclerView;
    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;
    @BindView(R.id.new_type)
    LinearLayout mNewTypeFloatView;
    @BindView(R.id.end_type)
    LinearLayout mEndTypeFloatView;

    private ActivityApi mService = new ActivityApi(this);
    /**
     * Copied from the server's page_num, not from the page that was asked for, so load-more always
     * asks for the page after the last one the server reported.
     */
    private int mCurrentPageNumber = 1;
    private int mCurrentPageTotal = 1;
    /**
     * Holds Integer markers (1 and 2) mixed with ActiveBean rows. Every change must be followed by
     * a matching notify call on the adapter.
     */
    private List<Object> mDataSources = new ArrayList<>();
    /**
     * Keeps the upcoming and ongoing items until page 1 of past results arrives, then is emptied
     * once they are merged in.
     */
    private List<ActiveBean> mPreDataSources = new ArrayList<>();
    private AssemblyRecyclerAdapter assemblyRecyclerAdapter;
    private ActivityTitleFactory activityTitleFactory;


    private void onFastBackClicked(View v) {
        fastBack(true);
    }

    /**
     * With nothing loaded, it shows the loading state and starts the full request chain. Otherwise
     * it scrolls to the top and starts a pull refresh, whose onRefresh runs the same chain.
     */
    private void loadOrRefreshList() {
        if (mDataSources.isEmpty()) {
            loadinglayout();
            requestPreActivityListDataSources();
        } else {
            FabBtnUtils.fastBack(mActivityRecyclerView, assemblyRecyclerAdapter, true);
            mActivityRecyclerView.refresh();
        }
    }

    /**
     * Only the first two title rows held by the factory are checked, in order. When both have a
     * negative top, the second call wins, because showFloatView also hides the other view.
     */
    private void checkFloatView() {
        if (activityTitleFactory.activityTitleItems.size() > 0) {
            ActivityTitleFactory.ActivityTitleItem activityTitleItem = activityTitleFactory.activityTitleItems.get(0);
            if (activityTitleItem.getItemView().getTop() < 0) {
                showFloatView(activityTitleItem);
            } else {
                hideFloatView(activityTitleItem);
            }

            if (activityTitleFactory.activityTitleItems.size() >= 2) {
                ActivityTitleFactory.ActivityTitleItem item2 = activityTitleFactory.activityTitleItems.get(1);
                if (item2.getItemView().getTop() < 0) {
                    showFloatView(item2);
                } else {
                    hideFloatView(item2);
                }
            }
        }
    }

    private void hideFloatView(ActivityTitleFactory.ActivityTitleItem item) {
        // Type 1 uses the new-type view, and every other type uses the end-type view.
        if (item.type == 1) {
            mNewTypeFloatView.setVisibility(View.GONE);
        } else {
            mEndTypeFloatView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        activityTitleFactory = new ActivityTitleFactory();
        assemblyRecyclerAdapter = new AssemblyRecyclerAdapter(mDataSources) {

            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewRecycled(holder);
                // Images on recycled activity rows are cleared from Glide, except while a pull
                // refresh is in progress.
                if (mActivityRecyclerView != null && !mActivityRecyclerView.isPullRefresh()) {
                    if (holder instanceof ActiveItemFactory.MyItem) {
                        ActiveItemFactory.MyItem myItem = (ActiveItemFactory.MyItem) holder;
                        if (myItem.activity_image != null) {
                            Glide.with(myItem.activity_image).clear(myItem.activity_image);
                        }
                    }
                }
            }
        };
        assemblyRecyclerAdapter.addItemFactory(new ActiveItemFactory());
        assemblyRecyclerAdapter.addItemFactory(activityTitleFactory);
        mActivityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mActivityRecyclerView.setItemAnimator(null);
        mActivityRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestPreActivityListDataSources();
            }

            @Override
            public void onLoadMore() {
                // For example, if the last reply said page_num 3, this asks for page 4.
                requestEndActivityListDataSources(mCurrentPageNumber + 1);
            }
        });
        mActivityRecyclerView.setAdapter(assemblyRecyclerAdapter);
        mActivityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkFastBackShowState();
                checkFloatView();
            }
        });
    }

    public static StarActivityFragment newInstance() {
        Bundle args = new Bundle();
        StarActivityFragment fragment = new StarActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestEndActivityListDataSources(final int pageNum) {
        // Asks for 20 past activities per page.
        addDisposable(mService.getPastActivityList(pageNum, 20,
                new ParserSubscriber<ActiveListBean>() {

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // With an empty list, the failure replaces the whole page; otherwise only
                        // a toast is shown. Both branches end the refresh and load-more states so
                        // their indicators stop.
                        if (mDataSources.isEmpty()) {
                            failedLayout(e.getMessage());
                        } else {
                            if (e.getMessage() != null) {
                                ToastUtils.showLong(e.getMessage());
                            }
                        }
                        mActivityRecyclerView.refreshComplete();
                        mActivityRecyclerView.loadMoreComplete();
                    }

                    @Override
                    protected void onSuccess(@NonNull ActiveListBean dataBean, CodeMsgBean codeMsgBean) {
                        mCurrentPageNumber = dataBean.page_num;
                        mCurrentPageTotal = dataBean.page_total;
                        // A page-1 reply rebuilds the whole list. For example, 2 staged items and
                        // 3 past items give [1, pre1, pre2, 2, past1, past2, past3].
                        if (pageNum == 1) {
                            mDataSources.clear();
                            //添加预开启数据
                            if (!mPreDataSources.isEmpty()) {
                                mDataSources.add(1);
                                mDataSources.addAll(mPreDataSources);
                                mPreDataSources.clear();
                            }
                        }

                        // Marker 2 is added only on page 1, and only when that page has past
                        // items.
                        if (!dataBean.activeList.isEmpty()) {
                            if (pageNum == 1) {
                                mDataSources.add(2);
                            }
                            mDataSources.addAll(dataBean.activeList);
                        }

                        if (mDataSources.isEmpty()) {
                            emptyLayout(getString(R.string.empty_active));
                        } else {
                            dismissEmpty();
                            // Decided by the server's page number. Page 1 redraws everything;
                            // later pages insert only the new tail. For example, a list of 24 that
                            // gains 20 items becomes 44, so it notifies an insert at 24 with count
                            // 20.
                            if (mCurrentPageNumber == 1) {
                                assemblyRecyclerAdapter.notifyDataSetChanged();
                            } else {
                                int positionStart = mDataSources.size() - dataBean.activeList.size();
                                assemblyRecyclerAdapter.notifyItemRangeInserted(positionStart, dataBean.activeList.size());
                            }
                        }
                        // Even after a successful reply, a visible fragment still warns when the
                        // device reports no network.
                        if (isFragmentVisible() && !NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showShortRes(R.string.error_net_unavailable);
                        }
                        mActivityRecyclerView.refreshComplete();
                        mActivityRecyclerView.loadMoreComplete();
                        // Load-more is turned off once the reported page reaches the reported
                        // total.
                        mActivityRecyclerView.setNoMore(mCurrentPageNumber >= mCurrentPageTotal);
                    }
                }));
    }

    /**
     * Starts every full load. Its failure stops the chain, so page 1 of past activities is never
     * requested. The error path ends only the refresh state.
     */
    private void requestPreActivityListDataSources() {
        addDisposable(mService.getPreAndIngActivities(new ParserSubscriber<ActivePreAndIngListBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                mActivityRecyclerView.refreshComplete();
                if (mDataSources.isEmpty()) {
                    failedLayout(e.getMessage());
                } else {
                    if (e.getMessage() != null) {
                        ToastUtils.showLong(e.getMessage());
                    }
                }
            }

            @Override
            protected void onSuccess(@NonNull ActivePreAndIngListBean dataBean, CodeMsgBean codeMsgBean) {
                // An empty reply leaves the staged list untouched; after a merge that list is
                // already empty.
                if (!dataBean.activeList.isEmpty()) {
                    mPreDataSources.clear();
                    mPreDataSources.addAll(dataBean.activeList);
                }
                requestEndActivityListDataSources(1);
            }
        }));
    }

    /**
     * Exactly one of the two floating views is made visible, and the other is hidden.
     */
    private void showFloatView(ActivityTitleFactory.ActivityTitleItem item) {
        if (item.type == 1) {
            mNewTypeFloatView.setVisibility(View.VISIBLE);
            mEndTypeFloatView.setVisibility(View.GONE);
        } else {
            mNewTypeFloatView.setVisibility(View.GONE);
            mEndTypeFloatView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkFastBackShowState() {
        if (shouldShowFastBack()) {
            FabBtnUtils.showFastBtn(btnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(btnFastBack);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home_star_activity_list;
    }

    @Override
    protected void configViews() {
        initRecyclerView();
        btnFastBack.setOnClickListener(view -> onFastBackClicked(view));
        loadinglayout(38);
    }

    @Override
    public void fastBack(final boolean needAnim) {
        PointLogTopicUtils.dimensinal_home_fast_back_btn_click();
        FabBtnUtils.fastBack(mActivityRecyclerView, assemblyRecyclerAdapter, needAnim);
    }

    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        requestPreActivityListDataSources();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestPreActivityListDataSources();
    }

    @Override
    public void pullRefreshList() {
        super.pullRefreshList();
        if (mActivityRecyclerView != null) {
            // Runs loadOrRefreshList on a later pass of the current thread's looper, not inside
            // this call.
            new Handler().post(() -> loadOrRefreshList());
        }
    }

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mActivityRecyclerView);
    }

    @Override
    public String getPageName() {
        return "活动聚合页";
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }
}

/*
 * Shows a paged two-column grid of chosen items from FollowApi, with pull-to-refresh, load-more, a
 * back-to-top button and a search menu entry. configViews creates the request object first, then
 * sets up the toolbar, the grid (which loads page 1), the bus subscription and the click
 * listeners. loadPage is the one fetch path: page 1 replaces items, later pages append, and
 * pageNum and totalPages from each response drive setNoMore and the next onLoadMore. Bus events
 * keep each item's isFav and isRefresh flags in step with follow changes. favoriteUserIds and the
 * factory's refresh mode mark which rows changed, and every full reload resets both.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.careChoose.CareFulChooseItemBean;
import com.sina.anime.bean.careChoose.CarefulChooseListBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.rxbus.FavEvent;
import com.sina.anime.rxbus.ResetFavoriteEvent;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.factory.CarefullChosenFactory;
import com.tendcloud.tenddata.TCAgent;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.FollowApi;

public class CarefullyChosenFragment extends BaseAndroidFragment implements Refreshable, XRecyclerView.LoadingListener {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.btnFastBack)
    View mBtnFastBack;

    private AssemblyRecyclerAdapter adapter;
    /**
     * pageNum holds the page the server last reported, not the one requested, and onLoadMore asks
     * for pageNum + 1. totalPages stays 0 until the first successful response.
     */
    private int pageNum = 1, totalPages;
    private FollowApi careRequest;
    /**
     * The adapter is built over this list, so it is changed in place with clear, addAll and flag
     * updates, never reassigned.
     */
    private List<Object> items = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Counts pull-to-refresh actions and is passed to the factory through setRefreshIndex. The
     * grid is set up with 0, and the first pull makes it 1.
     */
    private int refreshCount = 0;
    /**
     * Holds the user ids whose follow state changed since the last full reload, with the id as
     * both key and value. A repeated id keeps a single entry.
     */
    private HashMap<String, String> favoriteUserIds = new HashMap<>();
    private CarefullChosenFactory factory;


    public static CarefullyChosenFragment newInstance() {

        Bundle args = new Bundle();

        CarefullyChosenFragment fragment = new CarefullyChosenFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void configViews() {
        // This must come before initRecyclerView, because initRecyclerView calls loadPage, which
        // uses careRequest.
        careRequest = new FollowApi(this);
        initToolbar();
        initRecyclerView();
        registerRxBus();
        setupClickListeners();
    }


    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        setupScrollListener();
        //监听回到顶部按钮
        mBtnFastBack.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick()) return;
            FabBtnUtils.fastBack(mRecyclerView, adapter, true);
        });
    }

    /*初始化RecyclerView*/
    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(items);
        // The factory is created once here. Later refreshes update its index and refresh mode
        // instead of replacing it.
        factory = new CarefullChosenFactory(CarefullyChosenFragment.class)
                .setRefreshIndex(refreshCount);
        adapter.addItemFactory(factory);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        loadinglayout();
        loadPage(1);
    }


    /*初始化toolbar*/
    private void initToolbar() {
        mToolbar.setVisibility(View.GONE);
        mToolbarTitle.setText(R.string.carefull_chosen);
    }

    ///加载数据
    private void loadPage(final int page) {

        // The subscriber is raw, so onSuccess casts the parser to CarefulChooseListBean.
        careRequest.getChooseList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean code) {
                handleItems((CarefulChooseListBean) parser, code);
            }

            @Override
            protected void onError(ApiException ex) {
                // Only page 1 (the first load, a refresh or a retry) ends the pull indicator. A
                // failed load-more leaves it alone.
                if (page == 1) {
                    //如果刷新状态，则停止刷新
                    mRecyclerView.refreshComplete();
                }

                //如果列表为空，就显示错误页
                if (items.isEmpty()) {
                    failedLayout(ex);
                } else {
                    // With rows on screen, the list stays, and the no-more state is recomputed
                    // from the last successful pageNum and totalPages.
                    mRecyclerView.setNoMore(PageNumUtils.hasNoMore
                            (pageNum, totalPages));
                }
                // The toast appears in both branches, including alongside the failure page.
                ToastUtils.show(ex.getMessage());
            }

            protected void handleItems(CarefulChooseListBean bean, CodeMsgBean code) {
                // Example: a response with page_num 2 and page_total 3 is appended, and the next
                // onLoadMore requests page 3.
                pageNum = bean.page_num;
                totalPages = bean.page_total;
                if (page == 1) {
                    //如果刷新状态，则停止刷新
                    mRecyclerView.refreshComplete();
                    items.clear();
                }
                items.addAll(bean.choosenList);
                // The empty page shows only when the combined list is empty, so an empty later
                // page after real rows keeps them.
                if (items.isEmpty()) {
                    emptyLayout();
                } else {
                    dismissEmpty();
                }
                mRecyclerView.setNoMore(PageNumUtils.hasNoMore
                        (pageNum, totalPages));
                adapter.notifyDataSetChanged();
            }
        }, page, pageSize);
    }

    private void registerRxBus() {
        addDisposable(RxBus.toObservable()
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Drops all change marks and reloads page 1. Unlike onRefresh, this leaves
                        // refreshCount unchanged.
                        if (o instanceof ResetFavoriteEvent) {
                            factory.setRefreshMode(false);
                            if (favoriteUserIds != null && favoriteUserIds.size() > 0) {
                                favoriteUserIds.clear();
                            }
                            loadPage(1);
                        } else if (o instanceof FavEvent) {
                            FavEvent tempFavEvent = (FavEvent) o;
                            if (tempFavEvent.getUserId() != null) {
                                String userId = tempFavEvent.getUserId();
                                //是否收藏
                                boolean isFav = tempFavEvent.isFav();
                                String actionSource = tempFavEvent.getActionSource();
                                // Only events with action source "2" and action type 1 update a
                                // row. Events with a null user id are skipped above.
                                if ("2".equals(actionSource)
                                        && tempFavEvent.getActionType() == 1) {

                                    updateFavorite(userId, isFav);
                                }
                            }
                        } else if (o instanceof ChangeTabEvent) {
                            ChangeTabEvent tabEvent = (ChangeTabEvent) o;
                            // Only a change to logged-out clears the marks. Logging in, or
                            // switching tabs without a login change, does nothing here.
                            if (!tabEvent.isLoggedIn() && tabEvent.isLoginChanged()) {
                                clearFavorites();
                            }
                        }
                    }
                }));
    }


    /**
     * 当tab切换的时候，更新是否登陆，如果登录且登出了，那么则将所有的item更新一遍
     */
    private void clearFavorites() {
        // Every item becomes unfavourited and flagged for refresh, and favoriteUserIds is emptied.
        // Unlike updateFavorite, this does not call setLastUserIds.
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof CareFulChooseItemBean) {
                    CareFulChooseItemBean temp = (CareFulChooseItemBean) obj;
                    temp.isFav = false;
                    temp.isRefresh = true;
                }
            }
            if (adapter != null) {
                //调用notifyDataSetChanged刷新列表
                factory.setRefreshMode(true);
                if (favoriteUserIds != null && favoriteUserIds.size() > 0) {
                    favoriteUserIds.clear();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    /*更新收藏状态*/
    private void updateFavorite(String userId, boolean isFav) {
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof CareFulChooseItemBean) {
                    CareFulChooseItemBean temp = (CareFulChooseItemBean) obj;
                    // Only rows for the changed user get isRefresh true; every other row is reset
                    // to false. Example: items for A, B and C and an event for B with isFav true
                    // leave B.isFav true and B.isRefresh true, A and C with isRefresh false, and
                    // favoriteUserIds as {B}.
                    if (userId.equals(temp.user_id)) {
                        temp.isFav = isFav;
                        temp.isRefresh = true;
                        // Entries build up across events until the next full reload clears them.
                        favoriteUserIds.put(userId, userId);
                    } else {
                        temp.isRefresh = false;
                    }
                }
            }
            if (adapter != null) {
                //调用notifyDataSetChanged刷新列表
                factory.setRefreshMode(true);
                // The factory receives the whole accumulated map, not just the latest user id.
                factory.setLastUserIds(favoriteUserIds);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @OnClick(R.id.toolbarMenu)
    public void searchClick() {
        // This check runs on top of the debouncing listener that the binding class attaches.
        if (ClickUtils.isFastDoubleClick()) return;
        TCAgent.onEvent(WeiBoAnimeApplication.gContext, getString(R.string.carefull_chosen_ClickSearch));
        SearchActivity.launch(this.getActivity(), "V", null, null);

        //搜索
        PointLog.upload(
                "06",
                "001",
                "002");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic;
    }

    @Override
    public String getPageName() {
        return getTitle();
    }

    public String getTitle() {
        return "大V";
    }

    @Override
    public void onRefresh() {
        // The order matters: the marks are reset before page 1 loads, and only then is
        // refreshCount increased and passed to the factory.
        factory.setRefreshMode(false);
        if (favoriteUserIds != null && favoriteUserIds.size() > 0) {
            favoriteUserIds.clear();
        }
        loadPage(1);
        refreshCount = refreshCount + 1;
        if (factory != null) {
            factory.setRefreshIndex(refreshCount);
        }
    }

    @Override
    public void onLoadMore() {
        // This relies on pageNum from the last successful response. After a failed load-more it is
        // unchanged, so the same page is requested again.
        loadPage(pageNum + 1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        factory.setRefreshMode(false);
        if (favoriteUserIds != null && favoriteUserIds.size() > 0) {
            favoriteUserIds.clear();
        }
        loadPage(1);
    }

    @Override
    public void refreshIfNeeded() {
        // Only scrolls the list to the top, and only while the fragment is visible and its list is
        // bound; it does not reload.
        if (this.isVisible() && mRecyclerView != null) {
            mRecyclerView.scrollToTop();
        }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        PointLog.upload(
                "05",
                "005",
                "000");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The marks are cleared when the fragment is destroyed, the same as on each reload.
        if (favoriteUserIds != null && favoriteUserIds.size() > 0) {
            favoriteUserIds.clear();
        }
    }


    public void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll movement re-checks whether the back-to-top button should show.
                updateFastBackVisibility();
            }
        });

    }

    /*更新一键回到顶部按钮显示*/
    public void updateFastBackVisibility() {

        // The check on mRecyclerView avoids touching the list when the view is not bound.
        if (mRecyclerView != null) {
            if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView)) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }
}

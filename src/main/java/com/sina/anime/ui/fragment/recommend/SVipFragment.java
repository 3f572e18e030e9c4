/*
 * Shows a vertically scrolling list of VIP sections fetched through VipApi, with pull-to-refresh,
 * per-section reloads, empty and error states, and a guide overlay that is shown once. configViews
 * sets up the views, shows the loading layout, subscribes to RxBus and schedules the first request
 * 1.5 s later; startPageLog also asks for it, and requestInitData only sends it while the list is
 * empty. requestData either replaces the whole list or merges returned sections into shown ones by
 * location_en. The carousel factory reports a height that positions the guide image and may reveal
 * the guide, whose shown state is kept in SpUtils.
 */
package com.sina.anime.ui.fragment.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.bean.svip.specialarea.SvipSpecialBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.SwitchMainPageEvent;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerCoverItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerGridItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerView;
import com.sina.anime.ui.factory.vip.specialarea.FactorySvipSpecialAnliItem;
import com.sina.anime.ui.factory.vip.specialarea.FactorySvipSpecialAreaFooter;
import com.sina.anime.ui.factory.vip.specialarea.FactorySvipSpecialViewPager;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;
import app.api.VipApi;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SVipFragment extends BaseAndroidFragment
        implements FactorySvipMineRecyclerView.OnChangeListener, Refreshable {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.imgGuide1)
    ImageView mImgGuide1;
    @BindView(R.id.imgGuideTip1)
    ImageView mImgGuideTip1;
    @BindView(R.id.guideLayout)
    View mGuideLayout;

    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Backing list given to the adapter in initAdapter; requestData changes it in place and then
     * notifies the adapter.
     */
    private List<SvipMineLocationBean> mData = new ArrayList<>();

    private VipApi mService;

    private Disposable mSwitchPageDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_svip;
    }

    @Override
    protected void configViews() {
        initView();
        loadinglayout(31);
        initRxBus();
        // Calling requestInitData again is harmless: if startPageLog already filled mData, the
        // delayed call sends nothing.
        mRootView.postDelayed(() -> {
            requestInitDataDelayed();
        }, 1500l);
    }

    /**
     * 延时触发的初始数据请求
     */
    private void requestInitDataDelayed() {
        requestInitData();
    }


    /**
     * The tag set to true marks that the offset is known, which showGuidePageIfHasNotShown
     * requires before revealing the guide; e.g. a reported 300 px plus 12 dp (36 px at 3x density)
     * gives a 336 px top margin.
     */
    private void applyGuideTopMargin(int topMargin) {
        ((ViewGroup.MarginLayoutParams) mImgGuide1.getLayoutParams()).topMargin = topMargin + ScreenUtils.dpToPxInt(12);
        mImgGuide1.setTag(true);
        if (mGuideLayout.getVisibility() != View.VISIBLE) {
            showGuidePageIfHasNotShown();
        }
    }

    private void onSwitchMainPageEvent(Object event) throws Exception {
        if (event == null || !(event instanceof SwitchMainPageEvent)) {
            return;
        }
        // Reacts only when the event's page is 0 and the parent HomeFragment's current position is
        // 2; scrolling to the top first makes the refresh header visible.
        if (((SwitchMainPageEvent) event).page == 0 && getPosInParentInFragment() == 2) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    }

    private HomeFragment getHomeFragment() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HomeFragment) {
            return (HomeFragment) fragment;
        }
        return null;
    }

    /**
     * Returns -1 when the parent is not a HomeFragment, so onSwitchMainPageEvent never matches in
     * that case.
     */
    private int getPosInParentInFragment() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HomeFragment) {
            return ((HomeFragment) fragment).getCurrentPosition();
        }
        return -1;
    }

    private void initAdapter() {
        mAdapter = new AssemblyRecyclerAdapter(mData);
        // The carousel callback passes its height on to applyGuideTopMargin.
        mAdapter.addItemFactory(new FactorySvipSpecialViewPager(mRecyclerView, topHeight2ndFloor -> {
            applyGuideTopMargin(topHeight2ndFloor);
        }));
        // The first section wrapper gets no listener; the other two get this fragment, so their
        // onChanged reloads a single location.
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(new FactorySvipSpecialAnliItem(), null));
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(new FactorySvipMineRecyclerCoverItem(), this));
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(new FactorySvipMineRecyclerGridItem(), this));
        // Footer item carrying the end-of-list text.
        mAdapter.addFooterItem(new FactorySvipSpecialAreaFooter(), "到底啦");
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only pull-to-refresh is enabled; it reloads the full list and, on failure with data
        // shown, reports through a toast.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(null, false);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void initRxBus() {
        // The subscription lives as long as this fragment's view. If there is no main
        // activity, no subscription is made.
        if (AppManager.getAppManager().getMainActivity() != null) {
            // The disposable is kept so onDestroyView can end the subscription; events are
            // filtered in onSwitchMainPageEvent.
            mSwitchPageDisposable = RxBus.getInstance().subscribe(o -> {
                onSwitchMainPageEvent(o);
            });
        }
    }

    @Override
    public void onDestroyView() {
        if (mSwitchPageDisposable != null) {
            mSwitchPageDisposable.dispose();
            // Cleared so a recreated view can subscribe again through configViews.
            mSwitchPageDisposable = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height keeps content below the bar.
        mRootView.setPadding(0, statusBarHeight, 0, 0);
        // The cast fails if the host activity is not a BaseActivity.
        mService = new VipApi((BaseActivity) getActivity());
        initRecyclerView();
        initAdapter();
    }

    public static SVipFragment newInstance() {
        Bundle args = new Bundle();
        SVipFragment fragment = new SVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getAttachInfo() {
        // Returns e.g. {"menu":<tab location>,"gender":"1"} for boys and "2" otherwise; null when
        // the parent is not a HomeFragment or JSON building fails.
        HomeFragment navigator = getHomeFragment();
        if (navigator != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("menu", navigator.getTabLocation());
                jsonObject.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
                return jsonObject.toString();
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "菜单页";
    }

    /**
     * 请求数据
     *
     * @param refreshLocation 是否刷新某一块
     */
    private void requestData(String refreshLocation, boolean isNeedShowPageError) {
        mService.requestSvipSpecialArea(new ParserSubscriber<SvipSpecialBean>(AppManager.getAppManager().getMainActivity()) {
            @Override
            protected void onSuccess(@NonNull SvipSpecialBean specialBean, CodeMsgBean msgBean) {
                // A partial reload with nothing shown yet is treated as a full load.
                if (TextUtils.isEmpty(refreshLocation) || mData.isEmpty()) {
                    mData.clear();
                    mData.addAll(specialBean.mList);
                    mAdapter.notifyDataSetChanged();
                    //请求成功，去掉空页面
                    dismissEmpty();
                } else {
                    if (!specialBean.mList.isEmpty()) {
                        // Each returned section replaces the items of every shown section with the
                        // same location_en; returned sections with no match are dropped.
                        for (SvipMineLocationBean locationBean : specialBean.mList) {
                            for (int i = 0; i < mData.size(); i++) {
                                SvipMineLocationBean shownLocationBean = mData.get(i);
                                if (TextUtils.equals(locationBean.location_en, shownLocationBean.location_en)) {
                                    shownLocationBean.mList.clear();
                                    shownLocationBean.mList.addAll(locationBean.mList);
                                    //列表前有头部，位置需加上头部数量
                                    mAdapter.notifyItemChanged(mAdapter.getHeaderItemCount() + i);
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Checked after both paths, so an empty full response shows the empty layout.
                if (mData.isEmpty()) {
                    emptyLayout();
                }
                mRecyclerView.refreshComplete();
                // Warns about a lost connection only while the fragment is visible.
                if (isFragmentVisible() && !NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(R.string.error_net_unavailable);
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                // Stops the refresh indicator whether or not an error page follows.
                mRecyclerView.refreshComplete();
                //页面没数据或需要显示页面错误时，显示错误页
                if (mData.isEmpty() || isNeedShowPageError) {
                    failedLayout(ex.getMessage());
                } else {
                    ToastUtils.show(ex.getMessage());
                }
            }
        }, refreshLocation);
    }

    private void requestInitData() {
        // Sends the first load only while no data is shown and the view still exists, so repeated
        // triggers send at most one request per empty state.
        if (mData != null && mData.isEmpty() && !isViewDestoried()) {
            requestData(null, true);
        }
    }

    private void showGuidePageIfHasNotShown() {
        // The guide shows at most once: the first qualifying call stores true, and any later call,
        // such as the overlay click, hides it.
        boolean hasShowGuidePage = SpUtils.getInstance().getBoolean("IS_SVIP_PAGE_HAS_SHOW_GUIDE1", false);
        if (!hasShowGuidePage && mImgGuide1.getTag() != null && (boolean) mImgGuide1.getTag()) {
            visible(mGuideLayout, mImgGuide1, mImgGuideTip1);
            SpUtils.getInstance().putBoolean("IS_SVIP_PAGE_HAS_SHOW_GUIDE1", true);
            // Stops any running fling so the list stays under the guide.
            mRecyclerView.stopScroll();
        } else {
            gone(mGuideLayout, mImgGuide1, mImgGuideTip1);
        }
    }

    @OnClick(R.id.guideLayout)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guideLayout: {
                // After the first showing the stored flag is true, so this call hides the overlay.
                showGuidePageIfHasNotShown();
            }
            break;
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Each time the page starts, a load is attempted if the list is still empty.
        requestInitData();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBar(true);
        }
    }

    @Override
    public void onRetry() {
        // Full reload without forcing the error page, so failures with data shown only toast.
        loadinglayout(31);
        requestData(null, false);
    }

    @Override
    public void onChanged(String nextPageLocation) {
        // Sent by a section wrapper to reload just that location through requestData's merge path.
        requestData(nextPageLocation, false);
    }

    @Override
    public void refreshIfNeeded() {
        // Null after unbinding, once the view has been destroyed.
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }
}

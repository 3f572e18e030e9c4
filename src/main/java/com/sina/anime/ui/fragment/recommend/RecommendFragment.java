/*
 * Home recommendation feed: a RecyclerView whose adapter combines fixed header rows (banner,
 * user-return welfare, seven-day gift, browsing history) with item factories for recommend,
 * category, footer and child-mode rows. On start it shows cached data if nothing is shown yet and
 * then runs loadNewData, which merges three requests (welfare list, recommend list, user-return
 * state) into one OnNext collector. onRecommendComplete or onRecommendError then decides whether
 * to show the new list, switch child mode, keep the old list or fall back to the cache. RxBus
 * events for login, gender, check-in, fission float and child-mode toggles re-run parts of that
 * pipeline. The fragment also controls the small pop ad, the fission float, the drop-down
 * two-level refresh ad, toolbar alpha and the logged-out welfare entry.
 */
package com.sina.anime.ui.fragment.recommend;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendDataListBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendReplaceBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.bean.sign.WelfareListBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.exposure.ExposureManager;
import com.sina.anime.control.home.RecommendCaceHelper;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.control.pay.VipRecallControl;
import com.sina.anime.control.refresh.RefreshImgManager;
import com.sina.anime.control.refresh.SmartRefreshLayoutManager;
import com.sina.anime.control.user.UserReturnHelper;
import com.sina.anime.db.MenuSettingBean;
import com.sina.anime.rxbus.EventCheckIn;
import com.sina.anime.rxbus.EventFissionFloat;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventNewRecommend;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventSexChanged;
import com.sina.anime.rxbus.EventUpdateBrowsing;
import com.sina.anime.rxbus.EventUserReturn;
import com.sina.anime.rxbus.EventWelfareComplete;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ChildPswActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.ui.dialog.LocalImageDialog;
import com.sina.anime.ui.dialog.SevenGiftFirstDayCheckInDialog;
import com.sina.anime.ui.dialog.pay.reader.ChapterPayDialogRecommendHelper;
import com.sina.anime.ui.factory.RecommendFooterFactory;
import com.sina.anime.ui.factory.recommend.RecommendCategoryFactory;
import com.sina.anime.ui.factory.recommend.RecommendChildModeFactory;
import com.sina.anime.ui.factory.recommend.RecommendSevenDayGiftFactory;
import com.sina.anime.ui.factory.recommend.RecommendTopBannerFactory;
import com.sina.anime.ui.factory.recommend.RecommendUserReturnWelfareFactory;
import com.sina.anime.ui.factory.recommend.SuperRecommendFactory;
import com.sina.anime.ui.listener.OnRecommendItemClickListener;
import com.sina.anime.utils.ApiCacheHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.CheckInStateUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.view.RecommendSearchBar;
import com.sina.anime.view.refresh.TwoLevelRefreshHeader;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.NotchToolbar;
import com.youzan.YouzanActivity;

import app.api.HomeApi;
import app.api.SignApi;

import callback.ParserSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Refreshable is met by refreshIfNeeded, which scrolls to the top and starts the refresh layout's
 * auto-refresh; that reaches onPullRefresh and so loadNewData. The bound view fields are used from
 * configViews onward, and several posted callbacks dereference them without null checks.
 */
public class RecommendFragment extends BaseAndroidFragment implements Refreshable {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    protected NotchToolbar mToolbar;

    @BindView(R.id.recommendSearchBar)
    protected RecommendSearchBar mRecommendSearchBar;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Entry for logged-out users whose visibility is set only by updateNewCommerWelfare; clicking
     * it opens the login flow.
     */
    @BindView(R.id.new_commer_welfare)
    View newCommerWelfare;
    @BindView(R.id.imgAd)
    ImageView mImgAd;
    @BindView(R.id.imgDel)
    ImageView mImgDel;
    /**
     * Holds the pop ad image and its close button. showPop and the fission float decide its
     * visibility, and the fission float takes priority over it.
     */
    @BindView(R.id.adContainer)
    ConstraintLayout mAdContainer;
    @BindView(R.id.fission_close)
    ImageView mFissionClose;
    @BindView(R.id.icon_fission)
    ImageView mIconFission;
    /**
     * Shown when an EventFissionFloat carries detail data. It is hidden when that data is null,
     * when a forbidden ResponseStatus arrives, or when the user rejects it.
     */
    @BindView(R.id.group_vip_fission)
    ConstraintLayout vipFissionGroup;
    /**
     * updateChildMode shows exactly one of this group and childModeView at a time.
     */
    @BindView(R.id.groupRightRecommend)
    View groupRightRecommend;
    @BindView(R.id.childMode)
    View childModeView;
    @BindView(R.id.textNavShop)
    View mTextNavShop;
    @BindView(R.id.textNavRank)
    View mTextNavRank;
    @BindView(R.id.textNavCategory)
    View mTextNavCategory;

    /**
     * Both services receive the fragment at construction, and every request in this class goes
     * through them.
     */
    private HomeApi homeService = new HomeApi(this);
    private SignApi signService = new SignApi(this);

    /**
     * Data currently on screen. It stays null until cache or network data is applied and is reset
     * to null by a forced child-mode refresh. loadFromCacheInit applies cache only while it is
     * still null, so a network result that arrived first is not overwritten.
     */
    private HomeRecommendDataListBean recommendDataListBean;
    public AssemblyRecyclerAdapter mAdapter;

    /**
     * Both factories are kept so their current holder, myItem, can be reached for red points,
     * check-in image, banner autoplay and gift icon. myItem may be null before the row is bound,
     * so every use checks it.
     */
    private RecommendSevenDayGiftFactory recommendSevenDayGiftFactory;
    private RecommendTopBannerFactory recommendTopBannerFactory;

    /**
     * Set to false when a welfare response has an empty list, either in OnNext or in
     * refreshSevenGift. Every ResponseStatus event sets it back to true.
     */
    private boolean shouldRequestSevenDaysWelfare = true;
    /**
     * Copied from the latest recommend response in OnNext. When false, requestWelfareList skips
     * the welfare call unless needShow is set.
     */
    private boolean isShowSevenDaysWelfare = true;
    /**
     * Set as a side effect of getCurrentCheckKey. The ad click, the close button, showPop's
     * exposure calls and the fission float all read this same field.
     */
    private BaseRecommendItemBean popRecommend;

    /**
     * Only the replace callback does work. It returns requestWhenReplace's result: true when a
     * network request was started, false otherwise.
     */
    private OnRecommendItemClickListener onRecommendItemClickListener = new OnRecommendItemClickListener() {
        @Override
        public void onRecommendSubItemClicked(HomeRecommendSubItemBean subItem) {

        }

        @Override
        public boolean onReplaceClicked(HomeRecommendItemBean item, int position) {
            return RecommendFragment.this.requestWhenReplace(item, position);
        }

        @Override
        public void onLookMoreClicked(HomeRecommendSubItemBean subItem) {

        }
    };

    /**
     * The Bundle is empty; no arguments are read back in this class.
     */
    public static RecommendFragment newInstance() {
        Bundle bundle = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void configViews() {

        // Read once so the loading layout and the child-mode view visibility agree for this start.
        boolean isChildMode = ChildModeManager.getInstance().isChildModeOn();

        // Views and the adapter must exist before loadFromCacheInit, because its callback posts on
        // mRecyclerView and writes to mAdapter.
        initView();
        initRecyclerView();
        loadinglayout(isChildMode ? 0 : 39);
        loadFromCacheInit();

        initRxBus();
        // forceRefresh is false here, so this only sets visibility and padding; loading was
        // already started by loadFromCacheInit.
        updateChildMode(isChildMode, false);
    }

    private void initRxBus() {
        // One subscription receives every bus event and dispatches it by type in handleRxEvent. It
        // is handed to addDisposable rather than kept in a field.
        addDisposable(RxBus.toObservable().subscribe(pObject -> handleRxEvent(pObject)));
    }

    private void handleRxEvent(Object pObject) throws Exception {
        // Gender change: scroll to the top and reload for the new gender. The refresh header is
        // rebuilt because the drop-down ad key depends on gender, and the pop ad is re-evaluated
        // because its key includes gender.
        if (pObject instanceof EventSexChanged) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
            loadinglayout(39);
            loadNewData();
            setUpSmartRefreshLayout();
            checkShowAdPopView();
        } else if (pObject instanceof EventFissionFloat) {
            setupHomeFissionFloatBtn((EventFissionFloat) pObject);
        } else if (pObject instanceof ResponseStatus) {
            shouldRequestSevenDaysWelfare = true;
            if (!ChildModeManager.getInstance().isChildModeOn()) {
                removeHeaders();
                loadNewData(((ResponseStatus) pObject).isLoginRequired(), false);
            }

            // updateCheckImg(false) makes updateSignGirlState show the sign girl and the check-in
            // cover, and the red point is cleared to 0.
            if (((ResponseStatus) pObject).isForbidden()) {
                if (vipFissionGroup != null) {
                    vipFissionGroup.setVisibility(View.GONE);
                }
                updateCheckImg(false);
                if (recommendTopBannerFactory != null && recommendTopBannerFactory.myItem != null) {
                    recommendTopBannerFactory.myItem.updateRedPoint(0);
                }
            }

            checkShowAdPopView();

        } else if (pObject instanceof EventMessageDot) {
            long welfareNum = ((EventMessageDot) pObject).mWelfareNum;
            if (recommendTopBannerFactory != null && recommendTopBannerFactory.myItem != null) {
                recommendTopBannerFactory.myItem.updateRedPoint(welfareNum);
            }
        } else if (pObject instanceof EventUpdateBrowsing) {
            // The history header is only refreshed when the server asked to show history.
            if (recommendDataListBean != null && recommendDataListBean.isShowHistory) {
                recommendDataListBean.updateHistoryList(mHeaderHistory);
            }
        } else if (pObject instanceof EventCheckIn) {
            boolean eventCheckIn = ((EventCheckIn) pObject).getEventState();
            if (mRecyclerView != null) {
                updateCheckImg(eventCheckIn);
            }
        } else if (pObject instanceof EventNewRecommend) {
            // Skipped mid-refresh. The onStateChanged listener calls setUpSmartRefreshLayout again
            // once the state returns to None, so the new config is applied then.
            if (smartRefreshLayout == null || isRefreshing()) {
                return;
            }
            //首页推荐位接口更新
            setUpSmartRefreshLayout();
            checkShowAdPopView();
        } else if (pObject instanceof EventWelfareComplete) {
            if (recommendSevenDayGiftFactory != null && recommendSevenDayGiftFactory.myItem != null) {
                recommendSevenDayGiftFactory.myItem.goneCanGetIcon();
            }
        } else if (pObject instanceof EventOpenVipSuccess) {
            removeHeaders();
        } else if (pObject instanceof ToggleState) {
            // Only a selected toggle acts, and it always forces a reload with the new child-mode
            // state.
            ToggleState stateBean = (ToggleState) pObject;
            if (stateBean.isSelected()) {
                updateChildMode(stateBean.isEnabled(), true);
            }
        } else if (pObject instanceof EventUserReturn) {
            // Posted to the RecyclerView's queue, so the header change and notifyDataSetChanged
            // run after the current message.
            mRecyclerView.post(() -> {
                refreshUserReturnHeader();
            });
        }
    }

    /**
     * Builds info_id, app version name and gender joined by underscores; for example, info_id 42
     * gives "42_<version name>_<gender>". It returns an empty string when no pop config exists for
     * the current gender. It also refreshes popRecommend, which later clicks and exposure calls
     * rely on.
     */
    private String getCurrentCheckKey() {
        String smallRecallAd = SexSkinUtils.isBoys() ? "recommend_male_small_pop" : "recommend_female_small_pop";
        popRecommend = NewRecommendListHelper.getInstance().getRecommend(smallRecallAd);
        return popRecommend != null ? popRecommend.info_id + "_" + AppUtils.getVersionName() + "_" + SexSkinUtils.getGender() : "";
    }

    /**
     * The pop is shown unless the stored key equals the current key. After an ad with
     * first_show_status 1 has been shown or closed, it stays hidden until its info_id, the app
     * version or the gender changes. With no config, showPop receives a null recommend, finds no
     * image URL and hides the container.
     */
    private void checkShowAdPopView() {
        String currentKey = getCurrentCheckKey();
        String key = SexSkinUtils.isBoys() ? "IS_SHOW_MALE_HOME_POP" : "IS_SHOW_FEMALE_HOME_POP";
        String showKey = SpUtils.getInstance().getString(key);
        if (TextUtils.isEmpty(currentKey) || TextUtils.isEmpty(showKey) || !currentKey.equals(showKey)) {
            showPop(true, popRecommend);
        } else {
            showPop(false, popRecommend);
        }
    }

    /**
     * getCurrentCheckKey is also called inside checkShowAdPopView, so popRecommend is set either
     * way before the pop check runs.
     */
    private void initView() {
        getCurrentCheckKey();
        checkShowAdPopView();
        mRecommendSearchBar.setTabLocation("推荐", "home");
        mRecommendSearchBar.setLocation("推荐");
    }

    /**
     * Fallback after a failed or empty network load. With cache, the cached list is shown and a
     * toast uses msg, or the network-unavailable text when msg is null. Without cache, the failed
     * layout shows msg, or the same default when msg is null or empty.
     */
    private void loadFromCacheError(String msg) {
        RecommendCaceHelper.getCache(this, data -> {
            if (data != null) {
                dismissEmpty();
                recommendDataListBean = data;
                recommendDataListBean.recommendSexValue = SexSkinUtils.getRecommendSexValue();
                // The end-of-list string is appended to the bean's own list as its last row; the
                // header and adapter calls that follow read that same list.
                recommendDataListBean.mDataList.add(AppUtils.getString(R.string.loading_recommend_end));
                setHeaders(recommendDataListBean, null);
                mAdapter.setDataList(recommendDataListBean.mDataList);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShort(msg == null ? AppUtils.getString(R.string.error_net_unavailable) : msg);
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    failedLayout(msg);
                } else {
                    failedLayout(AppUtils.getString(R.string.error_net_unavailable));
                }
            }
        });
    }

    /**
     * If nothing is shown yet and cache exists, the cache is applied on the RecyclerView's queue
     * and the network load starts right after. Otherwise the network load starts at once, and
     * cache is never applied over data already shown.
     */
    private void loadFromCacheInit() {
        RecommendCaceHelper.getCache(this, true, data -> {
            if (recommendDataListBean == null && data != null) {
                mRecyclerView.post(() -> {
                    dismissEmpty();
                    recommendDataListBean = data;
                    recommendDataListBean.recommendSexValue = SexSkinUtils.getRecommendSexValue();
                    recommendDataListBean.mDataList.add(AppUtils.getString(R.string.loading_recommend_end));
                    setHeaders(recommendDataListBean, null);
                    mAdapter.setDataList(recommendDataListBean.mDataList);
                    mAdapter.notifyDataSetChanged();
                    loadNewData();
                });
            } else {
                loadNewData();
            }
        });
    }

    /**
     * Header handles returned by addHeaderItem. Setting data and the enabled flag on them decides
     * whether each header row appears. They are all disabled at creation and switched on by
     * setHeaders or by the helpers it calls.
     */
    private FixedRecyclerItemInfo mHeaderBanner;

    private FixedRecyclerItemInfo mHeaderHistory;
    private FixedRecyclerItemInfo mHeaderSevenGift;
    private FixedRecyclerItemInfo mHeaderUserReturn;

    /**
     * Alpha threshold in updateToolBar. Above it the search bar uses dark mode and the three nav
     * entries are selected.
     */
    public static float TOOLBAR_TRANSPARENCY_PERCENT = 0.5f;
    /**
     * One-shot per fragment instance: the egg request fires the first time the scroll offset
     * reaches one screen height.
     */
    private boolean isCanRequestEgg = true;
    /**
     * Sum of dy since the last direction change or idle state; lastDy keeps the previous step so a
     * sign flip can be detected.
     */
    private int scrollDy = 0;
    private int lastDy = 0;
    /**
     * Replacement sub-lists keyed by location_en. The first successful replace stores the
     * response, and later replaces for that location reuse it without a request.
     */
    public Map<String, List<HomeRecommendSubItemBean>> locationMap = new HashMap<>();

    private void initRecyclerView() {

        // Keeps up to five off-screen row views ready for reuse.
        mRecyclerView.setItemViewCacheSize(5);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The header is configured before the listeners are attached, and again each time the
        // refresh returns to idle.
        setUpSmartRefreshLayout();
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            onPullRefresh(refreshlayout);
        });
        smartRefreshLayout.setPadding(0, 0, 0, -ScreenUtils.dpToPxInt(150));
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Back to idle after a pull: the toolbar is recomputed, the refresh image is
                // downloaded and the header is reconfigured, so ads or gender changes that arrived
                // during the refresh take effect.
                if (newState == RefreshState.None) {
                    updateToolbarAndStatusBar();
                    RefreshImgManager.getInstance().downLoadRefreshImg();
                    setUpSmartRefreshLayout();
                    LogUtils.debug("111", "000");
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Called on each header move so the toolbar follows the pull; getScrollY returns
                // -1000 while the header is translated down.
                updateToolbarAndStatusBar();
                LogUtils.debug("111", "" + -(int) (percent * maxDragHeight));
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The adapter starts with no data. The overrides feed exposure tracking: recommend rows
        // attach and detach their own bean, ad rows their first sub item (so an ad row needs at
        // least one), and history or horizontal-scroll rows only reset their tracker on detach.
        mAdapter = new AssemblyRecyclerAdapter((List) null) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof SuperRecommendFactory.MyItem) {
                    HomeRecommendItemBean inItem = ((SuperRecommendFactory.MyItem) holder).getData();
                    if (inItem != null) {
                        if (inItem.locationBean.isRecommend()) {
                            ExposureManager.getInstance().attachItem("home_exposure_recommend", inItem);
                        } else if (inItem.locationBean.isAd()) {
                            ExposureManager.getInstance().attachItem("home_exposure_ad", inItem.mRecommendSubItemList.get(0));
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof SuperRecommendFactory.MyItem) {
                    HomeRecommendItemBean myItem = ((SuperRecommendFactory.MyItem) holder).getData();
                    if (myItem != null) {
                        if (myItem.locationBean.isRecommend()) {
                            ExposureManager.getInstance().detachItem("home_exposure_recommend", myItem);
                        } else if (myItem.locationBean.isAd()) {
                            ExposureManager.getInstance().detachItem("home_exposure_ad", myItem.mRecommendSubItemList.get(0));
                        } else if (myItem.locationBean.isRecommendHistory()) {
                            ExposureManager.getInstance().resetRecyclerView("home_exposure_history");
                        } else if (myItem.locationBean.isHScroll()) {
                            ExposureManager.getInstance().resetRecyclerView("home_exposure_h_scroll");
                        }
                    }
                }
            }
        };
        // With notifications off, setDataList does not refresh the view, which is why every caller
        // in this class calls notifyDataSetChanged itself.
        mAdapter.setNotifyOnChange(false);
        //头部添加首页推广位
        recommendTopBannerFactory = new RecommendTopBannerFactory();
        // Headers are added in display order: banner, user return, seven-day gift, history. Each
        // starts disabled so an empty page shows no header rows.
        mHeaderBanner = mAdapter.addHeaderItem(recommendTopBannerFactory, null);
        mHeaderBanner.setEnabled(false);
        RecommendUserReturnWelfareFactory userReturnWelfareFactory = new RecommendUserReturnWelfareFactory(this);
        mHeaderUserReturn = mAdapter.addHeaderItem(userReturnWelfareFactory, null);
        // The user-return factory receives its own header handle, so its rows can read or change
        // that header.
        userReturnWelfareFactory.setHeaderUserReturn(mHeaderUserReturn);
        mHeaderUserReturn.setEnabled(false);
        //头部添加7日签到
        recommendSevenDayGiftFactory = new RecommendSevenDayGiftFactory();
        mHeaderSevenGift = mAdapter.addHeaderItem(recommendSevenDayGiftFactory, null);
        mHeaderSevenGift.setEnabled(false);
        //头部添加浏览历史
        mHeaderHistory = mAdapter.addHeaderItem(new SuperRecommendFactory(this, "recommend_history_list"), null);
        mHeaderHistory.setEnabled(false);

        // Body rows come from these factories, picked by the adapter per item type; this includes
        // the trailing string row.
        mAdapter.addItemFactory(new RecommendCategoryFactory(this));
        mAdapter.addItemFactory(new SuperRecommendFactory(this).setOnRecommendItemClickListener(onRecommendItemClickListener));
        mAdapter.addItemFactory(new RecommendFooterFactory());
        mAdapter.addItemFactory(new RecommendChildModeFactory());

        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stopping resets the direction accumulator, so the next gesture starts from zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resetScrollDy();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step so toolbar alpha tracks getScrollY.
                updateToolbarAndStatusBar();
                int computeY = mRecyclerView.computeVerticalScrollOffset();
                if (isCanRequestEgg && computeY >= ScreenUtils.getScreenHeight()) {
                    isCanRequestEgg = false;
                    ColorEggsHelper.getInstance().requestEggInfo((BaseActivity) getActivity(), "", 8, 0);
                }

                if (dy != 0) {

                    // A direction flip resets the sum. Example: lastDy 4, then dy -3: reset, then
                    // scrollDy becomes -3. A further -8 gives -11, which is past the threshold, so
                    // updateNewCommerWelfare(-11) shows the entry for logged-out users.
                    if ((lastDy > 0 && dy < 0) || (lastDy < 0 && dy > 0)) {
                        resetScrollDy();
                    }

                    lastDy = dy;
                    scrollDy += dy;

                    // Movement of 10 px or less in one direction is ignored, so small jitters
                    // don't toggle the entry.
                    if (Math.abs(scrollDy) > 10) {
                        updateNewCommerWelfare(scrollDy);
                    }
                }
            }
        });
    }

    /**
     * Any state other than None counts, including a pull still in progress.
     */
    public boolean isRefreshing() {
        return smartRefreshLayout != null && smartRefreshLayout.getState() != RefreshState.None;
    }

    /**
     * Scroll distance over 60 dp. For example, with 60 dp at 180 px and a first row top of -90,
     * the result is 0.5. The sentinels give 1000/180 ≈ 5.6 (opaque) and a negative value (toolbar
     * hidden if passed to updateToolBar).
     */
    public float getScrollPercent() {
        return getScrollY() / (float) ScreenUtils.dpToPxInt(60);
    }

    /**
     * Returns 1000 while the empty layout is visible or once row 0 is no longer laid out, -1000
     * while the refresh header is pulled down, otherwise how far row 0's top has scrolled above
     * the list. It returns 0 with no list or layout manager.
     */
    public int getScrollY() {
        if (isEmptyVisible()) {
            return 1000;
        }

        if (smartRefreshLayout != null && smartRefreshLayout.getRefreshHeader() != null && smartRefreshLayout.getRefreshHeader().getView().getTranslationY() > 0)
            return -1000;

        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            View childAt = mRecyclerView.getLayoutManager().findViewByPosition(0);
            return childAt != null ? -childAt.getTop() : 1000;
        } else {
            return 0;
        }
    }

    private void onPullRefresh(RefreshLayout refreshlayout) {
        loadNewData();
    }

    private void loadNewData() {
        loadNewData(false, false);
    }

    /**
     * The in-flight merged load. Each loadNewData disposes it first, so only the latest request
     * can deliver results; the emitters check isCancelled before emitting.
     */
    Disposable subscribe;

    private void loadNewData(boolean needShow, boolean isFromSwitchChild) {

        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }

        Flowable<Object> flowableSevenDays = Flowable.create(emitter -> requestWelfareList(needShow, emitter), BackpressureStrategy.ERROR);
        // The gender is captured when the request starts. onRecommendComplete and onRecommendError
        // compare it with the current value and drop the result if the user switched gender
        // meanwhile.
        String requestSex = SexSkinUtils.getRecommendSexValue();
        Flowable<HomeRecommendDataListBean> flowableRecommend = Flowable.create(emitter -> requestRecommendData(requestSex, emitter), BackpressureStrategy.ERROR);
        Flowable<Object> flowableUserReturn = Flowable.create(emitter -> requestUserReturnState(emitter), BackpressureStrategy.ERROR);

        OnNext onNext = new OnNext();

        Consumer<Throwable> onError = throwable -> onRecommendError(requestSex, throwable);
        Action onComplete = () -> onRecommendComplete(onNext, requestSex);

        // merge completes only after all three sources complete, so onRecommendComplete runs once
        // with everything OnNext collected. A recommend error ends the merge early through
        // onRecommendError. subscribeOn the main thread makes the emitter lambdas start their
        // requests there.
        subscribe = Flowable.merge(flowableSevenDays, flowableRecommend, flowableUserReturn)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete);
    }

    /**
     * Emits no item. It completes when UserReturnHelper calls back, and the merged load waits for
     * that.
     */
    private void requestUserReturnState(FlowableEmitter<Object> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }
        UserReturnHelper.request(this, () -> {
            emitter.onComplete();
        });
    }

    /**
     * Completes without a request in child mode. Unless needShow is set, it also completes without
     * a request when logged out, when the server disabled the gift, or after an empty list this
     * session. Welfare errors complete instead of failing, so they never block the recommend data.
     */
    private void requestWelfareList(boolean needShow, FlowableEmitter<Object> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        if (ChildModeManager.getInstance().isChildModeOn()) {
            emitter.onComplete();
            return;
        }


        if (!needShow && (!LoginHelper.isLogin() || !isShowSevenDaysWelfare || !shouldRequestSevenDaysWelfare)) {
            emitter.onComplete();
            return;
        }

        signService.fetchWelfareList(new ParserSubscriber<WelfareListBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                if (emitter.isCancelled()) {
                    return;
                }

                emitter.onComplete();
            }

            @Override
            protected void onSuccess(@NonNull WelfareListBean data, CodeMsgBean status) {
                // The VIP dialog is queued only when the emitter is still live, after the data
                // reaches OnNext and before completion.
                if (!emitter.isCancelled()) {
                    emitter.onNext(data);
                    if (data.firstOpenVipWelfare) {
                        BaseDialog dialog = LocalImageDialog.newInstance(R.mipmap.ic_register_vip_welfare);
                        dialog.setCanceledOnTouchOutside(false);
                        DialogQueue.getInstance().add(dialog).show();
                    }
                    emitter.onComplete();
                }

                // Runs even when the load was cancelled, so the first-day auto check-in is not
                // tied to the page load.
                SevenGiftFirstDayCheckInDialog.autoCheckInFirstDay(signService, data);
            }
        });

    }


    /**
     * Unlike the welfare source, errors here go to onError, which aborts the merge and routes to
     * onRecommendError. The cancellation checks keep a disposed load from emitting.
     */
    private void requestRecommendData(String recommendSexValue, FlowableEmitter<HomeRecommendDataListBean> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }
        homeService.getRecommendList(new ParserSubscriber<HomeRecommendDataListBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                if (emitter.isCancelled()) {
                    return;
                }
                emitter.onError(ex);
            }

            @Override
            protected void onSuccess(@NonNull HomeRecommendDataListBean data, CodeMsgBean status) {
                if (emitter.isCancelled()) {
                    return;
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }, recommendSexValue);
    }

    /**
     * The refresh spinner always stops. A missing or empty list falls back to the cache. If the
     * server's child-mode flag differs from the local one, only the mode is updated and nothing is
     * shown. Otherwise the list is shown only if the gender is unchanged since the request.
     */
    private void onRecommendComplete(OnNext onNext, String requestSex) throws Exception {
        smartRefreshLayout.finishRefresh();
        if (onNext.recommendDataListBean == null || onNext.recommendDataListBean.mDataList.isEmpty()) {
            loadFromCacheError(null);
        } else {
            if (ChildModeManager.getInstance().isChildModeOn() != onNext.recommendDataListBean.isChildMode) {
                ChildModeManager.getInstance().setChildMode(onNext.recommendDataListBean.isChildMode);
            } else {
                if (!TextUtils.isEmpty(requestSex) && requestSex.equals(SexSkinUtils.getRecommendSexValue())) {
                    mRecyclerView.post(() -> showRecommendData(onNext, requestSex));
                }
            }
        }

        // Pay-dialog images are downloaded after every load outcome; onRecommendError does the
        // same.
        smartRefreshLayout.post(() -> {
            ChapterPayDialogRecommendHelper.downloadImages();
        });
    }

    /**
     * The order matters: the footer row is appended before setHeaders and setDataList, and
     * resetUiAndSendEvent saves the cache after the list is on screen. user_type is kept for the
     * AB exposure in startPageLog.
     */
    private void showRecommendData(OnNext onNext, String requestSex){
        dismissEmpty();
        recommendDataListBean = onNext.recommendDataListBean;
        recommendDataListBean.recommendSexValue = requestSex;
        recommendDataListBean.mDataList.add(AppUtils.getString(R.string.loading_recommend_end));
        setHeaders(recommendDataListBean, onNext.welfareListBean);
        mAdapter.setDataList(recommendDataListBean.mDataList);
        mAdapter.notifyDataSetChanged();
        resetUiAndSendEvent(recommendDataListBean);
        user_type = recommendDataListBean.user_type;
    }

    private void resetUiAndSendEvent(HomeRecommendDataListBean listBean) {
        resetBannerPos();
        // This fragment also listens on the bus, so the event comes back to handleRxEvent and
        // updates the check-in image.
        RxBus.post(new EventCheckIn().setEventType(listBean.hasChecked));
        addExposure();
        saveCache(listBean);
    }

    /**
     * Child-mode data is never cached. cacheObj is wrapped in a code/message/data object before
     * saving; when cacheObj is null nothing is written. The work runs on the io scheduler and its
     * result and errors are ignored.
     */
    @SuppressLint("CheckResult")
    private void saveCache(HomeRecommendDataListBean dataListBean) {
        if (ChildModeManager.getInstance().isChildModeOn()) {
            return;
        }

        Observable.create(emitter -> {
            try {
                if (dataListBean.cacheObj != null) {
                    JSONObject object = new JSONObject();
                    object.put("code", 1);
                    object.put("message", "ok");
                    object.put("data", dataListBean.cacheObj);
                    ApiCacheHelper.savePageData(object.toString(), HomeRecommendDataListBean.class);
                }
                emitter.onNext("1");
                emitter.onComplete();
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(data -> {
                }, throwable -> {
                });
    }

    /**
     * Each refresh resets the home exposure session and resumes banner, ad and recommend tracking
     * against the new rows.
     */
    private void addExposure() {
        ExposureManager.getInstance().onHomePageRefreshRelease();
        ExposureManager.getInstance().onPageResume("home_exposure_banner");
        ExposureManager.getInstance().onPageResume("home_exposure_ad", mRecyclerView);
        ExposureManager.getInstance().onPageResume("home_exposure_recommend", mRecyclerView);
    }

    private void resetScrollDy() {
        scrollDy = 0;
        lastDy = 0;
    }

    /**
     * The current list is kept, with a toast, only when it is non-empty and both its gender and
     * the request's gender match the current one. Example: the request was sent for gender A and
     * the user switched to B before the failure; requestSex no longer matches, so the cache for B
     * is loaded instead.
     */
    private void onRecommendError(String requestSex, Throwable throwable) throws Exception {
        smartRefreshLayout.finishRefresh();
        if (recommendDataListBean != null && !recommendDataListBean.mDataList.isEmpty() && !TextUtils.isEmpty(requestSex) && requestSex.equals(SexSkinUtils.getRecommendSexValue()) && !TextUtils.isEmpty(recommendDataListBean.recommendSexValue) && recommendDataListBean.recommendSexValue.equals(requestSex)) {
            dismissEmpty();
            ToastUtils.showShort(throwable.getMessage());
        } else {
            loadFromCacheError(throwable.getMessage());
        }
        smartRefreshLayout.post(() -> {
            ChapterPayDialogRecommendHelper.downloadImages();
        });
    }

    /**
     * Collects one load's results; a field stays null if its source emitted nothing. As an inner
     * class it also updates the fragment's welfare flags, on the main thread where the merge is
     * observed.
     */
    public class OnNext implements Consumer<Object> {

        public HomeRecommendDataListBean recommendDataListBean;
        public WelfareListBean welfareListBean;

        @Override
        public void accept(@NonNull Object object) throws Exception {
            if (object instanceof WelfareListBean) {
                welfareListBean = (WelfareListBean) object;
                if (welfareListBean.welfareItemBeanList.isEmpty()) {
                    //当接口返回7日礼包为空之后，该次会话都不再请求该接口
                    shouldRequestSevenDaysWelfare = false;
                }
            } else if (object instanceof HomeRecommendDataListBean) {
                recommendDataListBean = (HomeRecommendDataListBean) object;
                // The server's flag from this response decides whether the next loadNewData
                // fetches the welfare list.
                isShowSevenDaysWelfare = recommendDataListBean.isShowSevenDaysWelfare;
            }
        }
    }

    /**
     * The banner shows only when the response has one. welfareListBean is null on the cache paths,
     * and insertWelfareList receives it as is.
     */
    private void setHeaders(HomeRecommendDataListBean recommendDataListBean, WelfareListBean welfareListBean) {
        mHeaderBanner.setData(recommendDataListBean.banner);
        mHeaderBanner.setEnabled(recommendDataListBean.banner != null);

        UserReturnHelper.update(mHeaderUserReturn);
        recommendDataListBean.insertWelfareList(mHeaderSevenGift, welfareListBean);

        recommendDataListBean.updateHistoryList(mHeaderHistory);
    }

    private void setUpSmartRefreshLayout() {

        // The big image is taken only from a NativeMainActivity host; otherwise null is passed.
        ImageView smallImageView = (getActivity() == null || !(getActivity() instanceof NativeMainActivity)) ? null : ((NativeMainActivity) getActivity()).mImgBig;

        SmartRefreshLayoutManager.setHomeRefreshConfig2(getActivity(), smartRefreshLayout, smallImageView, new TwoLevelRefreshHeader.OnTwoLevelTriggerListener() {
            @Override
            public void onTwoLevelTrigger() {
                // The drop-down ad is looked up by gender when the two-level state triggers. If it
                // exists, the app jumps to its target and logs a click; its mExtraBean is read
                // without a null check.
                String recallAd = SexSkinUtils.isBoys() ? "recommend_male_drop_down" : "recommend_female_drop_down";
                BaseRecommendItemBean popRecommend = NewRecommendListHelper.getInstance().getRecommend(recallAd);
                if (popRecommend != null) {
                    PushTransferHelper.jumpActivity(getActivity(), popRecommend.getPushBean(0));
                    new PointLogBuilder("02023005")
                            .setKeys("click_type", "id", "extraId", "url", "location")
                            .setValues(popRecommend.click_type,
                                    popRecommend.object_id,
                                    popRecommend.mExtraBean.comic_id,
                                    popRecommend.link_url, "推荐").upload();
                }
            }

            @Override
            public void onTwoLevelArrived() {
                // Runs when the header reaches the two-level state. It logs exposure of the same
                // gender-specific ad and does nothing when none is configured.
                String recallAd = SexSkinUtils.isBoys() ? "recommend_male_drop_down" : "recommend_female_drop_down";
                BaseRecommendItemBean popRecommend = NewRecommendListHelper.getInstance().getRecommend(recallAd);
                if (popRecommend != null) {
                    new PointLogBuilder("02023004")
                            .setKeys("click_type", "id", "extraId", "url", "type", "location")
                            .setValues(popRecommend.click_type,
                                    popRecommend.object_id,
                                    popRecommend.mExtraBean.comic_id,
                                    popRecommend.link_url,
                                    popRecommend != null ? "1" : "0", "推荐").upload();
                }
            }
        });
    }

    /**
     * The visible argument is the check-in state from EventCheckIn, or false on a forbidden
     * response; the update is posted to the RecyclerView's queue.
     */
    private void updateCheckImg(boolean visible) {
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                updateSignGirlState(visible);
            });
        }
    }

    /**
     * This only disables: when logged out, the seven-day gift and user-return headers are switched
     * off, and the list is refreshed only if one of them changed. Re-enabling happens through
     * setHeaders on the next load.
     */
    private void updateHeadersAfterLogin() {
        UserBean userdata = LoginHelper.getUserData();
        boolean hasLogin = userdata != null && userdata.isLogin();

        boolean flag = false;
        if (mHeaderSevenGift.isEnabled() && !hasLogin) {
            flag = true;
            mHeaderSevenGift.setEnabled(false);
        }

        if (mHeaderUserReturn.isEnabled() && !hasLogin) {
            flag = true;
            mHeaderUserReturn.setEnabled(false);
        }

        if(flag){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logged out: the sign girl always shows. Logged in: it shows when visible is false. When
     * visible is false and data exists, the check-in cover is also displayed.
     */
    private void updateSignGirlState(boolean visible) {
        if (recommendTopBannerFactory != null && recommendTopBannerFactory.myItem != null) {
            if (!LoginHelper.isLogin()) {
                recommendTopBannerFactory.myItem.setSignGirlVisible(true);
            } else {
                recommendTopBannerFactory.myItem.setSignGirlVisible(!visible);
            }

            if (!visible && recommendDataListBean != null) {
                recommendTopBannerFactory.myItem.disPLayCheckInImg(recommendDataListBean.checkInCover);
            }
        }
    }

    private void setupHomeFissionFloatBtn(EventFissionFloat event) {
        if (event.getFissionDetailBean() == null) {
            vipFissionGroup.setVisibility(View.GONE);
        } else {
            vipFissionGroup.setVisibility(View.VISIBLE);
            // 分裂的优先级最高，如果需要显示，即使有广告也要隐藏
            if (mAdContainer.getVisibility() == View.VISIBLE) {
                mAdContainer.setVisibility(View.GONE);
                ExposureManager.getInstance().detachItem("home_exposure_small_pop", popRecommend);
            }
            // The listeners capture this event, so the link and share_id come from the latest
            // event that showed the float.
            mIconFission.setOnClickListener(v -> openFissionLink(event, v));
            mFissionClose.setOnClickListener(v -> rejectFissionFloat(event, v));
        }
    }

    /**
     * Does nothing before the adapter exists; otherwise it posts updateHeadersAfterLogin.
     */
    public void removeHeaders() {
        if (mAdapter == null) {
            return;
        }

        mRecyclerView.post(() -> {
            updateHeadersAfterLogin();
        });
    }

    private void openFissionLink(EventFissionFloat event, View v) {
        // A fast repeat tap is ignored, as in the other click handlers here.
        if (ClickUtils.isFastClick()) return;
        WebViewActivity.launch(getActivity(), event.getFissionDetailBean().share_link);
    }

    private void rejectFissionFloat(EventFissionFloat event, View v) {
        if (ClickUtils.isFastClick()) return;
        vipFissionGroup.setVisibility(View.GONE);
        // The rejection is sent with the plan's share_id; the float is hidden locally first.
        VipRecallControl.getInstance().sendRejectSharePlanMessage(event.getFissionDetailBean().share_id);
    }

    /**
     * Child mode always hides the toolbar, and a negative percent hides it too. Otherwise alpha is
     * min(percent, 1). Example: 0.8 gives a background alpha of 204, which is above 0.5, so the
     * search bar goes dark and the nav entries are selected. The alpha is also stored as a tag
     * keyed by R.string.app_name.
     */
    public void updateToolBar(float percent, boolean mIsChildMode) {
        if (mToolbar != null) {
            if (mIsChildMode) {
                mToolbar.setVisibility(View.GONE);
            } else {
                if (percent >= 0) {
                    mToolbar.setVisibility(View.VISIBLE);
                    float alpha = Math.min(percent, 1f);
                    int value = (int) (255 * alpha);
                    mToolbar.getBackground().mutate().setAlpha(value);
                    mToolbar.setTag(R.string.app_name, alpha);
                    mRecommendSearchBar.setDarkMode(alpha > TOOLBAR_TRANSPARENCY_PERCENT);
                    if (alpha > TOOLBAR_TRANSPARENCY_PERCENT) {
                        mTextNavCategory.setSelected(true);
                        mTextNavRank.setSelected(true);
                        mTextNavShop.setSelected(true);
                    } else {
                        mTextNavCategory.setSelected(false);
                        mTextNavRank.setSelected(false);
                        mTextNavShop.setSelected(false);
                    }
                } else {
                    mToolbar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Autoplay is started in startPageLog and stopped in stopPageLog; nothing happens while the
     * banner row is unbound.
     */
    private void toggleBanner(boolean play) {
        if (recommendTopBannerFactory != null && recommendTopBannerFactory.myItem != null) {
            recommendTopBannerFactory.myItem.toggleBannerAutoPLay(play);
        }
    }

    /**
     * Called after each shown network load, so the banner position resets for the new banner data.
     */
    private void resetBannerPos() {
        if (recommendTopBannerFactory != null && recommendTopBannerFactory.myItem != null) {
            recommendTopBannerFactory.myItem.resetLastPos();
        }
    }

    /**
     * On page start: banner autoplay, check-in state, a single AB exposure if any row is a
     * home-activity item, the guide view, the queued dialogs when the host uses delayInit, the
     * header re-check, the shop entry visibility from the menu setting, and the seven-day gift
     * refresh.
     */
    @Override
    public void startPageLog() {
        super.startPageLog();
        toggleBanner(true);

        CheckInStateUtils.requestCheckInState(false);
        // The loop breaks at the first matching row, so the exposure is logged at most once per
        // start.
        if (recommendDataListBean != null && !recommendDataListBean.mDataList.isEmpty()) {
            for (Object object : recommendDataListBean.mDataList) {
                if (object instanceof HomeRecommendItemBean) {
                    if (((HomeRecommendItemBean) object).locationBean.isRecommendHomeActivity()) {
                        ABTestUtils.abTestPointLogExposure(ABTestUtils.getRecommendActivityADName(user_type));
                        break;
                    }
                }
            }
        }


        ((NativeMainActivity) getActivity()).mRecommendGuideView.showMainGuide();

        if (getActivity() instanceof NativeMainActivity) {
            if (((NativeMainActivity) getActivity()).delayInit) {
                DialogQueue.getInstance().show();
            }
        }
        removeHeaders();

        MenuSettingBean bean = MenuSettingBean.getMenuSetting("youzan_setting");
        mTextNavShop.setVisibility(bean != null && bean.getMineConfigValue().show() ? View.VISIBLE : View.GONE);

        refreshSevenGift();
    }

    /**
     * Copied from the last network response shown; it stays 0 until one arrives.
     */
    public int user_type;

    /**
     * Gender is "1" for boys and "2" otherwise; null is returned if building the JSON fails.
     */
    @Override
    public String getAttachInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("menu", "推荐");
            jsonObject.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "菜单页";
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        ((NativeMainActivity) getActivity()).mRecommendGuideView.hideMainGuide();
        // Exposure tracking and banner autoplay pause with the page.
        ExposureManager.getInstance().onHomePageStop();
        toggleBanner(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }


    @OnClick({R.id.imgAd, R.id.new_commer_welfare, R.id.imgDel, R.id.textNavCategory, R.id.textNavRank, R.id.textNavShop})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Every branch runs only after the fast-click guard.
        switch (view.getId()) {
            // Jumps to the pop ad target and logs the click. It also records an exposure at click
            // time and a click for the ad's AB test name.
            case R.id.imgAd:
                if (popRecommend != null) {
                    PushTransferHelper.jumpActivity(getActivity(), popRecommend.getPushBean(9));
                    new PointLogBuilder("02023001")
                            .setKeys("location", "click_type", "id", "extraId", "url", "update_time")
                            .setValues("homep",
                                    popRecommend.click_type,
                                    popRecommend.object_id,
                                    popRecommend.mExtraBean.comic_id,
                                    popRecommend.link_url,
                                    popRecommend.updateTime).upload();
                    ExposureManager.getInstance().attachItemWhenClick("home_exposure_small_pop", popRecommend);

                    ABTestUtils.abTestPointLogClick(ABTestUtils.getRecommendFloatAdName(popRecommend.user_type));
                }
                break;
            // Closing hides the ad. For a first-show ad the current key is stored, so
            // checkShowAdPopView keeps it hidden until the key changes.
            case R.id.imgDel:
                mAdContainer.setVisibility(View.GONE);
                if (popRecommend != null && popRecommend.first_show_status == 1) {
                    String key = SexSkinUtils.isBoys() ? "IS_SHOW_MALE_HOME_POP" : "IS_SHOW_FEMALE_HOME_POP";
                    SpUtils.getInstance().putString(key, getCurrentCheckKey());
                }

                if (popRecommend != null) {
                    new PointLogBuilder("02023002").setKeys("location", "click_type", "id", "extraId", "url", "update_time").setValues("homep",
                                    popRecommend.click_type,
                                    popRecommend.object_id,
                                    popRecommend.mExtraBean.comic_id,
                                    popRecommend.link_url,
                                    popRecommend.updateTime)
                            .upload();
                }

                break;
            case R.id.new_commer_welfare:
                PointLogBuilder.build("02023101").upload();
                LoginHelper.launch(getContext());
                break;
            // If the menu setting is missing, the exception is caught and nothing opens.
            case R.id.textNavShop:
                try {
                    MenuSettingBean bean = MenuSettingBean.getMenuSetting("youzan_setting");
                    YouzanActivity.start(getContext(), bean.getMineConfigValue().click_url);
                } catch (Exception e) {
                }
                break;
            case R.id.textNavRank:
                HomeRankActivity.launch(getContext(), "推荐");
                new PointLogBuilder("02021001").setKeys("tab", "location").setValues("list", "推荐").upload();
                break;
            case R.id.textNavCategory:
                HomeCategoryActivity.launch(getContext(), false, "推荐");
                new PointLogBuilder("02021001").setKeys("tab", "location").setValues("class", "推荐").upload();
                break;
        }
    }

    /**
     * Returns null without a recommend. Users in the B group of the ad's AB test get
     * image_ext_url; everyone else gets image_url.
     */
    private String getPopImgUrl(BaseRecommendItemBean recommend) {
        String imgUrl = null;
        if (recommend != null) {
            imgUrl = recommend.image_url;
            if (ABTestUtils.isB(ABTestUtils.getRecommendFloatAdName(recommend.user_type))) {
                imgUrl = recommend.image_ext_url;
            }
        }
        return imgUrl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the home exposure session when the view is torn down.
        ExposureManager.getInstance().onHomePageRelease();
    }

    /**
     * Visible with a URL loads the image: a failed load hides the container, and a finished load
     * shows it only when the fission float is hidden. A first-show ad stores its key on display,
     * so it appears once per key. Otherwise the container is hidden and the exposure detached.
     */
    private void showPop(boolean visible, BaseRecommendItemBean recommend) {
        String imgUrl = getPopImgUrl(recommend);
        if (visible && !TextUtils.isEmpty(imgUrl)) {
            Glide.with(getActivity()).load(imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mAdContainer.setVisibility(View.GONE);
                            ExposureManager.getInstance().detachItem("home_exposure_small_pop", recommend);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // 防止出现和分裂的浮层重叠
                            if (vipFissionGroup.getVisibility() != View.VISIBLE) {
                                mAdContainer.setVisibility(View.VISIBLE);
                                ExposureManager.getInstance().onPageResume("home_exposure_small_pop");
                                ExposureManager.getInstance().attachItem("home_exposure_small_pop", recommend);

                                if (recommend != null && recommend.first_show_status == 1) {
                                    String key = SexSkinUtils.isBoys() ? "IS_SHOW_MALE_HOME_POP" : "IS_SHOW_FEMALE_HOME_POP";
                                    SpUtils.getInstance().putString(key, getCurrentCheckKey());
                                }
                            }
                            // Returning false in both callbacks leaves Glide's normal handling in
                            // place, so the image is still set into mImgAd.
                            return false;
                        }
                    })
                    .into(mImgAd);
        } else {
            ExposureManager.getInstance().detachItem("home_exposure_small_pop", recommend);
            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Header data changes need a full refresh because notify-on-change is off.
     */
    private void refreshUserReturnHeader() {
        UserReturnHelper.update(mHeaderUserReturn);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void failedLayout(String msg) {
        // After the base failure view, the welfare entry is shown again for logged-out users (dy
        // 0) and the toolbar is recomputed; getScrollY now reports 1000 if the empty layout is
        // visible.
        super.failedLayout(msg);
        updateNewCommerWelfare(0);
        updateToolbarAndStatusBar();
    }

    @Override
    protected void failedLayout(ApiException exception) {
        super.failedLayout(exception);
        updateNewCommerWelfare(0);
        updateToolbarAndStatusBar();
    }

    @Override
    public void refreshIfNeeded() {
        // Only acts while the fragment is visible; autoRefresh then reaches loadNewData through
        // the refresh listener.
        if (isFragmentVisible()) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }

            if (smartRefreshLayout != null) {
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    private void updateChildMode(boolean isChildMode, boolean forceRefresh) {
        updateToolbarAndStatusBar();
        // A forced switch drops the shown data and the adapter list, shows the loading layout and
        // reloads with the new mode; the refresh header is also rebuilt.
        if (forceRefresh) {
            recommendDataListBean = null;
            if (mAdapter != null) {
                mAdapter.setDataList(null);
                mAdapter.notifyDataSetChanged();
            }

            loadinglayout(isChildMode ? 0 : 39);
            loadNewData(false, true);
            setUpSmartRefreshLayout();
        }

        if (isChildMode) {
            this.childModeView.setVisibility(View.VISIBLE);
            this.groupRightRecommend.setVisibility(View.GONE);
            // The child-mode view is padded by the status bar plus the parent's tab height, so its
            // content starts below both.
            int topPadding = StatusBarUtils.getStatusBarHeight(getContext()) + getResources().getDimensionPixelOffset(R.dimen.recommend_parent_tab_height);
            this.childModeView.setPadding(0, topPadding, 0, 0);
            this.childModeView.findViewById(R.id.btnChildMode).setOnClickListener(v -> openChildModePassword(v));
        } else {
            this.groupRightRecommend.setVisibility(View.VISIBLE);
            this.childModeView.setVisibility(View.GONE);
        }
    }

    private void openChildModePassword(View v) {
        if (ClickUtils.isFastClick()) return;
        ChildPswActivity.newInstance(getContext(), ChildPswActivity.MODE_CLOSE_PSW);
    }


    @Override
    protected void dismissEmpty() {
        // Each time the list replaces the empty view, the welfare entry is reset and the toolbar
        // is recomputed on a posted message.
        super.dismissEmpty();
        updateNewCommerWelfare(0);
        mRecyclerView.post(() -> {
            refreshToolbarAndStatusBar();
        });
    }

    public void updateToolbarAndStatusBar() {
        Fragment fragment = getParentFragment();
        // Does nothing unless the parent is a RecommendParentFragment; that parent does the actual
        // toolbar work.
        if (fragment instanceof RecommendParentFragment) {
            ((RecommendParentFragment) fragment).updateToolbarAndStatusBar();
        }
    }

    private void refreshToolbarAndStatusBar() {
        updateToolbarAndStatusBar();
    }

    /**
     * Logged in: always hidden. Logged out: shown while the empty layout is visible or when dy is
     * 0 or negative (scrolling up or a reset); hidden when scrolling down.
     */
    private void updateNewCommerWelfare(int dy) {
        if (LoginHelper.isLogin()) {
            newCommerWelfare.setVisibility(View.GONE);
        } else if (mEmptyLayoutView.isVisible()) {
            newCommerWelfare.setVisibility(View.VISIBLE);
        } else if (dy <= 0) {
            newCommerWelfare.setVisibility(View.VISIBLE);
        } else {
            newCommerWelfare.setVisibility(View.GONE);
        }
    }

    private void refreshSevenGift() {
        // Only refreshes a gift header that is already showing; a disabled header waits for the
        // next full load.
        if (mHeaderSevenGift == null || !mHeaderSevenGift.isEnabled()) {
            return;
        }

        signService.fetchWelfareList(new ParserSubscriber<WelfareListBean>() {
            @Override
            protected void onSuccess(@NonNull WelfareListBean data, CodeMsgBean status) {
                // The old data object is kept to find the row's position. An empty list hides the
                // header and stops further welfare requests this session.
                Object object = mHeaderSevenGift.getData();
                if (data.welfareItemBeanList.isEmpty()) {
                    mHeaderSevenGift.setEnabled(false);
                    shouldRequestSevenDaysWelfare = false;
                } else {
                    mHeaderSevenGift.setData(data);
                }
                // Only the gift row is refreshed when it is found; otherwise the whole list is
                // refreshed.
                int position = mAdapter.getHeaderItemList().indexOf(object);
                if(position >= 0){
                    mAdapter.notifyItemChanged(position);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {

            }
        });
    }

    @Override
    protected void loadinglayout() {
        super.loadinglayout();
        // Like the failure overrides, this keeps the welfare entry and toolbar in step with the
        // loading view.
        updateNewCommerWelfare(0);
        updateToolbarAndStatusBar();
    }

    @Override
    protected void loadinglayout(@NonNull int state) {
        super.loadinglayout(state);
        updateNewCommerWelfare(0);
        updateToolbarAndStatusBar();
    }

    @Override
    public void onRetry() {
        // Uses the same loading layout choice as configViews before reloading.
        loadinglayout(ChildModeManager.getInstance().isChildModeOn() ? 0 : 39);
        loadNewData();
    }

    /**
     * Returns false for a null item or when a cached list for the location was applied locally.
     * Returns true when a network request was started; that result arrives later through
     * notifyItemChanged at the same position.
     */
    private boolean requestWhenReplace(HomeRecommendItemBean item, int position) {
        if (item == null) {
            return false;
        }

        String locationEn = item.locationBean.location_en;
        List<HomeRecommendSubItemBean> list = locationMap.get(locationEn);
        if (list != null && !list.isEmpty()) {
            // Each replace increments clickReplaceCount, whether the list comes from the cache or
            // the network.
            item.clickReplaceCount ++;
            item.replaceSubList(list);
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(position);
            }
            return false;
        }

        // The request sends the location, the current number of sub items, the gender and the row
        // position. A successful non-empty response swaps the sub list and is cached in
        // locationMap for later replaces.
        homeService.getRecommendList(new ParserSubscriber<HomeRecommendReplaceBean>() {
            @Override
            protected void onSuccess(@NonNull HomeRecommendReplaceBean data, CodeMsgBean status) {
                if (data != null && !data.subItemBeanList.isEmpty()) {
                    item.clickReplaceCount ++;
                    item.replaceSubList(data.subItemBeanList);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(position);
                    }
                    locationMap.put(item.locationBean.location_en, data.subItemBeanList);
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                ToastUtils.showShort(ex.getMessage());
                // On failure the row is refreshed anyway, so its view returns to a normal state
                // after the click.
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(position);
                }
            }
        }, item.locationBean.location_en, true, item.mRecommendSubItemList.size(), SexSkinUtils.getGender(), position);

        return true;
    }
}

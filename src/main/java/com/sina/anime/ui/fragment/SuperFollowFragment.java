/*
 * Hosts a two-page ViewPager under a collapsing app bar and keeps the page, the title row and the
 * fast-back button in step with the child pages. configViews reads the start page from the
 * arguments and wires listeners, but the pager adapter is only built in onFirstLoadFragment, so
 * getCurrentFragment returns null until then and the fast-back methods report false or do nothing.
 * App bar offset changes tell both children whether the bar is fully expanded, and RxBus events
 * switch pages or set the first tab's badge. Becoming visible or resuming compares the app version
 * stored for the user with the current one and may show a guide dialog built from a tag request.
 */
package com.sina.anime.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.bean.active.ActiveJumpBean;
import com.sina.anime.bean.active.ActiveJumpListBean;
import com.sina.anime.bean.follow.FollowGuideLabelListBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rxbus.BadgeEvent;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.dialog.FollowGuideDialog;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.UserUtils;
import com.sina.anime.utils.statistics.StatisticsUtils;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.ComicRequest;

/**
 * Implements FastBackHost by passing each call on to whichever pager page is current, so the
 * button's state always follows the page being shown.
 */
public class SuperFollowFragment extends BaseAndroidFragment implements FastBackHost {

    @BindView(R.id.aao)
    ViewPager mViewPager;
    @BindView(R.id.n2)
    ImageView mImgDownLoad;
    @BindView(R.id.t6)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.bq)
    AppBarLayout mAppbar;
    @BindView(R.id.a6w)
    ConstraintLayout topActionBar;
    @BindView(R.id.d4)
    View mBtnFastBack;
    @BindView(R.id.l1)
    ImageView mActiveImg;
    @BindView(R.id.z4)
    RelativeLayout mRootView;
    @BindView(R.id.tc)
    TextView mMinTitle1;
    @BindView(R.id.a9b)
    TextView mTvMinTitle1Badge;
    @BindView(R.id.td)
    TextView mMinTitle2;
    @BindView(R.id.a9c)
    TextView mTvMinTitle2Badge;

    private String tabTitles[];
    private BaseFragmentPagerAdapter pagerAdapter;
    private FollowFragment followFragment;
    private SuperHotFragment hotFragment;
    /**
     * Last BadgeEvent received from RxBus, kept so onPageSelected can apply its count again when
     * the user switches tabs.
     */
    public BadgeEvent tabBadgeEvent;
    private ComicRequest apiClient;

    /**
     * Absolute app bar offset in pixels, where 0 means fully expanded.
     */
    private int scrollOffset = 0;
    /**
     * Start value from the "initFollowIndex" argument. Above 100 it selects page 1, from 0 to 100
     * page 0, and the follow page gets it as an index only when it is neither -1 nor 100 or more.
     */
    private int initFollowIndex = 0;
    /** 0 追更 1 热门 */
    private int initPageIndex = 1;
    /**
     * First entry of the active-jump response; while it is null a tap on the floating image does
     * nothing.
     */
    private ActiveJumpBean activeJump;

    @Override
    protected int getLayoutId() {
        return R.layout.g2;
    }

    /**
     * Runs before the pager has an adapter, which initViewPager creates later in
     * onFirstLoadFragment.
     */
    @Override
    protected void configViews() {
        apiClient = new ComicRequest(this);
        // Without the argument the defaults stay: page 1 is shown and the follow page is created
        // with index 0.
        if(getArguments() != null
                && getArguments().containsKey("initFollowIndex")){
            initFollowIndex = getArguments().getInt("initFollowIndex");

            // Worked values: 101 gives page 1 and a follow page with no index; 100 gives page 0
            // but still no index; 5 gives page 0 with index 5.
            if(initFollowIndex > 100){
                initPageIndex = 1;
            }else{
                initPageIndex = 0;
            }

        }

        initTabsAndBackButton();

        // Only logged-out users get this early switch; initViewPager applies initPageIndex again
        // for everyone.
        if (!LoginHelper.isLogin()) {
            mViewPager.setCurrentItem(initPageIndex);
        }

        mImgDownLoad.setOnClickListener(v -> {
            // Repeated taps within the ClickUtils window are dropped before anything is logged or
            // opened.
            if (!ClickUtils.isFastClick()) {
                PointLog.upload("01", "003", "001");
                DownLoadControlActivity.launch(getActivity(), DownLoadControlAdapter.FROM_SUPER_FOLLOW);
            }
        });

        subscribeRxBus();
        loadActiveJump();

        setupAppBar();
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    /**
     * 加载活动信息，信息不为空时显示悬浮窗
     */
    private void loadActiveJump(){
        // The "activity_gif" request runs once per configViews; the floating image is shown only
        // from its response.
        apiClient.getActiveJump(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                onLoaded((ActiveJumpListBean) parser, result);
            }

            protected void onLoaded(ActiveJumpListBean jumpBean, CodeMsgBean resultMsg) {
                // A null or empty list returns without touching the image or activeJump.
                List<ActiveJumpBean> activeJumps = jumpBean.jumpBeans;
                if(activeJumps == null || activeJumps.size() <= 0){
                    return;
                }

                // Only the first entry is used, and the image is made visible only when its
                // image_ext_url is non-empty.
                activeJump = activeJumps.get(0);
                String imgUrl = activeJump.image_ext_url;
                if(!TextUtils.isEmpty(imgUrl)){
                    mActiveImg.setVisibility(View.VISIBLE);
                    // DiskCacheStrategy.DATA keeps the downloaded source data on disk for later
                    // loads.
                    Glide.with(getActivity()).load(imgUrl).diskCacheStrategy(
                            DiskCacheStrategy.DATA)
                            .into(mActiveImg);
                }
            }

            @Override
            protected void onError(ApiException exception) {
                mActiveImg.setVisibility(View.GONE);
            }
        }, "activity_gif");
    }

    private void subscribeRxBus() {
        // Every event on the default bus reaches this consumer; only ResponseStatus and BadgeEvent
        // are handled and others are ignored.
        addDisposable(RxBus.getDefault().subscribe((Consumer<Object>) event -> {
            if (event instanceof ResponseStatus) {
                // Acts only on code 10004: unless page 1 is showing it switches to initPageIndex,
                // and it always expands the app bar with animation.
                if (((ResponseStatus) event).getCode() != 10001 && ((ResponseStatus) event).getCode() == 10004) {
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(initPageIndex);
                    }
                    setAppBarExpandedAnimated(true);
                }
            } else if (event instanceof BadgeEvent) {
                tabBadgeEvent = (BadgeEvent) event;
                // The first tab's badge is hidden while the follow page is current; otherwise it
                // shows whenever the count is positive.
                updateBadge(0, getCurrentFragment() instanceof FollowFragment ? 0 : tabBadgeEvent.getCount());
            }
        }));
    }

    private void initTabsAndBackButton() {
        // initViewPager reads entries 0 and 1, so this array needs at least two titles.
        tabTitles = getResources().getStringArray(R.array.a_);
        mBtnFastBack.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                // A tap asks the current page to refresh through setRefreshing(true), which does
                // nothing before the adapter exists.
                setRefreshing(true);
            }
        });
    }

    private void setupAppBar() {
        mAppbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // AppBarLayout reports 0 or negative offsets as it collapses, so the absolute value is
            // the number of pixels collapsed.
            scrollOffset = Math.abs(verticalOffset);
            // Only a fully expanded bar enables the children; any collapse, even 1 pixel, disables
            // them.
            if (scrollOffset <= 0) {
                dispatchScrollState(true);
            } else {
                dispatchScrollState(false);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上让出状态栏高度
            // The cast requires the root view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
            mRootView.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateBadge(final int index, final int clickCount) {
        if (index == 0) {
            if (clickCount > 0) {
                mTvMinTitle1Badge.setVisibility(View.VISIBLE);
            } else {
                mTvMinTitle1Badge.setVisibility(View.GONE);
            }
        } else {
            if (clickCount > 0) {
                mTvMinTitle2Badge.setVisibility(View.VISIBLE);
            } else {
                mTvMinTitle2Badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabling is posted with a 100 ms delay and disabling with none. Both run on the looper of
     * the thread that builds the Handler, and children not yet created are skipped.
     */
    private void dispatchScrollState(final boolean shouldChildEnable) {
        new Handler().postDelayed(() -> {
            if (followFragment != null) {
                followFragment.setIsRefresh(shouldChildEnable);
            }
            if (hotFragment != null) {
                hotFragment.setChildrenFastBack(shouldChildEnable);
            }
        }, shouldChildEnable ? 100 : 0);
    }

    private void updateTitleColors() {
        // Opaque black marks the selected title and opaque light grey (204, 204, 204) the other.
        int titleColorSelect = Color.argb(255, 0, 0, 0);
        int titleColorNormal = Color.argb(255, 204, 204, 204);
        if (mViewPager.getCurrentItem() == 0) {
            mMinTitle1.setTextColor(titleColorSelect);
            mMinTitle2.setTextColor(titleColorNormal);
        } else {
            mMinTitle1.setTextColor(titleColorNormal);
            mMinTitle2.setTextColor(titleColorSelect);
        }
    }

    @OnClick({R.id.tc, R.id.td})
    public void titleClick(View v) {
        // Clicks arrive through the binding class's debouncing listeners; switching the item lets
        // onPageSelected update colors, badge and fast-back.
        if (v.getId() == R.id.tc) {
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.td) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void initViewPager() {
        // If this runs again, the old adapter's fragments are cleared before the new adapter
        // replaces it.
        if (pagerAdapter != null) pagerAdapter.clearFragment();
        // Each child is created once and cached in a field, so getItem returns the same instance
        // every time; position 0 is the follow page and every other position the hot page.
        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), tabTitles) {
            @Override
            public Fragment getItem(int position) {
                BaseAndroidFragment fragment;
                switch (position) {
                    case 0:
                        if (followFragment == null) {
                            if(initFollowIndex == -1 || initFollowIndex >= 100){
                                followFragment = FollowFragment.newInstance();
                            }else {
                                followFragment = FollowFragment.newInstance(initFollowIndex);
                            }

                        }
                        fragment = followFragment;
                        break;
                    default:
                        if (hotFragment == null) {
                            hotFragment = SuperHotFragment.newInstance();
                        }
                        fragment = hotFragment;
                        break;
                }
                return fragment;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // With two pages a limit of 1 keeps both pages alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mMinTitle1.setText(tabTitles[0]);
        mMinTitle2.setText(tabTitles[1]);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes fast-back visibility and title colors before letting the newly shown
                // child react.
                updateFastBack();
                updateTitleColors();
                if (position == 0) {//追更
                    if(followFragment != null){
                        followFragment.onTabChanged();
                    }
                } else {
                    if(hotFragment != null){
                        hotFragment.updateParentBadge();
                    }
                }
                // The badge shows the stored count only while the hot page is current: with count
                // 3, page 1 shows it and moving to page 0 hides it.
                Fragment fragment = getCurrentFragment();
                if (tabBadgeEvent != null && tabBadgeEvent.getCount() > 0 && fragment instanceof SuperHotFragment) {
                    updateBadge(0, tabBadgeEvent.getCount());
                } else {
                    updateBadge(0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager calls onPageSelected only when the item changes, so when the start page is 0
        // the explicit updateTitleColors call below sets the colors.
        mViewPager.setCurrentItem(initPageIndex);
        updateTitleColors();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Flushes the buffered follow statistics each time this fragment is hidden.
        StatisticsUtils.flushFollowLog();
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean canFastBack() {
        Fragment fragment = getCurrentFragment();
        // False before onFirstLoadFragment builds the adapter, or when the page is not a FastBackHost.
        return fragment instanceof FastBackHost && ((FastBackHost) fragment).canFastBack();
    }

    @Override
    public void setRefreshing(boolean isAnime) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FastBackHost) {
            ((FastBackHost) fragment).setRefreshing(isAnime);
        }
    }

    @Override
    public void updateFastBack() {
        Fragment fragment = getCurrentFragment();
        // The button is visible only while the current page reports canFastBack() as true.
        if (fragment instanceof FastBackHost && ((FastBackHost) fragment).canFastBack()) {
            setFastBackButtonVisible(true);
        } else {
            setFastBackButtonVisible(false);
        }
    }

    public void setFastBackButtonVisible(boolean visible) {
        if (visible) {
            FabBtnUtils.showFastBtn(mBtnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(mBtnFastBack);
        }
    }

    /**
     * Null until onFirstLoadFragment builds the adapter, and again once the binding has cleared
     * mViewPager.
     */
    private Fragment getCurrentFragment() {
        return (pagerAdapter != null && mViewPager != null) ? pagerAdapter.getFragment(mViewPager.getCurrentItem()) : null;
    }

    public void setAppBarExpandedAnimated(final boolean isExpanded) {
        // The null check keeps calls made after the binding is cleared from failing.
        if (mAppbar != null) {
            mAppbar.setExpanded(isExpanded, true);
        }
    }

    /**
     * Runs when the hosting pager shows or hides this tab; the status bar and version checks
     * happen before the superclass records the hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The cast requires the host activity to be a BaseActivity.
        if (isVisibleToUser && UserUtils.needRefresh() && getActivity() != null) {
            ((BaseActivity) getActivity()).setStatusBar(true);
        }

        if(isVisibleToUser && LoginHelper.isLogin()){
            checkVersionUpdate();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint() && LoginHelper.isLogin()){
            checkVersionUpdate();
        }
    }

    /**
     * 当前版本高于该用户记录的版本时，请求“关注指南”
     */
    private void checkVersionUpdate(){
        // The stored key includes the user id, so each account keeps its own version; a missing
        // key reads as 0, so any positive current version requests the guide.
        String userId = LoginHelper.getUserId();
        long oldVersionCode = SpUtils.getInstance().getLong("last_version_and_userid" + userId, 0L);
        long versionCode = AppUtils.getVersionCode();
        if(versionCode > oldVersionCode) {
            loadFollowGuide();
        }
    }

    /**
     * 请求“标签列表”
     */
    private void loadFollowGuide(){
        // setUserVisibleHint can run before configViews, so the client is created here if
        // configViews has not done it yet.
        if(apiClient == null){
            apiClient = new ComicRequest(this);
        }

        // The parameter sent depends on SexSkinUtils.isBoys(): "1" when true, "3" otherwise.
        apiClient.getRecommendTags(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                onLoaded((FollowGuideLabelListBean) parser, result);
            }

            protected void onLoaded(FollowGuideLabelListBean followGuideLabelListBean, CodeMsgBean resultMsg) {
                // A null bean or fewer than 8 labels shows nothing; otherwise the dialog goes on
                // the child fragment manager under a fixed tag.
                if(followGuideLabelListBean == null || followGuideLabelListBean.beanList.size() < 8){
                    return;
                }

                FollowGuideDialog.newInstance(followGuideLabelListBean).show(getChildFragmentManager(), "FollowGuideDialog");
            }

            @Override
            protected void onError(ApiException exception) {
            }
        }, SexSkinUtils.isBoys() ? "1" : "3");
    }

    @OnClick({R.id.l1})
    public void onViewClicked(View view) {
        // Fast repeated taps are dropped before any jump is started.
        if(ClickUtils.isFastClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.l1:
                if(activeJump != null){
                    // Click type 3 passes the extra bean's comic and chapter ids; every other type
                    // passes object_id in both id slots. Either way the click is then logged with
                    // the title and link.
                    if(3 == activeJump.click_type){
                        PushTransferHelper.jumpActivity(getActivity(), PushBean
                                .setValue(activeJump.click_type, "", activeJump.extraBean.comic_id, activeJump.link_url, activeJump.extraBean.chapter_id, 7));
                    }else{
                        PushTransferHelper.jumpActivity(getActivity(), PushBean
                                .setValue(activeJump.click_type, "", activeJump.object_id, activeJump.link_url, activeJump.object_id, 7));
                    }
                    PointLog.upload(new String[]{"title", "link_url"}, new Object[]{activeJump.title, activeJump.link_url}, "01", "018", "001");
                }
                break;
        }
    }

    public void setTopBarScrollable(boolean isScrollable){
        // Scrollable means the bar scrolls away with the content and comes back on any downward
        // scroll (enter-always); flags of 0 pin it in place.
        AppBarLayout.LayoutParams localLayoutParams = (AppBarLayout.LayoutParams) topActionBar.getLayoutParams();
        if(isScrollable){
            localLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }else{
            localLayoutParams.setScrollFlags(0);
        }
        topActionBar.setLayoutParams(localLayoutParams);
    }

    /**
     * 子页的列表滚动时重新判断回到顶部按钮的显隐
     */
    public void attachRecyclerView(RecyclerView recyclerView, Fragment child) {
        // Each call adds a listener, and every scroll step re-checks the fast-back button through
        // the current page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateFastBack();
            }
        });
    }

    public void setAppBarExpanded(boolean isExpanded){
        // Uses AppBarLayout's default animation choice, unlike setAppBarExpandedAnimated, which
        // always animates.
        if(mAppbar != null){
            mAppbar.setExpanded(isExpanded);
        }
    }

    @Override
    public void onFirstLoadFragment() {
        initViewPager();
        super.onFirstLoadFragment();
    }
}

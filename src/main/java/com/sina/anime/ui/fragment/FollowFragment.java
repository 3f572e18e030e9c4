/*
 * Hosts the follow section: a title bar with edit controls over a tabbed ViewPager. Page 0 of the
 * pager is a FanFragment and every other page is a BlogAuthorFragment. Setup runs in two steps:
 * configViews reads the one-time start tab, and onFirstLoadFragment, which runs lazily, subscribes
 * to RxBus and then builds the pager. A ResponseStatus event can move the pager back to initIndex
 * and reload a child page, and a stored EventFollowDot makes a tab switch reload a page that has
 * pending updates. Login state decides whether the tabs are shown and swipeable, and the edit
 * state is copied into the FanFragment.
 */
package com.sina.anime.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.base.behavior.Switchable;
import com.sina.anime.bean.active.ActiveJumpBean;
import com.sina.anime.control.ViewPagerUtils;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.utils.tu.PointLogFollowUtils;
import com.sina.anime.view.NoSlideViewPager;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;

import app.api.ComicRequest;

public class FollowFragment extends BaseAndroidFragment implements Refreshable, Switchable {

    @BindView(R.id.viewPager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.tab)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.tvComplete)
    public TextView tvComplete;
    @BindView(R.id.tab_group)
    public ConstraintLayout tabGroup;
    /**
     * The last update marker received. It is null until an EventFollowDot arrives, and while it is
     * null, switching tabs triggers no reload.
     */
    public EventFollowDot followDot;
    private String topAdImageUrl;
    @BindView(R.id.id_active_img)
    public ImageView mActiveImg;
    @BindView(R.id.imgFollDel)
    public ImageView mImgDel;
    @BindView(R.id.title)
    public TextView mTitleView;
    private ActiveJumpBean activeJumpBean;
    public BaseFragmentPagerAdapter fragmentPagerAdapter;
    private String[] tabArray;

    private BlogAuthorFragment blogAuthorFragment;
    private FanFragment fanFragment;
    /**
     * Whether page selections are saved under KEY_COMIC_OR_BLOG. visibilityViewPagerAndTab clears
     * this flag while logged out, so pages selected during that time are not stored.
     */
    private boolean isReset = true;
    /**
     * The tab to show at setup and to return to after a matching ResponseStatus. It is set from
     * the arguments, by page selection and by switchPager.
     */
    public int initIndex = 0;
    private ComicRequest comicService;

    private static final String KEY_COMIC_OR_BLOG = "key_comic_or_blog";

    /**
     * 点击tab
     *
     * @param position
     */
    private void onTabSelected(int position) {
        if (position == mViewPager.getCurrentItem()) {
            return;
        }
        requestDataBecauseFollowDot(position);
    }

    private void onRxEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus) {
            ResponseStatus responseStatus = (ResponseStatus) event;
            // Code 10004 skips the page jump and getActives. The tab and pager visibility below is
            // still updated for every ResponseStatus.
            if (responseStatus.getCode() != 10004) {
                // Only a status whose message equals this class's simple name moves the pager back
                // to initIndex and reloads that page.
                if (TextUtils.equals(FollowFragment.class.getSimpleName(), responseStatus.getMessage())) {//更新fragment
                    mViewPager.setCurrentItem(initIndex);
                    refreshchildFragment(initIndex);
                }
                getActives();
            }
            visibilityViewPagerAndTab(initIndex);
        } else if (event instanceof EventFollowDot) {
            followDot = null;
            // Kept for requestDataBecauseFollowDot, which reads its per-page counts on later tab
            // switches.
            followDot = (EventFollowDot) event;
            LogUtils.d("dot", "FollowFragment rx " + followDot.toString());
            changeBadgeNumber(0, followDot.getComicNum());
        }
    }

    private void initFragment() {
        ViewPagerUtils.fix(getChildFragmentManager(), mViewPager);
        tabArray = getResources().getStringArray(R.array.follow);
        // getItem stores each page in a field so that requestDataBecauseFollowDot, setEditState
        // and setIsRefresh can reach it. Every position other than 0 maps to the
        // BlogAuthorFragment, and each getItem call resets the edit controls to non-edit mode.
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), tabArray) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    if (fanFragment == null) {
                        fanFragment = FanFragment.newInstance();
                    }
                    setEditState(false);
                    return fanFragment;
                } else {
                    if (blogAuthorFragment == null) {
                        blogAuthorFragment = BlogAuthorFragment.newInstance();
                    }
                    setEditState(false);
                    return blogAuthorFragment;
                }
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);
        smartTabLayout.setViewPager(mViewPager);
        // With a limit of 1, the pages next to the current one stay alive, so switching between
        // neighbouring tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(1);

        smartTabLayout.getTabAt(0).findViewById(R.id.tv_badge_num);
        mViewPager.setCurrentItem(initIndex);
        // Applies the login state for page 0. While logged out, the pager is held there, swiping
        // is off and the tabs are hidden.
        visibilityViewPagerAndTab(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d("dot", "FollowFragment onPageSelected");
                // While logged out, isReset is false, so the selected position is not written to
                // preferences.
                if (isReset) {
                    SpUtils.getInstance().putInt(KEY_COMIC_OR_BLOG, position);
                    isReset = true;
                }
                // The delete icon can appear only on page 0. Other pages hide both edit controls
                // through setDelIsVisible(false).
                if (position == 0) {
                    setDelIsVisible(true);
                } else {
                    setDelIsVisible(false);
                }
                // Remembered so that a later matching ResponseStatus returns the pager to this
                // page.
                initIndex = position;
                /*直接加入最后的查询*/
                requestDataBecauseFollowDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        smartTabLayout.setOnTabClickListener(position -> {
            onTabSelected(position);
        });
        WeiBoAnimeApplication.gContext.isFollowInited = true;
        sendDotBus();
    }

    private void initRxBus() {
        addDisposable(RxBus.getInstance().subscribe(event -> onRxEvent(event)));
    }

    public static FollowFragment newInstance() {
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void refreshchildFragment(int position) {
        // Only a BlogAuthorFragment page is reloaded, with loadData(1). Any other page is left as
        // it is.
        if (fragmentPagerAdapter != null) {
            Fragment fragment = fragmentPagerAdapter.getFragment(position);
            if (fragment instanceof FanFragment) {
            } else if (fragment instanceof BlogAuthorFragment) {
                ((BlogAuthorFragment) fragment).loadData(1);
            }
        }
    }

    /**
     * 收到标志后开始更新数据
     *
     * @param position
     */
    private void requestDataBecauseFollowDot(int position) {
        // A reload happens only when a dot is stored, its count for that page is above zero and
        // the page's fragment exists. For example, a comic count of 3 at position 0 shows the
        // FanFragment refresh indicator and calls loadData(1, false). A count of 0 leaves the page
        // alone.
        if (followDot != null) {
            /*漫画*/
            if (position == 0) {
                if (followDot.getComicNum() > 0 && fanFragment != null) {
                    /*漫画有更新*/
                    fanFragment.mXRecyclerView.setViewRefreshingOnly();
                    fanFragment.loadData(1, false);
                }
            } else if (position == 1) {
                /*作者 -> 网络请求*/
                if (followDot.getBlogAuthorNum() > 0 && blogAuthorFragment != null) {
                    blogAuthorFragment.mXRecyclerView.setViewRefreshingOnly();
                    blogAuthorFragment.loadData(1);
                }
            }
        }
    }

    private void getActives() {

    }

    /**
     * 发送红点数据的广播
     */
    private void sendDotBus() {
        // Replays the cached dot through RxBus. Nothing is sent when no dot has been cached yet.
        if (WeiBoAnimeApplication.gContext.cacheFollowDot != null) {
            LogUtils.d("dot", "FollowFragment onHeaderViewResume");
            WeiBoAnimeApplication.gContext.cacheFollowDot.sendRxBus();
        }
    }

    @SuppressLint("SetTextI18n")
    public void changeBadgeNumber(int bookNumber, int blogNumber) {

    }

    private void visibilityViewPagerAndTab(int pos) {
        // Logged in: swiping is allowed, selections are saved and the tabs are shown. Logged out:
        // the pager is held on pos, swiping is off and the tab group is gone.
        if (LoginHelper.isLogin()) {
            mViewPager.setScanScroll(true);
            isReset = true;
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            isReset = false;
            mViewPager.setCurrentItem(pos);
            mViewPager.setScanScroll(false);
            tabGroup.setVisibility(View.GONE);
        }
    }


    @Override
    protected void configViews() {
        mTitleView.getPaint().setFakeBoldText(true);
        mRootView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        // The start tab from newInstance(int) is read and then removed from the arguments, so it
        // is applied only once.
        if (getArguments() != null && getArguments().containsKey("initIndex")) {
            initIndex = getArguments().getInt("initIndex", 0);
            getArguments().remove("initIndex");
        }
        comicService = new ComicRequest(this);
    }

    @Override
    public void onFirstLoadFragment() {
        // This runs lazily, because isLazyLoadFragment returns true. initRxBus comes before
        // initFragment so that the subscription already exists when initFragment sends the cached
        // dot at its end.
        super.onFirstLoadFragment();
        getActives();
        initRxBus();
        initFragment();
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
        PointLogFollowUtils.follow_follow();
    }

    @OnClick({R.id.tvComplete, R.id.imgFollDel, R.id.id_active_img})
    public void onViewClicked(View view) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.id_active_img:
                // The activity image does nothing until activeJumpBean is set. Once it is set, a
                // click jumps to the target built by getPushBean(7), logs its title and URL, and
                // records an A/B test click for the user type.
                if (activeJumpBean != null) {
                    PushBean pushBean = activeJumpBean.getPushBean(7);
                    PushTransferHelper.jumpActivity(getActivity(), pushBean);
                    PointLog.upload(new String[]{"title", "link_url"}, new Object[]{pushBean.title, pushBean.url},
                            "01", "018", "001");
                    ABTestUtils.abTestPointLogClick(ABTestUtils.getFollowBarAdName(activeJumpBean.user_type));
                }
                break;
            case R.id.imgFollDel:
                PointLogFollowUtils.follow_manager_click();
                // The delete icon enters edit mode and Complete leaves it; both branches log the
                // same manager-click point.
                setEditState(true);
                break;
            case R.id.tvComplete:
                PointLogFollowUtils.follow_manager_click();
                setEditState(false);
                break;
        }
    }

    public Fragment getCurrentFragment() {
        if (fragmentPagerAdapter == null) {
            return null;
        }
        // Returns null until the pager adapter exists, which happens only after
        // onFirstLoadFragment.
        return fragmentPagerAdapter.getFragment(mViewPager.getCurrentItem());
    }

    public int getCurrentPosition() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void refreshIfNeeded() {
        // The call is passed on only while this fragment is visible and the pager is built, and
        // only to a current page that implements Refreshable.
        if (isVisible() && fragmentPagerAdapter != null && mViewPager != null) {
            Fragment fragment = fragmentPagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof Refreshable) {
                ((Refreshable) fragment).refreshIfNeeded();
            }
        }
    }

    public void setDelIsVisible(boolean isVisible) {
        // Both edit controls are hidden unless the current page is a FanFragment that has data. In
        // that case, true shows the delete icon in non-edit mode and false hides both controls.
        if (fragmentPagerAdapter != null && fragmentPagerAdapter.mCurrentFragment != null &&
                fragmentPagerAdapter.mCurrentFragment instanceof FanFragment) {
            if (((FanFragment) fragmentPagerAdapter.mCurrentFragment).isDataEmpty()) {
                mImgDel.setVisibility(View.GONE);
                tvComplete.setVisibility(View.GONE);
                return;
            }
            if (isVisible) {
                setEditState(false);
            } else {
                mImgDel.setVisibility(View.GONE);
                tvComplete.setVisibility(View.GONE);
            }
        } else {
            mImgDel.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        }
    }

    /**
     * The two controls are never shown together: edit mode shows Complete and hides the delete
     * icon, and non-edit mode does the reverse. The FanFragment, if created, gets the same state.
     */
    public void setEditState(boolean isEdit) {
        if (isEdit) {
            mImgDel.setVisibility(View.GONE);
            tvComplete.setVisibility(View.VISIBLE);
        } else {
            tvComplete.setVisibility(View.GONE);
            mImgDel.setVisibility(View.VISIBLE);
        }
        if (fanFragment != null) {
            fanFragment.setEditState(isEdit);
        }
    }

    /**
     * 设置刷新状态 避免刷新数据时切换页面出错
     *
     * @param isRefresh
     */
    public void setIsRefresh(boolean isRefresh) {
        // Passed to each child page that has already been created; a page the pager has not made
        // yet is skipped.
        if (fanFragment != null) {
            fanFragment.setRefreshStatus(isRefresh);
        }
        if (blogAuthorFragment != null) {
            blogAuthorFragment.setRefreshStatus(isRefresh);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBar(true);
        }
        // The exposure is logged only when an ad image URL is set and activeJumpBean exists.
        if (!TextUtils.isEmpty(topAdImageUrl) && activeJumpBean != null) {
            ABTestUtils.abTestPointLogExposure(ABTestUtils.getFollowBarAdName(activeJumpBean.user_type));
        }
    }

    /**
     * 切换tab
     *
     * @param pagerIndex
     */
    public void switchPager(int pagerIndex) {
        if (mViewPager != null && fragmentPagerAdapter != null) {
            // initIndex is updated as well, so a later matching ResponseStatus returns to this
            // tab. Nothing changes before the pager is built.
            initIndex = pagerIndex;
            mViewPager.setCurrentItem(pagerIndex);
        }
    }

    @Override
    public void switchPosition(int position) {
        // Negative or out-of-range positions, and calls made before the adapter is set, are
        // ignored. The jump is made without a scroll animation.
        if (position >= 0 && mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > position) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    public static FollowFragment newInstance(int initIndex) {
        FollowFragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        // Read and then removed by configViews.
        bundle.putInt("initIndex", initIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}

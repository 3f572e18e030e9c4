/*
 * Hosts the home page: a tab strip and ViewPager of child fragments, with a toolbar and search bar
 * above them and nav buttons for category, rank and shop. Setup is lazy: onFirstLoadFragment
 * builds the views and pager, then posts a first toolbar update. Page changes flow through
 * onPageSelected into changeTabText, updateSearchBar and updateTabTextColor. Scroll offsets arrive
 * through updateToolBar, which turns them into toolbar opacity, dark mode, tab colors, nav
 * selection and status bar style. currentPos, isClickTab and the alpha tag on the toolbar are the
 * state these methods share.
 */
package com.sina.anime.ui.fragment.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Switchable;
import com.sina.anime.control.jump.MainJumpPosition;
import com.sina.anime.db.MenuSettingBean;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.view.RecommendSearchBar;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.NotchToolbar;
import com.youzan.YouzanActivity;

public class HomeFragment extends BaseAndroidFragment implements Switchable {

    /**
     * Null until initViewPager runs, which is why getRecommendFragment checks it.
     */
    public BaseFragmentPagerAdapter mFragmentPagerAdapter;

    @BindView(R.id.tabLayout)
    SmartTabLayout mTabLayout;

    /**
     * Tab titles; its length bounds every tab loop and getTabLocation, and its entries are logged
     * and passed to the search bar.
     */
    private String[] mTabArray = {"推荐"};

    @BindView(R.id.toolbar)
    protected NotchToolbar mToolbar;

    @BindView(R.id.recommendSearchBar)
    protected RecommendSearchBar mRecommendSearchBar;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.textNavCategory)
    View mTextNavCategory;
    @BindView(R.id.textNavRank)
    View mTextNavRank;
    @BindView(R.id.textNavShop)
    View mTextNavShop;
    /**
     * Set by a tab tap just before the page switch so updateSearchBar can log the change as a
     * click instead of a slide; updateSearchBar clears it.
     */
    private boolean isClickTab;
    /**
     * Last page reported by onPageSelected, starting at 0; updateToolBar ignores offsets unless it
     * equals the recommend page.
     */
    private int currentPos;

    /**
     * Fast repeat taps are dropped before launching and logging.
     */
    private void onCategoryClick(View v) {
        if (ClickUtils.isFastClick()) return;
        HomeCategoryActivity.launch(getContext(), false, "推荐");
        new PointLogBuilder("02021001")
                .setKeys("tab", "location")
                .setValues("class", "推荐")
                .upload();
    }

    private void onRankClick(View v) {
        if (ClickUtils.isFastClick()) return;
        HomeRankActivity.launch(getContext(), "推荐");
        new PointLogBuilder("02021001")
                .setKeys("tab", "location")
                .setValues("list", "推荐")
                .upload();
    }

    /**
     * Only tabs whose view exists are styled; the selected tab gets 22sp bold text, the rest 16sp
     * regular, and the color set depends on whether page 0, page 1 or another page is selected.
     */
    private void changeTabText(int selectPosition) {
        for (int i = 0; i < mTabArray.length; i++) {
            if (mTabLayout != null && mTabLayout.getTabAt(i) != null) {
                View view = mTabLayout.getTabAt(i);
                TextView textView = view.findViewById(R.id.custom_text);
                if (selectPosition == i) {
                    textView.setTextSize(22);
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    textView.setTextSize(16);
                    textView.getPaint().setFakeBoldText(false);
                }
                if (selectPosition == 0) {
                    if (i == 0) {
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF6680));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_font_primary));
                    }
                } else if (selectPosition == 1) {
                    if (i == 1) {
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_80));
                    }
                } else {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_font_primary));
                }
            }
        }
    }

    /**
     * A missing setting or value throws inside the try, and the click then does nothing.
     */
    private void onShopClick(View v) {
        if (ClickUtils.isFastClick()) return;
        try {
            MenuSettingBean settingBean = MenuSettingBean.getMenuSetting("youzan_setting");
            YouzanActivity.start(getContext(), settingBean.getMineConfigValue().click_url);
        } catch (Exception e) {
        }
    }

    /**
     * Posted once on the toolbar so the first update runs on a later main-thread message, after
     * onFirstLoadFragment has finished its setup.
     */
    private Runnable updateToolbarRunnable = () -> {
        refreshToolbar();
    };

    /**
     * An offset of 1000 gives full opacity for any toolbar up to 1000 px tall: with height 150,
     * 1000/150 clamps to 1, so the background alpha is 255 and dark mode is on.
     */
    private void refreshToolbar() {
        updateToolBar(1000);
    }

    /**
     * Returns null before the adapter exists, or when the recommend page's fragment is absent or
     * of another type; callers must check for null.
     */
    private RecommendFragment getRecommendFragment() {
        if (mFragmentPagerAdapter != null) {
            Fragment fragment = mFragmentPagerAdapter.getFragment(MainJumpPosition.RECOMMEND.sectionPosition);
            if (fragment != null && fragment instanceof RecommendFragment) {
                return (RecommendFragment) fragment;
            }
        }
        return null;
    }

    /**
     * currentPos is still 0 here, so the search bar gets the first tab's title.
     */
    private void initView() {
        setUpdateTime();
        mRecommendSearchBar.setTabLocation(getTabLocation(), "home");
    }

    private void onTabClicked(int i, View view) {
        // Set before the switch so the log that the page change triggers sees it as a click.
        isClickTab = true;
        mViewPager.setCurrentItem(i);
    }

    private void initViewPager() {

        // Pages are created by section position; a position matching neither UPDATE nor RECOMMEND
        // gets null.
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, this.getChildFragmentManager(), mTabArray) {
            @Override
            public Fragment getItem(int i) {
                if (i == MainJumpPosition.UPDATE.sectionPosition) {
                    return UpdateFragment.newInstance();
                } else if (i == MainJumpPosition.RECOMMEND.sectionPosition) {
                    return RecommendFragment.newInstance();
                }
                return null;
            }
        };
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                changeTabText(i);
                // currentPos is updated before updateSearchBar because updateToolBar and
                // getTabLocation inside it read currentPos. Without a recommend fragment the color
                // update uses offset 0, which is alpha 0.
                currentPos = i;
                updateSearchBar(i);
                updateTabTextColor(i, getRecommendFragment() != null ? getRecommendFragment().getScrollY() : 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The tab layout is attached after the adapter is set because it builds its tabs from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);
        // Keeps up to 3 pages on each side alive instead of the pager's default of 1.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(MainJumpPosition.RECOMMEND.sectionPosition);
        // Styles the tabs for the starting page directly rather than relying on the page listener.
        changeTabText(MainJumpPosition.RECOMMEND.sectionPosition);
        // Tab views exist only after setViewPager, so click listeners are attached last.
        tabClick();
    }

    public static HomeFragment newInstance() {

        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void configViews() {
        mTextNavCategory.setOnClickListener(v -> onCategoryClick(v));
        mTextNavRank.setOnClickListener(v -> onRankClick(v));
        mTextNavShop.setOnClickListener(v -> onShopClick(v));
    }

    public int getCurrentPosition() {
        // Returns -1 before the views are bound.
        return mViewPager != null ? mViewPager.getCurrentItem() : -1;
    }

    private void tabClick() {
        for (int i = 0; i < mTabArray.length; i++) {
            if (mTabLayout != null && mTabLayout.getTabAt(i) != null) {
                // Copies the loop index so each lambda captures its own tab position.
                int finalI = i;
                mTabLayout.getTabAt(i).setOnClickListener(v -> onTabClicked(finalI, v));
            }
        }
    }

    public String getTabLocation() {

        // Returns null when currentPos is past the end of mTabArray.
        if (mTabArray.length > currentPos) {
            return String.valueOf(mTabArray[currentPos]);
        }
        return null;
    }

    private void updateSearchBar(int i) {
        // On the recommend page the toolbar follows that fragment: hidden with a light search bar
        // while it refreshes, otherwise restyled from its scroll. Other pages always show the
        // toolbar with a dark search bar.
        if (i == MainJumpPosition.RECOMMEND.sectionPosition) {
            if (getRecommendFragment() != null) {
                if (getRecommendFragment().isRefreshing()) {
                    mRecommendSearchBar.setDarkMode(false);
                    mToolbar.setVisibility(View.GONE);
                } else {
                    updateToolBar(getRecommendFragment().getScrollY());
                }
            }
        } else {
            mRecommendSearchBar.setDarkMode(true);
            mToolbar.setVisibility(View.VISIBLE);
        }

        // Logged for every selection; isClickTab is reset right after so a later swipe is not
        // counted as a click.
        new PointLogBuilder("02027001")
                .setKeys("location_cn", "index", "switch_type", "time")
                .setValues(mTabArray[i], i, isClickTab ? "click" : "slide", getUpdateTime())
                .upload();
        isClickTab = false;
        mRecommendSearchBar.setTabLocation(getTabLocation(), "home");
        mRecommendSearchBar.setLocation(String.valueOf(mTabArray[i]));
    }

    @Override
    public void onFirstLoadFragment() {
        // Runs when the fragment first loads, since isLazyLoadFragment returns true, so the pager
        // and adapter do not exist before this.
        super.onFirstLoadFragment();
        initView();
        initViewPager();
        mToolbar.post(updateToolbarRunnable);
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        MenuSettingBean settingBean = MenuSettingBean.getMenuSetting("youzan_setting");
        // Refreshed each time page logging starts: the shop entry shows only when the setting
        // exists and its value says to show it.
        mTextNavShop.setVisibility(settingBean != null && settingBean.getMineConfigValue().show() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchPosition(int position) {
        // Negative and out-of-range positions are ignored; valid ones switch without animation.
        if (position >= 0) {
            if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > position) {
                mViewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void updateStatusBar() {
        // Acts only when hosted by a BaseActivity, visible and on the recommend page. A visible
        // toolbar passes true only when the alpha tag stored by updateToolBar is above 0.5, and a
        // missing tag counts as false.
        if (getActivity() instanceof BaseActivity) {
            if (mViewPager != null
                    && isFragmentVisible()
                    && mViewPager.getCurrentItem() == MainJumpPosition.RECOMMEND.sectionPosition) {

                if (mToolbar.getVisibility() == View.VISIBLE) {
                    Float tag = (Float) mToolbar.getTag(R.string.app_name);
                    ((BaseActivity) getActivity()).setStatusBar(tag != null && tag > 0.5f);
                } else {
                    ((BaseActivity) getActivity()).setStatusBar(false);
                }
            }
        }
    }

    public void updateToolBar(int mToolbarY) {
        if (mToolbar == null || mRecommendSearchBar == null) return;

        // Offsets are ignored while another page is current, so only the recommend page drives
        // this styling.
        if (currentPos != MainJumpPosition.RECOMMEND.sectionPosition) return;

        // A negative offset hides the toolbar; any other offset shows it and scales the styling by
        // offset over toolbar height.
        if (mToolbarY < 0) {
            if (mToolbar.getVisibility() == View.VISIBLE) {
                mToolbar.setVisibility(View.GONE);
            }

        } else {
            if (mToolbar.getVisibility() == View.GONE) {
                mToolbar.setVisibility(View.VISIBLE);
            }
            // Example with height 150: offset 60 gives 0.4, background alpha 102, light mode and
            // nav items unselected; offset 90 gives 0.6, alpha 153, dark mode and nav items
            // selected; offset 300 clamps to 1.
            float alpha = Math.min((float) mToolbarY / mToolbar.getHeight(), 1);
            // mutate() gives this toolbar its own drawable state so the alpha change does not
            // reach other views sharing that drawable.
            mToolbar.getBackground().mutate().setAlpha((int) (255 * alpha));
            // updateStatusBar reads this value back under the same key, so it must be stored
            // before that call below.
            mToolbar.setTag(R.string.app_name, alpha);
            mRecommendSearchBar.setDarkMode(alpha > 0.5f);
            updateTabTextColor(currentPos, mToolbarY);
            updateStatusBar();

            if (alpha > 0.5f) {
                mTextNavCategory.setSelected(true);
                mTextNavRank.setSelected(true);
                mTextNavShop.setSelected(true);
            } else {
                mTextNavCategory.setSelected(false);
                mTextNavRank.setSelected(false);
                mTextNavShop.setSelected(false);
            }
        }
    }

    /**
     * 根据滚动距离更新指示器和标签文字的颜色
     */
    private void updateTabTextColor(int i, int mToolbarY) {

        if (mTabLayout != null && mToolbar != null) {
            // Same alpha formula as updateToolBar, so both switch to dark at the same offset.
            float alpha = Math.min((float) mToolbarY / mToolbar.getHeight(), 1);
            boolean curDarkMode = alpha > 0.5f;
            // The indicator uses color_FF6680 on page 0 or in dark mode, and white otherwise.
            if (i == 0) {
                mTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(getActivity(), R.color.color_FF6680));
            } else if (curDarkMode) {
                mTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(getActivity(), R.color.color_FF6680));
            } else {
                mTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(getActivity(), R.color.white));
            }
            for (int i2 = 0; i2 < mTabArray.length; i2++) {
                View curShowView = mTabLayout.getTabAt(i2);
                if (curShowView == null) continue;
                TextView customTv = curShowView.findViewById(R.id.custom_text);
                if (customTv != null) {
                    // Text colors change only on page 1. Tabs fade by 1 − alpha while light and by
                    // alpha once dark, so near 0.5 they are about half transparent and flip color
                    // as alpha passes it; other pages keep the colors set by changeTabText.
                    if (i == 1) {
                        if (i2 == 1) {
                            if (curDarkMode) {
                                customTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF6680));
                                customTv.setAlpha(alpha);
                            } else {
                                customTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                customTv.setAlpha(1f - alpha);
                            }
                        } else if (i2 == 0) {
                            if (curDarkMode) {
                                customTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_font_primary));
                                customTv.setAlpha(alpha);
                            } else {
                                customTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_80));
                                customTv.setAlpha(1f - alpha);
                            }
                        }
                    }
                }
            }
        }
    }
}

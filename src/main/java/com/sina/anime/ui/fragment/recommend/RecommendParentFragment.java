/*
 * Hosts a two-page ViewPager, with a RecommendFragment first and a RecommendFindFragment second,
 * under a row of two tab TextViews and a search entry. Tab clicks and switchPosition move the
 * pager. Each page change marks the selected tab and calls updateToolbarAndStatusBar, which sets
 * tab visibility, tab text colour, the activity status bar and the child's toolbar according to
 * child mode and the first page's scroll percent. refreshIfNeeded is passed on to whichever child
 * is current. The views are built in configViews, and refreshIfNeeded, switchPosition and
 * updateToolbarAndStatusBar return early until then.
 */
package com.sina.anime.ui.fragment.recommend;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.base.behavior.Switchable;
import com.sina.anime.ui.activity.SearchActivity;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.StatusBarUtils;

public class RecommendParentFragment extends BaseAndroidFragment implements Switchable, Refreshable {

    // Fragment 里的 Tab 的字体颜色
    private int currentTabTextColor = R.color.selector_home_tab_default;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;

    private View findSearch;

    private LinearLayoutCompat mTabLayout;
    private TextView tab1;
    private TextView tab2;
    private ViewPager mViewpager;

    private void onSearchClick(View view) {
        SearchActivity.launch(getContext());
    }

    private void onTab1Click(View view) {
        mViewpager.setCurrentItem(0);
    }

    private void onTab2Click(View view) {
        mViewpager.setCurrentItem(1);
    }

    /**
     * The index travels in the arguments bundle and is read in configViews, so the fragment must
     * be created here for getArguments() to be non-null.
     */
    public static RecommendParentFragment newInstance(int initIndex) {
        RecommendParentFragment fragment = new RecommendParentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("initIndex", initIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setTabTextColor(int colorId) {
        // Nothing is reloaded when the colour already applied is requested again after the tabs
        // exist.
        if (currentTabTextColor == colorId && tab1 != null) {
            return;
        }

        ColorStateList colorStateList = getResources().getColorStateList(colorId);

        tab1.setTextColor(colorStateList);
        tab2.setTextColor(colorStateList);

        currentTabTextColor = colorId;
    }

    private void setSelectTab(int position) {
        // Only the child at position is marked selected; an index outside the children leaves none
        // selected.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_parent;
    }

    @Override
    protected void configViews() {
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        ((ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        mViewpager = mRootView.findViewById(R.id.viewpager);
        String[] mTabNames = new String[]{"推荐", "发现"};
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewpager, getChildFragmentManager(), mTabNames) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                // Page 0 is the RecommendFragment, and any other index gives the find page.
                if (i == 0) {
                    return RecommendFragment.newInstance();
                } else {
                    return new RecommendFindFragment();
                }
            }
        };
        mViewpager.setAdapter(baseFragmentPagerAdapter);
        findSearch = mRootView.findViewById(R.id.findSearch);
        findSearch.setOnClickListener(view -> onSearchClick(view));
        // The tabs are taken as the first two children of the tab layout, in the same order as the
        // pages.
        tab1 = (TextView) mTabLayout.getChildAt(0);
        tab2 = (TextView) mTabLayout.getChildAt(1);
        tab1.setText(mTabNames[0]);
        tab2.setText(mTabNames[1]);
        tab1.setOnClickListener(view -> onTab1Click(view));
        tab2.setOnClickListener(view -> onTab2Click(view));
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setSelectTab(i);
                updateToolbarAndStatusBar();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Falls back to page 0 when the arguments hold no index.
        mViewpager.setCurrentItem(getArguments().getInt("initIndex", 0));
        // The selection is also set directly, so the tabs match the page even if setting the first
        // item fires no page-selected callback.
        setSelectTab(mViewpager.getCurrentItem());
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public void refreshIfNeeded() {
        if (baseFragmentPagerAdapter == null) {
            return;
        }

        // Only the page on screen is asked to refresh, and only when it implements Refreshable.
        Fragment fragment = baseFragmentPagerAdapter.getFragment(mViewpager.getCurrentItem());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refreshIfNeeded();
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Starting the page log also reapplies the bars for the current page.
        updateToolbarAndStatusBar();
    }

    @Override
    public void switchPosition(int position) {
        // Negative or out-of-range positions and calls before the pager has an adapter are
        // ignored.
        if (position < 0 || mViewpager == null || mViewpager.getAdapter() == null
                || position >= mViewpager.getAdapter().getCount()) {
            return;
        }

        mViewpager.setCurrentItem(position, false);
    }

    public void updateToolbarAndStatusBar() {
        // Does nothing before configViews or while the fragment is not visible, since it changes
        // the activity's status bar.
        if (baseFragmentPagerAdapter == null || !isFragmentVisible()) {
            return;
        }

        Fragment f = baseFragmentPagerAdapter.getFragment(mViewpager.getCurrentItem());
        if (f instanceof RecommendFragment) {
            findSearch.setVisibility(View.GONE);
            final RecommendFragment fragment = (RecommendFragment) f;
            // Child mode fixes the bars whatever the scroll: status bar flag true, dark tab
            // selector and toolbar at 0.
            if (ChildModeManager.getInstance().isChildModeOn()) {
                ((BaseActivity) getActivity()).setStatusBar(true);
                mTabLayout.setVisibility(View.VISIBLE);
                setTabTextColor(R.color.selector_home_tab_dark);
                fragment.updateToolBar(0, true);
            } else {
                // The scroll percent chooses one of three states. Below 0 hides the tab row but
                // keeps its space; above 0.5 uses the dark tabs with status bar flag true; from 0
                // to 0.5 uses the default tabs with flag false. For example, 0.3 gives default
                // tabs and 0.7 gives dark ones.
                float scrollPercent = fragment.getScrollPercent();
                if (scrollPercent < 0) {
                    mTabLayout.setVisibility(View.INVISIBLE);
                } else if (scrollPercent > 0.5) {
                    ((BaseActivity) getActivity()).setStatusBar(true);
                    mTabLayout.setVisibility(View.VISIBLE);
                    setTabTextColor(R.color.selector_home_tab_dark);
                } else {
                    ((BaseActivity) getActivity()).setStatusBar(false);
                    mTabLayout.setVisibility(View.VISIBLE);
                    setTabTextColor(R.color.selector_home_tab_default);
                }
                // The child's toolbar gets the same percent in every case outside child mode,
                // including a negative one.
                fragment.updateToolBar(scrollPercent, false);
            }
        } else {
            // Find page: show the search entry and use dark tab text
            findSearch.setVisibility(View.VISIBLE);
            ((BaseActivity) getActivity()).setStatusBar(true);
            mTabLayout.setVisibility(View.VISIBLE);
            setTabTextColor(R.color.selector_home_tab_dark);
        }
    }
}

/*
 * Hosts a three-page ViewPager of child fragments under a tab strip, plus a search button. The
 * pager and tabs are built only in onFirstLoadFragment, so mViewPager stays null until then;
 * switchPosition and setUserVisibleHint check for that, and switchPosition saves an early request
 * in initIndex. The starting page comes from a one-shot "initIndex" argument and otherwise
 * defaults to page 1. Page selection, tab clicks and becoming visible each upload a point log for
 * the current tab.
 */
package com.sina.anime.ui.activity.home.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Switchable;
import com.sina.anime.ui.activity.SearchActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.StatusBarUtils;

import java.lang.reflect.Field;

public class StarHomeFragment extends BaseAndroidFragment implements Switchable {

    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseFragmentPagerAdapter mAdapter;
    /**
     * Requested start page; -1 means none. Set from the arguments or by switchPosition before the
     * pager exists.
     */
    private int initIndex = -1;
    private String[] titles = {"看图", "星次元", "活动"};

    public StarHomeFragment() {
    }

    /**
     * Opens the search screen and uploads its point log.
     */
    private void openSearch(View view) {
        SearchActivity.launch(getContext(), "find", "", null);
        new PointLogBuilder("03001002").upload();

    }

    private void initRxBus() {
        addDisposable(RxBus.observe()
                .subscribe(newEventList -> {

                }));
    }

    private void initViewPager() {
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        mViewPager = mRootView.findViewById(R.id.vp_star_home);
        //创建适配器
        mAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), titles) {
            // Maps each pager position to a fresh child fragment. Positions beyond 2 fall back to
            // a blank Fragment.
            @Override
            public Fragment getItem(int position) {
                Fragment f;
                switch (position) {
                    case 0:
                        f = StarPictureListFragment.newInstance();
                        break;
                    case 1:
                        f = StarDimensionalFragment.newInstance();
                        break;
                    case 2:
                        f = StarActivityFragment.newInstance();
                        break;
                    default:
                        f = new Fragment();
                        break;
                }
                return f;
            }
        };
        // Must run before setAdapter, which reads the restored-item field it sets.
        setViewPagerInitIndex();
        mViewPager.setAdapter(mAdapter);
        // Keeps all three pages alive, so switching tabs never recreates them.
        mViewPager.setOffscreenPageLimit(titles.length);
        // The argument is removed after reading, so it applies only to the first build. If it is
        // present, it overwrites any index that switchPosition stored earlier.
        if (getArguments() != null && getArguments().containsKey("initIndex")) {
            initIndex = getArguments().getInt("initIndex", -1);
            getArguments().remove("initIndex");
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabPointLog(position);
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Falls back to page 1 when no index is given or it is out of range. With a count of 3,
        // initIndex 2 gives 2, while 5 or -1 gives 1.
        mViewPager.setCurrentItem(initIndex >= 0 && mViewPager.getAdapter().getCount() > initIndex ? initIndex : 1);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabClickListener(this::onTabPointLog);
        mRootView.findViewById(R.id.icon_search).setOnClickListener(this::openSearch);
    }


    public static StarHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        StarHomeFragment fragment = new StarHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onTabPointLog(int tab) {
        // Derives the last code segment from the tab: tab 0 gives "003" and tab 2 gives "005".
        PointLog.upload(new String[]{}, new String[]{}, "03", "001", "00" + (tab + 3));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home_star;
    }

    /**
     * Uses reflection to write ViewPager's private mRestoredCurItem as 1, so setAdapter opens
     * directly on page 1 instead of first laying out page 0. If the field is missing or
     * inaccessible, the stack trace is printed and the pager keeps its default behaviour.
     */
    private void setViewPagerInitIndex() {
        Field field = null;
        try {
            field = ViewPager.class.getDeclaredField("mRestoredCurItem");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(mViewPager, 1);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void configViews() {
        // Pads the root view by the status bar height so the content sits below the status bar.
        mRootView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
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
    public String getPageName() {
        return "星次元首页";
    }

    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        // Builds the pager here, on first load, because this fragment is lazy-loaded.
        initViewPager();
        initRxBus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the current tab each time the fragment becomes visible, but only after the pager
        // has been built.
        if (isVisibleToUser && mViewPager != null) {
            onTabPointLog(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBar(true);
        }
    }

    @Override
    public void switchPosition(int position) {
        // Switches without animation only when the pager exists and the position is within the
        // adapter count. Otherwise a non-negative position is kept for initViewPager.
        if (position >= 0) {
            if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > position) {
                mViewPager.setCurrentItem(position, false);
            }
        }
        if (mViewPager == null) {
            if (position >= 0) {
                this.initIndex = position;
            }
        }
    }

    /**
     * Passes the start page through the arguments bundle, which initViewPager reads and then
     * removes.
     */
    public static StarHomeFragment newInstance(int initIndex) {
        Bundle bundle = new Bundle();
        StarHomeFragment fragment = new StarHomeFragment();
        bundle.putInt("initIndex", initIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows three comic rankings as tabs over a ViewPager, each page a ComicRankFragment built for one
 * rank key. Selecting a page asks its fragment to refresh when it has no data yet, and logs a
 * click for that tab. Tab-click logging therefore happens in two places, getItem and
 * onPageSelected, with the same strings.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.control.log.ClickLogHelper;
import com.sina.anime.ui.fragment.ComicRankFragment;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

public class ComicRankActivity extends BaseAndroidActivity {

    @BindView(R.id.a1y)
    XTabLayout mTabLayout;

    @BindView(R.id.aay)
    ViewPager mViewpager;

    private BaseFragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ComicRankActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    public String getPageName() {
        return "排行榜页";
    }

    @Override
    protected void configViews() {
        setBaseToolBar("排行榜");
        // getItem builds pages only for positions 0 to 2, so this string array is expected to list
        // the three tab titles in that same order.
        final String[] titles = getResources().getStringArray(R.array.b);

        // Creating a page logs a click for its tab only when it is the current page, so pages
        // built offscreen do not log.
        pagerAdapter = new BaseFragmentPagerAdapter(mViewpager, getSupportFragmentManager(), titles) {

            @Override
            public Fragment getItem(int position) {
                // Positions 0, 1 and 2 map to the read, new-work and overall rankings, whose
                // fragments get the keys rank_read, rank_share and rank.
                Fragment fragment = null;
                switch (position){
                    case 0:
                        if (position == mViewpager.getCurrentItem()) ClickLogHelper.log("阅读榜" + getString(R.string.ix));
                        fragment = ComicRankFragment.newInstance("rank_read");
                        break;
                    case 1:
                        if (position == mViewpager.getCurrentItem()) ClickLogHelper.log("新作榜" + getString(R.string.ix));
                        fragment = ComicRankFragment.newInstance("rank_share");
                        break;
                    case 2:
                        if (position == mViewpager.getCurrentItem()) ClickLogHelper.log("综合榜" + getString(R.string.ix));
                        fragment = ComicRankFragment.newInstance("rank");
                        break;
                }
                return fragment;
            }
        };

        mViewpager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
        // A limit of 2 keeps all three pages alive from any position, so once every page exists,
        // swiping between tabs neither rebuilds fragments nor repeats the getItem logging.
        mViewpager.setOffscreenPageLimit(2);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages not yet created give null and are skipped; an existing fragment without
                // data is refreshed here, which is how pages built offscreen load once the user
                // reaches them.
                ComicRankFragment fragment = (ComicRankFragment) pagerAdapter.getFragment(position);
                if (fragment != null) {
                    if (!fragment.isDataLoaded()) {
                        fragment.refreshIfEmpty();
                    }
                }

                // Logs on every tab selection, whether by swipe or by tapping a tab wired through
                // setupWithViewPager.
                switch (position){
                    case 0:
                        ClickLogHelper.log("阅读榜" + getString(R.string.ix));
                        break;
                    case 1:
                        ClickLogHelper.log("新作榜" + getString(R.string.ix));
                        break;
                    case 2:
                        ClickLogHelper.log("综合榜" + getString(R.string.ix));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}

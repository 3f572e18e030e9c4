/*
 * Hosts a two-tab pager that shows either recharge records or followed works and authors, chosen
 * by a boolean extra that start puts in the launching intent. configViews reads that flag, sets
 * the toolbar title, picks a string array for the tabs and builds a pager adapter that maps each
 * position to one fragment of the chosen pair. The tab layout is then tied to the pager.
 * getPageName reports the current tab's fragment name when it can, so analytics follow the visible
 * tab.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.fragment.FocusAuthorFragment;
import com.sina.anime.ui.fragment.FocusWorksFragment;
import com.sina.anime.ui.fragment.OrderRecordFragment;
import com.sina.anime.ui.fragment.PrepaidFragment;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

/**
 * 充值记录 / 我的关注页面
 */

public class OrderRecordActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;

    /**
     * Defaults to true, so a null intent or a missing extra shows the record tabs.
     */
    private boolean isOrderRecord = true;

    private BaseFragmentPagerAdapter pagerAdapter;

    public static void start(Activity activity, boolean isOrderRecord) {
        Intent intent = new Intent(activity, OrderRecordActivity.class);
        intent.putExtra("isOrderRecord", isOrderRecord);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {

        // Before configViews has built the adapter, or when the current fragment is not a
        // BaseFragment, the name falls back to the title picked by isOrderRecord.
        if (null != pagerAdapter && null != mViewPager) {
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).getPageName();
            }
        }

        return isOrderRecord ? "充值记录" : "我的关注作品";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_record;
    }

    @Override
    protected void configViews() {

        if (null != getIntent()) {
            // The extra must be read before the title, tab array and fragments below are chosen,
            // because all of them branch on this flag.
            isOrderRecord = getIntent().getBooleanExtra("isOrderRecord", true);
        }
        if (null != titleViewLine) {
            titleViewLine.setVisibility(View.GONE);
        }

        // View elevation exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }

        String[] typeIds;
        if (isOrderRecord) {
            setBaseToolBar(getString(R.string.records));
            typeIds = getResources().getStringArray(R.array.order_record);
        } else {
            setBaseToolBar(getString(R.string.focus));
            typeIds = getResources().getStringArray(R.array.my_focus);
            // Only the follow variant narrows the selected-tab indicator, to 14 dp converted to
            // pixels.
            mTabLayout.setSelectedTabIndicatorWidth((int) ScreenUtils.dpToPx(14));
        }

        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), typeIds) {
            @Override
            public Fragment getItem(int position) {

                // Position 0 gets the first fragment of the pair and every other position gets the
                // second, e.g. position 1 with isOrderRecord false yields FocusAuthorFragment.
                if (position == 0) {
                    return isOrderRecord ? PrepaidFragment.newInstance() : FocusWorksFragment.newInstance();
                } else {
                    return isOrderRecord ? OrderRecordFragment.newInstance() : FocusAuthorFragment.newInstance();
                }

            }
        };
        mViewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the tabs are built from the adapter just attached.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    public void onFinishLoad() {

    }
}

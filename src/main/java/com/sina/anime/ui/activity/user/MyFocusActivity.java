/*
 * Shows followed works and followed authors in two pager tabs. configViews reads a FOCUS_TYPE
 * extra, sets a flat toolbar and builds a pager in which page 0 is FocusWorksFragment and every
 * other page is FocusAuthorFragment. A page-change listener on the tab strip shows the toolbar
 * menu image only on page 0 and hides the menu text on the other pages. The two accessor methods
 * hand these inherited toolbar views to other classes.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.fragment.FocusAuthorFragment;
import com.sina.anime.ui.fragment.FocusWorksFragment;

public class MyFocusActivity extends BaseAndroidActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.tab_group)
    ConstraintLayout mTabGroup;
    public BaseFragmentPagerAdapter fragmentPagerAdapter;

    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;

    /**
     * Holds a FOCUS_ constant, not a page index: FOCUS_AUTHOR selects page 1 and any other value
     * selects page 0.
     */
    private int defaultIndex = 1;

    private String[] tabArray;

    public static final int FOCUS_WORKS = 1;
    public static final int FOCUS_AUTHOR = 2;

    public static final String FOCUS_TYPE = "focus_type";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFocusActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int focusType) {
        Intent intent = new Intent(context, MyFocusActivity.class);
        intent.putExtra(FOCUS_TYPE, focusType);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_focus;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void configViews() {
        if (getIntent() != null) {
            // The extra defaults to FOCUS_WORKS, so start(Context) opens the works tab.
            defaultIndex = getIntent().getIntExtra(FOCUS_TYPE, FOCUS_WORKS);
        }
        initToolBar();
        initFragment();
    }

    private void initToolBar() {
        setBaseToolBar(getString(R.string.my_focus));
        //阴影
        mToolbar.setShadow(false);
        // Elevation can only be set from API 21 onward; a value of 0 keeps the toolbar flat
        // against the tab group.
        if (Build.VERSION.SDK_INT >= 21) {
            //改变toolbar阴影大小
            mToolbar.setElevation(0);
        }
    }

    private void initFragment() {
        tabArray = getResources().getStringArray(R.array.my_focus);

        fragmentPagerAdapter = new BaseFragmentPagerAdapter(viewPager, getSupportFragmentManager(), tabArray) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return FocusWorksFragment.newInstance();
                } else {
                    return FocusAuthorFragment.newInstance();
                }
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        smartTabLayout.setViewPager(viewPager);
        // One off-screen page on each side keeps both tabs alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(1);
        int defaultIndex = this.defaultIndex;
        // The listener is registered before setCurrentItem, so opening directly on the author tab
        // already runs the toolbar menu logic. Starting on page 0 changes no page and fires no
        // selection.
        addListener();
        viewPager.setCurrentItem(defaultIndex == FOCUS_AUTHOR ? 1 : 0);
    }

    private void addListener() {
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    mToolbarMenuImg.setVisibility(View.VISIBLE);
                    mToolbarMenuTxt.setVisibility(View.GONE);
                } else {
                    // If the menu text is showing when a page other than 0 is selected, its click
                    // handler runs once before both menu views are hidden.
                    if (mToolbarMenuTxt.getVisibility() == View.VISIBLE) {
                        mToolbarMenuTxt.performClick();
                    }
                    mToolbarMenuImg.setVisibility(View.GONE);
                    mToolbarMenuTxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Exposes the inherited toolbar menu image; the method has the same name as the field.
     */
    public ImageView mToolbarMenuImg() {
        return mToolbarMenuImg;
    }

    public TextView mToolbarMenuTxt() {
        return mToolbarMenuTxt;
    }
}

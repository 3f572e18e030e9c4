/*
 * Ranking screen: a collapsing app bar header sits above a ViewPager with one HomeRankFragment per
 * title from HomeRankHeaderBean, and a RadioGroup of tabs switches pages. configViews runs
 * setAppBar, setViewPager, setRadioGroup and setHeaderLoading in that order; the radio setup reads
 * the pager's current item, so the pager must exist first. The header shows its loading child
 * until a caller invokes setHeader(true); each page change calls setHeader(false) to copy the
 * current fragment's name, description and first cover into the header. An app bar offset listener
 * moves the tabs and switches the toolbar between transparent and opaque.
 */
package com.sina.anime.ui.activity.home.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.home.rank.HomeRankHeaderBean;
import com.sina.anime.ui.fragment.home.rank.HomeRankFragment;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.StatusBarUtils;

import app.image.ImageLoader;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class HomeRankActivity extends BaseAndroidActivity {
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;

    @BindView(R.id.headerRootView)
    ViewGroup headerRootView;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.img_header)
    ImageView mImageHeader;
    @BindView(R.id.img_header_mask)
    View mImageHeaderMask;
    @BindView(R.id.tv_header_title)
    TextView tv_header_title;
    @BindView(R.id.tv_header_des)
    TextView tv_header_des;
    @BindView(R.id.radio)
    public RadioGroup radioGroup;
    @BindView(R.id.tv_xz)
    public View tv_xz;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    private String locationName;
    private int notchToolbarHeight;
    private boolean isLoading;
    /**
     * Holds the title list and the currently selected type; the adapter, the page listener and
     * setViewPager all read it.
     */
    private HomeRankHeaderBean homeRankHeaderBean = new HomeRankHeaderBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_rank;
    }

    public static void launch(Context context, String locationName) {
        Intent intent = new Intent(context, HomeRankActivity.class);
        intent.putExtra("locationName", locationName);
        context.startActivity(intent);
    }

    /**
     * initTitleName is matched against getTitleByType of each title to choose the first page
     * shown.
     */
    public static void launch(Context context, String locationName, String initTitleName) {
        Intent intent = new Intent(context, HomeRankActivity.class);
        intent.putExtra("locationName", locationName);
        intent.putExtra("initTitleName", initTitleName);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    /**
     * Starts in the expanded state: transparent toolbar background and hidden toolbar title, until
     * onAppBarOffsetChanged switches them.
     */
    private void setAppBar() {
        setStatusBar(false);

        notchToolbarHeight = StatusBarUtils.getStatusBarHeight(this);
        setBaseToolBar("");
        mToolbar.setBackGroundAlpha(0f);
        mToolbarTitle.setVisibility(View.INVISIBLE);
        // Scroll distance, on top of the status bar height, over which the radio group follows the
        // collapsing header.
        int offset = ScreenUtils.dp2px(38);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(offset, appBarLayout, verticalOffset);
        });
    }

    private void setViewPager(String initTitleName) {
        // Stays 0 when initTitleName is empty or matches no title; if several titles match, the
        // loop keeps the last index.
        int position = 0;
        if (!TextUtils.isEmpty(initTitleName)) {
            for (int i = 0; i < homeRankHeaderBean.getTitles().length; i++) {
                if (homeRankHeaderBean.getTitleByType(homeRankHeaderBean.getTitles()[i]).equals(initTitleName)) {
                    position = i;
                }
            }
        }

        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), homeRankHeaderBean.getTitles()) {
            @Override
            public Fragment getItem(int index) {
                // Each page index maps to the title at that index, and the fragment also gets that
                // title's point label, its type, the location and the index.
                String pageName = homeRankHeaderBean.getTitles()[index];
                return HomeRankFragment.newInstance(pageName,
                        homeRankHeaderBean.getTitleByPoint(pageName),
                        homeRankHeaderBean.getTitleByType(pageName), locationName, index);
            }
        };
        mViewPager.setAdapter(baseFragmentPagerAdapter);
        // Pages within three of the current one are kept alive rather than destroyed.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new selection before logging, because getNowTitleByPoint reads that
                // selection for the rank_type value.
                homeRankHeaderBean.setNowSelectedType(homeRankHeaderBean.getTitles()[position]);
                PointLog.upload(new String[]{"rank_type", "location"},
                        new String[]{homeRankHeaderBean.getNowTitleByPoint(), locationName},
                        "02", "022", "001");
                // Passing false refreshes the header from the newly selected fragment without
                // ending the loading state.
                setHeader(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Shows the chosen start page without an animated scroll.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void configViews() {
        locationName = getIntent().getStringExtra("locationName");
        String initTitleName = getIntent().getStringExtra("initTitleName");
        setAppBar();
        setViewPager(initTitleName);
        setRadioGroup();
        // isLoading starts false, so this first call passes the change check: it shows child 0,
        // hides the other header children and the tabs, and sets the black back icon.
        setHeaderLoading(true);
    }

    /**
     * The change guard makes repeated calls with the same value do nothing. Child 0 of
     * headerRootView is the loading view and every later child is real header content, so the two
     * groups are always shown opposite to each other.
     */
    private void setHeaderLoading(boolean isHeaderLoading) {
        if (this.isLoading != isHeaderLoading) {
            int childCount = headerRootView.getChildCount();
            headerRootView.getChildAt(0).setVisibility(isHeaderLoading ? View.VISIBLE : View.GONE);
            for (int i = 1; i < childCount; i++) {
                headerRootView.getChildAt(i).setVisibility(isHeaderLoading ? View.GONE : View.VISIBLE);
            }
            radioGroup.setVisibility(isHeaderLoading ? View.INVISIBLE : View.VISIBLE);
            if (isHeaderLoading) {
                mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            } else {
                // Inside the guard, isLoading differs from the new false value here, so the icon
                // turns white when leaving the loading state.
                if (this.isLoading) {
                    mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
                }
            }
            this.isLoading = isHeaderLoading;
        }
    }

    /**
     * Public entry point; true first ends the loading state, then both paths refresh the header
     * from the current page.
     */
    public void setHeader(boolean isRequestSuccess) {
        if (isRequestSuccess) {
            setHeaderLoading(false);
        }

        if (baseFragmentPagerAdapter != null) {
            Fragment fragment = baseFragmentPagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof HomeRankFragment) {
                HomeRankFragment rankFragment = (HomeRankFragment) fragment;
                // The toolbar title always follows the current page, even when its data has not
                // loaded yet.
                mToolbarTitle.setText(rankFragment.getPageName());

                // Data that failed or has not arrived clears the header text, mask and image, so a
                // stale previous page is not left showing.
                if (rankFragment.requestDataSuccess) {
                    tv_header_title.setText(rankFragment.getPageName());
                    tv_header_des.setText(rankFragment.rankDesc);
                    mImageHeaderMask.setVisibility(View.VISIBLE);
                    if (!rankFragment.mDataList.isEmpty()) {
                        // The header image comes from the first list item's comic_hcover; an empty
                        // list clears the image.
                        ImageLoader.loadSimple(this, rankFragment.mDataList.get(0).comic_hcover, 0, mImageHeader);
                    } else mImageHeader.setImageDrawable(null);
                } else {
                    tv_header_title.setText(null);
                    tv_header_des.setText(null);
                    mImageHeaderMask.setVisibility(View.GONE);
                    mImageHeader.setImageDrawable(null);
                }
            }
        }
    }

    private void setRadioGroup() {
        // Tab ids in page order: the radio at index i selects pager page i, and indexOf maps a
        // checked id back to its page.
        List<Integer> radioGroupData = Arrays.stream(new Integer[]{
                R.id.tv_xz,
                R.id.tv_bs,
                R.id.tv_rd,
                R.id.tv_tw,
        }).collect(Collectors.toList());
        // Checks the tab matching the start page chosen in setViewPager, before the listener is
        // attached.
        radioGroup.check(radioGroupData.get(mViewPager.getCurrentItem()));
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            onRadioChecked(radioGroupData, group, checkedId);
        });
    }

    private void onRadioChecked(List<Integer> radioGroupData, RadioGroup group, int checkedId) {
        mViewPager.setCurrentItem(radioGroupData.indexOf(checkedId), false);
    }

    private void onAppBarOffsetChanged(int offset, AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when expanded and negative while collapsing. The tabs follow it down
        // to -(offset + status bar height): with offset 114 and status bar 60, the cap is -174, so
        // -50 stays -50 and -300 becomes -174.
        int translationY = Math.max(verticalOffset, -(offset + notchToolbarHeight));
        radioGroup.setTranslationY(translationY);

        // The collapsed style switches on once the header has scrolled to within the status bar
        // height of its full range: with a range of 500 and a status bar of 60, any offset of -440
        // or lower counts as collapsed.
        if (Math.abs(verticalOffset) >= mAppBarLayout.getTotalScrollRange() - notchToolbarHeight) {
            setStatusBar(true);
            mToolbar.setBackGroundAlpha(1f);
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarTitle.setVisibility(View.VISIBLE);
            mToolbarTitle.postInvalidate();
        } else {
            setStatusBar(false);
            mToolbar.setBackGroundAlpha(0f);
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbarTitle.setVisibility(View.INVISIBLE);
        }
    }

}

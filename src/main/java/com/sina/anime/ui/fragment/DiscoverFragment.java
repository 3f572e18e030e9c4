/*
 * Shows a discovery screen with two tabs, information and pictures, held in a ViewPager fed by
 * BaseFragmentPagerAdapter and linked to an XTabLayout. configViews sets the search icon, then
 * builds the pager; the adapter creates InfoFragment for page 0 and PicFragment for page 1. Both
 * page creation and page selection log matching events to two analytics services and store the
 * index in currentPosition. The search button reads that index to choose which jump-to-search
 * event to log before opening SearchActivity.
 */
package com.sina.anime.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.utils.ActivityUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

/**
 * desc   : 发现
 */
public class DiscoverFragment extends BaseAndroidFragment {

    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.imgDel)
    ImageView mImgDel;
    @BindView(R.id.llFeedTab)
    LinearLayout mLlFeedTab;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Written both when the adapter creates a page and when a page is selected; onViewClicked
     * reads it to choose its event.
     */
    private int currentPosition;

    @Override
    protected void configViews() {
        initImageDelete();
        initViewPager();
    }

    private void initImageDelete() {
        mImgDel.setImageResource(R.mipmap.ic_discover_search);
    }

    private void initViewPager() {
        // The two titles fix the page count at two, matching the two branches in getItem.
        final String[] mTitles = new String[]{"资讯", "看图"};
        BaseFragmentPagerAdapter tabAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), mTitles) {
            @Override
            public Fragment getItem(int position) {
                // Creating a page also logs its open event, so a page can be logged both when
                // built and when later selected.
                currentPosition=position;
                if (position == 0){
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, getString(R.string.openInfoPath));
                    Answers.getInstance().logCustom(new CustomEvent(getString(R.string.openInfoPath)));
                    return InfoFragment.newInstance();
                } else if (position == 1) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext,getString(R.string.openLookPicturePath));
                    Answers.getInstance().logCustom(new CustomEvent(getString(R.string.openLookPicturePath)));
                    return PicFragment.newInstance();
                }
                // Any index other than 0 or 1 returns null; with two titles no other index should
                // be requested.
                return null;
            }
        };
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // With two pages and a limit of 1, the neighbour page is kept alive, so both fragments
        // stay alive once created.
        mViewPager.setOffscreenPageLimit(1);

        // Only onPageSelected does work: it records the position and logs the matching open event.
        // The other callbacks are empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition=position;
                switch (position) {
                    case 0:
                        TCAgent.onEvent(WeiBoAnimeApplication.gContext, getString(R.string.openInfoPath));
                        Answers.getInstance().logCustom(new CustomEvent(getString(R.string.openInfoPath)));
                        break;
                    case 1:
                        TCAgent.onEvent(WeiBoAnimeApplication.gContext, getString(R.string.openLookPicturePath));
                        Answers.getInstance().logCustom(new CustomEvent(getString(R.string.openLookPicturePath)));
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public String getPageName() {
        return "发现";
    }

    @OnClick(R.id.imgDel)
    public void onViewClicked() {
        // Index 0 logs the information event; any other value logs the picture event.
        if (currentPosition==0){
            TCAgent.onEvent(WeiBoAnimeApplication.gContext,getString(R.string.infoJumpSearch));
            Answers.getInstance().logCustom(new CustomEvent(getString(R.string.infoJumpSearch)));
        }else {
            TCAgent.onEvent(WeiBoAnimeApplication.gContext,getString(R.string.lookPictureJumpSearch));
            Answers.getInstance().logCustom(new CustomEvent(getString(R.string.lookPictureJumpSearch)));
        }
        // The search screen opens whichever event was logged.
        ActivityUtils.startActivity(getActivity(),SearchActivity.class);
    }

}

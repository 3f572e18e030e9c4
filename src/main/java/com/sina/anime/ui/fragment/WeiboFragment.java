/*
 * Hosts the weibo channel: a tab bar over a pager of follow, hot and chosen child fragments,
 * opening on the hot tab. The selected index is mirrored in currentPage for the search event. A
 * bus event can jump back to the hot tab, and refresh and switch requests are forwarded to the
 * current child or to the pager.
 */
package com.sina.anime.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.base.behavior.Switchable;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.ui.activity.SearchActivity;
import com.tendcloud.tenddata.TCAgent;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

/**
 * 微博主频道。
 */

public class WeiboFragment extends BaseAndroidFragment implements Refreshable, Switchable {
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private String[] tabTitles;
    private int currentPage = 1;
    private BaseFragmentPagerAdapter pagerAdapter;

    @Override
    protected void configViews() {
        visible(titleViewLine);
        initPager();
        subscribeRxBus();
    }

    private void initPager() {
        // The pref only picks the title array. getItem knows positions 0 to 2 and returns
        // null for any other.
        final boolean isShow = SpUtils.getInstance().getBoolean("tab_is_show_kol", false);
        if (isShow) {
            tabTitles = getResources().getStringArray(R.array.main_weibo2);
        } else {
            tabTitles = getResources().getStringArray(R.array.main_weibo);
        }
        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), tabTitles) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0, 1 and 2 map to follow, hot and chosen.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = WeiboFollowFragment.newInstance();
                        break;
                    case 1:
                        fragment = WeiboHotFragment.newInstance();
                        break;
                    case 2:
                        fragment = CarefullyChosenFragment.newInstance();
                        break;
                }
                return fragment;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps up to three pages on each side alive instead of rebuilding them on every swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Updated on each selection and read only by searchClick.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on the hot tab. The listener is added first, so currentPage stays in step with the
        // pager.
        mViewPager.setCurrentItem(1);
    }

    private void subscribeRxBus() {
        addDisposable(RxBus.toObservable().subscribe((Consumer<Object>) event -> {
            if (!(event instanceof ChangeTabEvent))
                return;
            ChangeTabEvent changeTabEvent = (ChangeTabEvent) event;
            // Only a tab-change event of type 10004 acts, sending the pager back to the hot tab.
            if (changeTabEvent.getType() == 10004) {
                mViewPager.setCurrentItem(1);
            }
        }));
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo;
    }

    public boolean needsToolbar() {
        return false;
    }

    @Override
    public void refreshIfNeeded() {
        if (isVisible() && pagerAdapter != null && mViewPager != null) {
            // Forwards the refresh only to the child at the current index, and only if it
            // implements Refreshable.
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refreshIfNeeded();
            }
        }
    }

    @OnClick(R.id.toolbarMenu)
    public void searchClick() {
        if (ClickUtils.isFastClick())
            return;
        // Labels the event from currentPage: 0 counts as follow, and any other page, the chosen
        // tab included, counts as hot.
        TCAgent.onEvent(WeiBoAnimeApplication.gContext, (currentPage == 0 ? "关注" : "热门") + "页点击搜索");
        SearchActivity.launch(getActivity(), "weibo", null, null);
        PointLog.upload(new String[]{}, new String[]{},
                "05", "004", "001");
    }

    @Override
    public void switchPosition(int index) {
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            // An index at or beyond the page count is ignored, and the current index is a no-op.
            if (pagerAdapter != null && pagerAdapter.getCount() > index) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

}

/*
 * Loads the hot list on first load and each time it becomes visible, then builds a tabbed
 * ViewPager of HotComicFragment pages from the response, opening on the last tab. Fast-back
 * queries go down to the current child, while visibility updates go up to the parent. After each
 * bind and page change it checks the current child's comicList: if it is empty the parent's top
 * bar is expanded and pinned, otherwise it is made scrollable. Tab switches are logged as a swipe
 * or a click depending on userSwipedPage.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.utils.statistics.StatisticsUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.ComicRequest;

public class SuperHotFragment extends BaseAndroidFragment implements FastBackHost {

    @BindView(R.id.aao)
    ViewPager mViewPager;
    @BindView(R.id.a1y)
    XTabLayout mXTabLayout;

    /**
     * Set to true by a drag and reset by a tab click; onPageSelected logs a swipe only while it is
     * true.
     */
    private boolean userSwipedPage;
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Kept so a rebuild can remove the previous listener rather than stacking another on the same
     * pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static SuperHotFragment newInstance() {
        // Arguments are an empty Bundle; all data comes from the hot-list request.
        SuperHotFragment hotFragment = new SuperHotFragment();
        Bundle args = new Bundle();
        hotFragment.setArguments(args);
        return hotFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g3;
    }

    @Override
    protected void configViews() {
        // Shows the loading layout until the hot-list request ends in bindTabs, the empty layout
        // or the failed layout.
        loadinglayout();
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    private void bindTabs(final HotComicListBean listBean) {
        // Rebinding clears the previous adapter's fragments before the new adapter replaces it.
        if (pagerAdapter != null) pagerAdapter.clearFragment();
        final String tabTitles[] = listBean.getTabArray();
        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), tabTitles) {
            @Override
            public Fragment getItem(int position) {
                // Only the last position gets the loaded bean: with 4 tabs, position 3 gets
                // listBean and positions 0 to 2 get null.
                HotComicListBean currentListBean = (position == listBean.mTabList.size() - 1) ? listBean : null;
                return HotComicFragment.newInstance(position, listBean.mTabList.get(position), currentListBean);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Opens on the last tab without animation, the page that received the loaded bean.
        mViewPager.setCurrentItem(listBean.mTabList.size() - 1, false);
        mViewPager.setOffscreenPageLimit(1);
        // Creates the tabs from the adapter, which the getTabAt loop below relies on, one tab per
        // title.
        mXTabLayout.setupWithViewPager(mViewPager);
        if (pageChangeListener != null) mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateFastBack();
                updateParentBadge();
                // Selections not started by a drag, such as a tab click, are not logged here.
                if (userSwipedPage) {
                    StatisticsUtils.logHotTabSwitch(false, mViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a drag marks a swipe; settling and idle states leave the flag
                // as it is.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userSwipedPage = true;
                }
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < tabTitles.length; i++) {
            final int tabIndex = i;
            XTabLayout.TabView tabView = mXTabLayout.getTabAt(i).getView();
            if (tabView != null) {
                // Each tab view gets a click listener that resets the swipe flag and logs a click
                // switch for its own index.
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View cv) {
                        userSwipedPage = false;
                        StatisticsUtils.logHotTabSwitch(true, tabIndex);
                    }
                });
            }
        }

        // Hides any empty view and then syncs the parent's top bar with the initial page.
        dismissEmpty();
        updateParentBadge();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadHotTabs();
    }

    private void loadHotTabs() {
        new ComicRequest(this).getHotList(1, "0", new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                onLoaded((HotComicListBean) parser, result);
            }

            protected void onLoaded(HotComicListBean listBean, CodeMsgBean resultMsg) {
                // A null or empty tab list shows the empty layout instead of building tabs.
                if (listBean.mTabList == null || listBean.mTabList.isEmpty()) {
                    emptyLayout();
                } else {
                    bindTabs(listBean);
                }
            }

            @Override
            protected void onError(ApiException exception) {
                // Any request error shows the failed layout with the exception.
                failedLayout(exception);
            }
        });
    }

    @Override
    public void onHidden() {
        super.onHidden();
        StatisticsUtils.flushHotLog();
    }

    @Override
    public boolean canFastBack() {
        Fragment fragment = getCurrentChildFragment();
        return fragment instanceof FastBackHost && ((FastBackHost) fragment).canFastBack();
    }

    @Override
    public void setRefreshing(boolean isAnime) {
        Fragment fragment = getCurrentChildFragment();
        if (fragment instanceof FastBackHost) {
            ((FastBackHost) fragment).setRefreshing(isAnime);
        }
    }

    @Override
    public void updateFastBack() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof FastBackHost) {
            ((FastBackHost) fragment).updateFastBack();
        }
    }

    private Fragment getCurrentChildFragment() {
        return (pagerAdapter != null && mViewPager != null) ? pagerAdapter.getFragment(mViewPager.getCurrentItem()) : null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    public void setChildrenFastBack(boolean canEnable) {
        // Applies the flag to every adapter position whose fragment is a HotComicFragment; without
        // an adapter nothing happens.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getFragment(i);
                if (fragment instanceof HotComicFragment) {
                    ((HotComicFragment) fragment).setRefreshEnabled(canEnable);
                }
            }
        }
    }

    public void updateParentBadge() {
        //列表为空时展开并固定父页面顶栏
        if (pagerAdapter != null && mViewPager != null) {
            // Children of another type, or a missing adapter, leave the parent's bar untouched.
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof HotComicFragment) {
                if (((HotComicFragment) fragment).comicList == null || ((HotComicFragment) fragment).comicList.size() <= 0) {
                    setParentTopBarState(true);
                } else {
                    setParentTopBarState(false);
                }
            }
        }
    }

    /**
     * Expanding also pins the bar by clearing its scroll flags; the other case only makes it
     * scrollable again without moving it.
     */
    private void setParentTopBarState(boolean isExpanded) {
        SuperFollowFragment fragment = getParentFollowFragment();
        if (fragment != null) {
            if (isExpanded) {
                fragment.setAppBarExpanded(true);
                fragment.setTopBarScrollable(false);
            } else {
                fragment.setTopBarScrollable(true);
            }
        }
    }

    private SuperFollowFragment getParentFollowFragment() {
        // Null when the parent is not a SuperFollowFragment, so the top-bar calls are skipped.
        return getParentFragment() instanceof SuperFollowFragment ? ((SuperFollowFragment) getParentFragment()) : null;
    }

    @Override
    public void onFirstLoadFragment() {
        loadHotTabs();
        super.onFirstLoadFragment();
    }
}

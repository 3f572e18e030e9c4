package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.listener.FastBackListener;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.control.PagerHelper;
import com.sina.anime.utils.statistics.StatisticsUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import sources.retrofit2.service.HotListApi;

/**
 * Hot page: builds its tabs from the server's tab list and drives the parent's top bar from the
 * current tab's contents.
 */
public class SuperHotFragment extends BaseAndroidFragment implements FastBackListener {

    @BindView(R.id.aao)
    ViewPager mViewPager;
    @BindView(R.id.a1y)
    XTabLayout mXTabLayout;

    private boolean userSwipedPage;
    private TabPagerAdapter pagerAdapter;

    /**
     * Arguments are set to an empty Bundle.
     */
    public static SuperHotFragment newInstance() {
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
    protected void initView() {
        showLoadingView(18);
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return true;
    }

    private void bindTabs(final HotComicListBean listBean) {
        // Runs again on every successful reload, since onResumeRefresh reloads tabs.
        PagerHelper.clearFragments(getChildFragmentManager(), mViewPager);
        final String tabTitles[] = listBean.getTabArray();
        pagerAdapter = new TabPagerAdapter(mViewPager, getChildFragmentManager(), tabTitles) {
            @Override
            public Fragment createFragment(int position) {
                // Only the last tab receives the loaded listBean; the others get null.
                HotComicListBean currentListBean = (position == listBean.mTabList.size() - 1) ? listBean : null;
                return HotComicFragment.newInstance(position, listBean.mTabList.get(position), currentListBean);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Starts on the last tab without animation, before the tab layout is attached.
        mViewPager.setCurrentItem(listBean.mTabList.size() - 1, false);
        mViewPager.setOffscreenPageLimit(1);
        mXTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateFastBackButton();
                updateParentBadge();
                // Only page changes that began with a drag are logged here. Tab clicks log
                // themselves and reset the flag.
                if (userSwipedPage) {
                    StatisticsUtils.logHotTabSwitch(false, mViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The flag stays true after a drag until a tab click clears it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userSwipedPage = true;
                }
            }
        });
        for (int i = 0; i < tabTitles.length; i++) {
            final int tabIndex = i;
            // Assumes getTabAt returns a tab for every title index.
            XTabLayout.TabView tabView = mXTabLayout.getTabAt(i).getView();
            if (tabView != null) {
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View cv) {
                        userSwipedPage = false;
                        StatisticsUtils.logHotTabSwitch(true, tabIndex);
                    }
                });
            }
        }

        showContentView();
        // The parent bar state follows the initially selected tab.
        updateParentBadge();
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        loadHotTabs();
    }

    private void loadHotTabs() {
        new HotListApi(this).getHotComicList(1, 0, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                onLoaded((HotComicListBean) parser, result);
            }

            protected void onLoaded(HotComicListBean listBean, CodeMsgBean resultMsg) {
                // A null or empty mTabList shows the empty view. listBean itself must be non-null.
                if (listBean.mTabList == null || listBean.mTabList.isEmpty()) {
                    showEmptyView();
                } else {
                    bindTabs(listBean);
                }
            }

            @Override
            protected void onError(ApiException exception) {
                showErrorView(exception);
            }
        });
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        StatisticsUtils.flushHotLog();
    }

    @Override
    public boolean isChildAtTop() {
        Fragment fragment = getCurrentChildFragment();
        return fragment instanceof FastBackListener && ((FastBackListener) fragment).isChildAtTop();
    }

    @Override
    public void scrollChildToTop(boolean isAnime) {
        Fragment fragment = getCurrentChildFragment();
        if (fragment instanceof FastBackListener) {
            ((FastBackListener) fragment).scrollChildToTop(isAnime);
        }
    }

    @Override
    public void updateFastBackButton() {
        // The fast-back button lives in the parent, so the check is passed upward.
        Fragment fragment = getParentFragment();
        if (fragment instanceof FastBackListener) {
            ((FastBackListener) fragment).updateFastBackButton();
        }
    }

    private Fragment getCurrentChildFragment() {
        return (pagerAdapter != null && mViewPager != null) ? pagerAdapter.getFragment(mViewPager.getCurrentItem()) : null;
    }

    @Override
    public boolean isPageLogEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    public void setChildrenFastBack(boolean canEnable) {
        if (pagerAdapter != null) {
            // Pages not created yet fail the instanceof check and are skipped.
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
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof HotComicFragment) {
                // A null or empty comic list pins the parent bar. A non-empty one only makes it
                // scrollable again without collapsing it.
                if (((HotComicFragment) fragment).comicList == null || ((HotComicFragment) fragment).comicList.size() <= 0) {
                    setParentTopBarState(true);
                } else {
                    setParentTopBarState(false);
                }
            }
        }
    }

    private void setParentTopBarState(boolean isExpanded) {
        SuperFollowFragment fragment = getParentFollowFragment();
        if (fragment != null) {
            if (isExpanded) {
                // The bar is expanded before scrolling is turned off, so it is pinned open.
                fragment.setAppBarExpanded(true);
                fragment.setTopBarScrollable(false);
            } else {
                fragment.setTopBarScrollable(true);
            }
        }
    }

    private SuperFollowFragment getParentFollowFragment() {
        return getParentFragment() instanceof SuperFollowFragment ? ((SuperFollowFragment) getParentFragment()) : null;
    }

    @Override
    public void onLazyLoad() {
        loadHotTabs();
        super.onLazyLoad();
    }
}

/*
 * Hosts the hot schedule as tabs of HotActivityComicFragment pages. loadTabs requests page 1 with
 * pub_day "0" to learn the tab list. setupTabs then builds the pager, hands the response itself
 * only to the last tab, and opens on that tab. onVisible repeats the whole request, so setupTabs
 * can run many times and replaces its page-change listener each time. The FastBackHost calls go
 * down to the current page (isAtTop, setRefreshing) or up to the activity (notifyParent).
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.listener.FastBackHost;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.ui.activity.HotActivity;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class HotActivityFragment extends BaseAndroidFragment implements FastBackHost {

    @BindView(R.id.a1y) XTabLayout mXTabLayout;
    @BindView(R.id.aao) ViewPager mViewPager;

    private BaseFragmentPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public static HotActivityFragment newInstance() {
        HotActivityFragment activityComicFragment = new HotActivityFragment();
        Bundle bundle = new Bundle();
        activityComicFragment.setArguments(bundle);
        return activityComicFragment;
    }

    @Override
    protected void configViews() {
        showLoading();
        loadTabs();
    }

    private void setupTabs(final HotComicListBean data) {
        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), data.getTabArray()) {
            @Override
            public Fragment getItem(int position) {
                HotComicListBean comicListBean = null;
                // Only the last index gets the bean that is already loaded. For example, with 7
                // tabs, position 6 receives data, while positions 0 to 5 get null and fetch their
                // own page.
                int lastIndex = data.mTabList.size() - 1;
                if (position == lastIndex) {
                    comicListBean = data;
                }
                return HotActivityComicFragment.newInstance(position, data.mTabList.get(position), comicListBean);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // Opens on the last tab, the one whose data came with this response.
        mViewPager.setCurrentItem(data.mTabList.size() - 1, false);
        mViewPager.setOffscreenPageLimit(1);
        // Removing the old listener keeps repeated setupTabs calls from stacking listeners, each
        // of which would call notifyParent again on every page change.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                notifyParent();
            }

            @Override public void onPageScrollStateChanged(int state) {}
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mXTabLayout.setupWithViewPager(mViewPager);
        dismissEmpty();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadTabs();
    }

    private void loadTabs() {
        new ComicRequest(this).getHotList(1, "0", new ParserSubscriber(getActivity()) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                handleData((HotComicListBean) parser, status);
            }

            protected void handleData(HotComicListBean data, CodeMsgBean status) {
                // A null or empty tab list shows the empty layout and leaves any existing pager
                // untouched.
                if (data.mTabList == null || data.mTabList.isEmpty()) {
                    emptyLayout();
                } else {
                    setupTabs(data);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Any failure replaces the page with the failed layout, even when tabs from an
                // earlier load are already showing.
                failedLayout(e);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g3;
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public boolean isAtTop() {
        Fragment fragment = getCurrentFragment();
        // Reports not at top when no page exists yet or the current page does not implement
        // FastBackHost.
        boolean isAtTop = false;
        if (fragment instanceof FastBackHost) {
            isAtTop = ((FastBackHost) fragment).isAtTop();
        }
        return isAtTop;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FastBackHost) {
            ((FastBackHost) fragment).setRefreshing(refresh);
        }
    }

    @Override
    public void notifyParent() {
        // Forwards only when the host activity is a HotActivity that also implements FastBackHost.
        if (getActivity() != null && getActivity() instanceof HotActivity
                && getActivity() instanceof FastBackHost) {
            ((FastBackHost) getActivity()).notifyParent();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    private Fragment getCurrentFragment() {
        // Null until setupTabs has created the adapter, or after the pager field has been cleared
        // by unbinding.
        if (pagerAdapter == null || mViewPager == null) return null;
        return pagerAdapter.getFragment(mViewPager.getCurrentItem());
    }
}

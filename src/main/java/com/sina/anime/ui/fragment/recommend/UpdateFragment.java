/*
 * Loads the list of update tabs from HomeApi and builds a ViewPager with one SubUpdateFragment per
 * tab, titled by each tab's pub_name and bound to the SmartTabLayout. Loading starts 1500 ms after
 * configViews or when startPageLog runs, whichever comes first; requestInitData lets only one
 * request run, and only until the adapter exists. deleteInfoList keeps one string list per pub_day
 * for child pages to fetch through getTabDelList. checkTabList swaps in new tab titles without
 * rebuilding the pager and posts EventRefreshUpdatePubDay. Tab clicks and swipes both log a point
 * event, and isFromClick keeps a click that changes the page from being logged twice.
 */
package com.sina.anime.ui.fragment.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.follow.FollowListBean;
import com.sina.anime.bean.follow.TabBean;
import com.sina.anime.rxbus.EventRefreshUpdatePubDay;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.StatusBarUtils;

import callback.ParserSubscriber;
import app.api.HomeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 更新
 */
public class UpdateFragment extends BaseAndroidFragment{

    @BindView(R.id.tabLayout)
    SmartTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private BaseFragmentPagerAdapter mFragmentPagerAdapter;

    private HomeApi homeService = new HomeApi(this);
    private List<TabBean> mTabList;
    /**
     * Keys are tab pub_day values; getTabDelList hands out these same list instances, so callers
     * share and change the cached lists.
     */
    private Map<String, List<String>> deleteInfoList = new HashMap<>();//推荐添加删除的缓存

    // 临时变量，是否是点击的tab栏进行切换fragment
    private boolean isFromClick;

    // 是否正在请求 tab 列表
    private boolean isRequestingTabs;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    /**
     * Posted from configViews; it goes through the same guard as startPageLog, so a second trigger
     * does nothing once a request is running or the pager is built.
     */
    private void initDataDelayed() {
        requestInitData();
    }

    public static UpdateFragment newInstance() {
        Bundle bundle = new Bundle();
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update;
    }

    @Override
    protected void configViews() {

        // Pads the root by the status bar height so the tabs start below the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        mRootView.setPadding(0, statusBarHeight, 0, 0);

        // The loading state stays until the tab request calls dismissEmpty or failedLayout.
        loadinglayout(40);
        mRootView.postDelayed(this::initDataDelayed, 1500);
    }

    @Override
    public void onRetry() {
        // Calls requestTabList directly, skipping the guard in requestInitData, so a retry always
        // sends a new request.
        requestTabList();
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Makes the page load its tabs when it becomes visible; the guard makes this a no-op if
        // loading already finished or is in progress.
        requestInitData();

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).setStatusBar(true);
        }
    }

    private void requestInitData() {
        if (mFragmentPagerAdapter == null && !isRequestingTabs && !isViewDestoried()) {
            requestTabList();
        }
    }

    private void requestTabList() {
        // Set before the call and cleared in both callbacks, so the guard in requestInitData is
        // released on success and on failure.
        isRequestingTabs = true;
        homeService.getUpdateList(new ParserSubscriber<FollowListBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                isRequestingTabs = false;
                failedLayout(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull FollowListBean listBean, CodeMsgBean codeMsgBean) {
                isRequestingTabs = false;
                // If an earlier response already built the pager, for example one started by a
                // retry, this result is dropped and the pager is not rebuilt.
                if (mFragmentPagerAdapter != null) {
                    return;
                }
                // A null bean or an empty tab list is shown as the network-unavailable failure,
                // and the user can retry from there.
                if (listBean == null || listBean.tabList.isEmpty()) {
                    failedLayout(getString(R.string.error_net_unavailable));
                } else {
                    dismissEmpty();
                    mTabList = listBean.tabList;
                    // The per-day lists are filled before the pager creates any child pages.
                    initMap();
                    initViewPager();
                }
            }
        }, "", SexSkinUtils.isBoys()?1:3, 1, 10);
    }



    /**
     * Starts with length 7 and is replaced in initViewPager by an array sized to the tab count.
     */
    private String[] mTabArray = new String[7];

    /**
     * Compares the tabs in order by joining pub_day and pub_name, so ("1","Mon"),("2","Tue") gives
     * "1Mon2Tue". A null list on either side, or an empty joined string, counts as different.
     */
    private boolean isSameTabList(List<TabBean> newMTabList) {
        if (mTabList == null || newMTabList == null) {
            return false;
        }
        String oldStr = "", newStr = "";
        for (TabBean bean: mTabList) {
            oldStr += bean.pub_day + bean.pub_name;
        }
        for (TabBean tabBean: newMTabList) {
            newStr += tabBean.pub_day + tabBean.pub_name;
        }
        if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(newStr)) {
            return false;
        }
        return oldStr.equals(newStr);
    }

    /**
     * Updates the titles of existing tab views by index instead of rebuilding the adapter.
     * mTabArray and the pages themselves stay as they were; only the tab text, mTabList and the
     * day map change.
     */
    public void checkTabList(List<TabBean> newMTabList) {
        if (isSameTabList(newMTabList)) {
            // 如果新的和已有的一致，则不刷新 Tab 布局
            return;
        }

        for (int i = 0; i < newMTabList.size(); i++) {
            TabBean bean = newMTabList.get(i);
            // getTabAt returns null past the last built tab, so extra entries in the new list get
            // no title. Each tab view must contain R.id.custom_text.
            if (mTabLayout.getTabAt(i) != null) {
                ((TextView)mTabLayout.getTabAt(i).findViewById(R.id.custom_text)).setText(bean.pub_name);
            }
        }

        mTabList = newMTabList;
        resetMap();

        // 重新刷新标题
        RxBus.post(new EventRefreshUpdatePubDay().setTabList(mTabList));
    }

    /**
     * Puts a new empty list for each tab with a non-empty pub_day; when two tabs share a pub_day,
     * they end up with one shared list.
     */
    private void initMap() {
        for (int i = 0; i < mTabList.size(); i++) {
            TabBean bean = mTabList.get(i);
            if (bean != null && !TextUtils.isEmpty(bean.pub_day)) {
                deleteInfoList.put(bean.pub_day, new ArrayList<>());
            }
        }
    }

    /**
     * Adds lists only for days that have none, so a day already present keeps its cached entries.
     * Keys for days no longer in the list are left in place.
     */
    private void resetMap() {
        for (int i = 0; i < mTabList.size(); i++) {
            TabBean bean = mTabList.get(i);
            if (bean != null && !TextUtils.isEmpty(bean.pub_day)) {
                if (deleteInfoList.get(bean.pub_day) == null) {
                    deleteInfoList.put(bean.pub_day, new ArrayList<>());
                }
            }
        }
    }

    /**
     * Returns null for an empty pub_day or for a day that has no list.
     */
    public List<String> getTabDelList(String pub_day) {
        if (TextUtils.isEmpty(pub_day)) {
            return null;
        }
        return deleteInfoList.get(pub_day);
    }

    public List<TabBean> getTabList() {
        return mTabList;
    }

    private void initViewPager() {
        mTabArray = new String[mTabList.size()];
        for (int i = 0; i < mTabList.size(); i++) {
            TabBean bean = mTabList.get(i);
            mTabArray[i] = bean.pub_name;
        }

        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), mTabArray) {
            @Override
            public Fragment getItem(int i) {
                // Each page receives only its position in the tab list.
                return SubUpdateFragment.newInstance(i);
            }
        };
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // 点击 tab 触发这个回调方法
        mTabLayout.setOnTabClickListener((index) -> onTabClick(index));
        // Opens on the last tab, index 6 for seven tabs. The page listener is added after this
        // call, so this first selection is not logged.
        mViewPager.setCurrentItem(mTabArray.length-1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe logs with touch_type 1. A click that changed the page has already been
                // logged in onTabClick, so that case is skipped here and the flag is cleared.
                if (!isFromClick) {
                    pointLog(position, false);
                }
                isFromClick = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onTabClick(int index) {
        pointLog(index, true);
        // Clicking the tab that is already current fires no onPageSelected, so the flag stays
        // false. For example, with page 6 current, clicking tab 2 logs (0, 2), sets the flag, and
        // onPageSelected(2) then skips its own log.
        isFromClick = index != mViewPager.getCurrentItem();
    }

    /**
     * Returns -1 when the parent is not a HomeFragment.
     */
    public int getPosInParentInFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            return ((HomeFragment)parentFragment).getCurrentPosition();
        }
        return -1;
    }

    /**
     * Returns -1 while the pager field is unbound, before binding and after unbind.
     */
    public int getCurrentPosition() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return -1;
    }

    private void pointLog(int index, boolean isUser) {
        // touch_type：0 点击 tab，1 滑动切换
        new PointLogBuilder("01017000")
                .setKeys("touch_type", "index")
                .setValues((isUser ? 0 : 1), index)
                .upload();
    }
}

/*
 * Hosts a three-page tabbed screen made of a ViewPager fed by a fragment pager adapter, a tab
 * layout with custom text-and-icon tab views, and a pop-up for choosing the topic page's sort
 * order. configViews sets up the pop-up before the tabs. Tapping the already-selected second tab
 * swaps its icon, reads the current sort index from the TopicFragment, shows the pop-up below the
 * tab bar and turns on the main activity's mask. Choosing an entry passes its position and text to
 * that TopicFragment, and dismissal restores the icon and clears the mask. topicSortIndex and
 * selectedTabIcon carry state between these steps.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Typeface;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Refreshable;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.listener.OnTopicDismissListener;
import com.sina.anime.ui.listener.OnTopicTextClickListener;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.view.TopicPopView;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class SuperFindFragment extends BaseAndroidFragment implements Refreshable, OnTopicTextClickListener, OnTopicDismissListener {
    @BindView(R.id.t4)
    XTabLayout mTabLayout;
    @BindView(R.id.z8)
    ViewPager mViewPager;
    @BindView(R.id.o4)
    public TopicPopView mTopicPopView;

    private BaseFragmentPagerAdapter pagerAdapter;
    private String[] tabNames;
    /**
     * Icon for each tab position, read at the same index as tabNames in setupTabs; position 1 uses
     * the drawable that onTopicPopDismissed puts back.
     */
    private int[] tabIcons = new int[]{
            R.color.fq,
            R.drawable.cz,
            R.color.fq
    };
    /**
     * Sort labels shown in the topic pop-up; the chosen index and its text go to
     * TopicFragment.getDataByOrder.
     */
    public static final String[] topicTabNames = new String[]{"  动态  ", "  热门  "};
    private ImageView selectedTabIcon;
    /**
     * Sort option marked in the pop-up; starts at 0 and is re-read from the TopicFragment each
     * time the pop-up opens.
     */
    private int topicSortIndex = 0;

    public void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dp;
    }

    @Override
    protected void configViews() {
        setupTopicPop();
        setupTabs();
    }

    private void setupTopicPop() {
        mTopicPopView.initTexts(topicSortIndex, topicTabNames);
        mTopicPopView.setOnTextClickListener(this);
        mTopicPopView.setOnDismissListenser(this);
    }

    private void setupTabs() {
        tabNames = getActivity().getResources().getStringArray(R.array.a6);
        // Pages are built by position: 0 is FindFragment, 1 is TopicFragment, 2 is ActiveFragment.
        // onTopicTextClick and updateTopicSortIndex rely on the topic page staying at position 1.
        pagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), tabNames) {

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FindFragment.newInstance();
                    case 1:
                        return TopicFragment.newInstance();
                    case 2:
                        return ActiveFragment.newInstance();
                }
                return null;
            }

        };
        //添加数据
        mViewPager.setAdapter(pagerAdapter);
        //关联
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 2 keeps up to two pages on each side of the current one, so with three pages
        // none is destroyed when switching between them.
        mViewPager.setOffscreenPageLimit(2);
        for (int i = 0; i < tabNames.length; i++) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (null != tab) {
                // Replaces the default tab view with a custom layout; its text and icon come from
                // tabNames and tabIcons at the same index.
                tab.setCustomView(R.layout.fa);
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.io);
                    ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.in);
                    textView.setText(tabNames[i]);
                    imageView.setImageResource(tabIcons[i]);
                    View parent = (View) tab.getCustomView().getParent();
                    // The tab index is stored as a tag on the custom view's parent so the shared
                    // click handler can tell which tab was tapped.
                    parent.setTag(i);
                    parent.setOnClickListener(view -> {
                        //快速点击
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (view.getTag() instanceof Integer) {
                            int index = (int) view.getTag();
                            switch (index) {
                                case 0:
                                    break;
                                case 1:
                                    // The pop-up opens only when the topic tab is already
                                    // selected. The icon view is remembered so onTopicPopDismissed
                                    // can restore it.
                                    if (mTabLayout.getTabAt(index).isSelected()) {
                                        selectedTabIcon = imageView;
                                        selectedTabIcon.setImageResource(R.mipmap.ed);
                                        showTopicPop(mTabLayout);
                                    }
                                    break;
                                case 2:
                                    break;
                            }
                        }
                    });
                }
            }
        }
        // Selecting a tab moves the pager with animation and bolds the label; unselecting returns
        // the label to normal weight and the other colour.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Styles tab 0 as selected and shows its page at start-up without waiting for a selection
        // callback.
        updateTabStyle(mTabLayout.getTabAt(0), true);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Example: if the tab bar's top is at y=200 on screen and the bar is 120 pixels tall, the
     * pop-up is shown at 320, just below the bar. The sort index is refreshed before the texts so
     * the pop-up marks the TopicFragment's current order.
     */
    private void showTopicPop(XTabLayout tabLayout) {
        int[] location = new int[2];
        tabLayout.getLocationOnScreen(location);
        int topicPopTopMargin = location[1] + tabLayout.getHeight();
        updateTopicSortIndex();
        mTopicPopView.refreshTexts(topicSortIndex, topicTabNames);
        mTopicPopView.show(topicPopTopMargin);
        setMainActivityMask(true);
    }

    private void setMainActivityMask(boolean showMask) {
        // The cast expects NativeMainActivity as the host; the null check covers a fragment no
        // longer attached to an activity.
        NativeMainActivity mainActivity = (NativeMainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setMaskVisible(showMask);
        }
    }

    /**
     * Both branches set the text again from the tab so the custom view shows the tab's label; only
     * typeface weight and colour differ.
     */
    private void updateTabStyle(XTabLayout.Tab tab, boolean select) {
        if (select) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.io);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setText(tab.getText());
            textView.setTextColor(getActivity().getResources().getColor(R.color.e1));
        } else {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.io);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(tab.getText());
            textView.setTextColor(getActivity().getResources().getColor(R.color.e2));
        }
    }

    @Override
    public void refreshIfNeeded() {
        // Forwards the refresh only while this fragment is visible and after setupTabs has created
        // the adapter, and only to a current page that implements Refreshable.
        if (isVisible() && mViewPager != null && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refreshIfNeeded();
            }
        }
    }

    @OnClick(R.id.wg)
    public void searchClick() {
        // Rapid repeated taps are ignored before anything is shown or logged.
        if (ClickUtils.isFastClick()) {
            return;
        }
        ToastUtils.show(R.string.hw);
        PointLog.upload("03", "001", "002");

        ToastUtils.show("跳转Rn页面");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving this page closes the topic pop-up so it does not stay over other content.
        if (!isVisibleToUser) {
            dismissTopicPop();
        }
    }

    public void dismissTopicPop() {
        if (mTopicPopView != null) {
            mTopicPopView.dismiss();
        }
    }

    @Override
    public void onTopicTextClick(int position, String text) {
        // Position 1 is the topic page. The pop-up is closed and the sort request sent only when
        // that page exists and is a TopicFragment.
        Fragment fragment = pagerAdapter.getFragment(1);
        if (fragment != null && fragment instanceof TopicFragment) {
            mTopicPopView.dismiss();
            ((TopicFragment) fragment).getDataByOrder(position, text);
        }
    }

    public void updateTopicSortIndex() {
        Fragment fragment = pagerAdapter.getFragment(1);
        if (fragment != null && fragment instanceof TopicFragment) {
            topicSortIndex = ((TopicFragment) fragment).getOrderTypeIndex();
        }
    }

    @Override
    public void onTopicPopDismissed() {
        // The icon and mask are restored only after the pop-up has been opened from the tab at
        // least once. selectedTabIcon is never cleared, so later dismissals restore it again.
        if (selectedTabIcon != null) {
            selectedTabIcon.setImageResource(R.drawable.cz);
            setMainActivityMask(false);
        }
    }

    @Override
    public String getPageName() {
        return "发现";
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Uploads the page-stop point after the base class has done its own stop handling.
        PointLog.upload("03", "001", "000");
    }
}

/*
 * Hosts a two-page follow screen, a fan list at page 0 and a followed-author list at page 1, in a
 * non-swipeable ViewPager with custom tab buttons whose index matches the page position. The
 * chosen page is kept in SpUtils under "key_comic_or_blog" and restored on start. Login state
 * decides whether tabs are shown and the pager can scroll; logged-out users are pinned to page 1.
 * An RxBus subscription reacts to ChangeTabEvent and TabStateEvent to move pages, refresh both
 * children and show or clear red-dot tips. Page changes also update tab styling, the fast-back
 * button and the app bar.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.rxbus.TabStateEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.MainActivityUtils;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;
import com.tortetor.common.event.RxBus;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Implements Refreshable by passing refresh requests on to the current page's fragment.
 */
public class FollowFragmentBackup extends BaseAndroidFragment implements Refreshable {
  @BindView(R.id.appbar)
  AppBarLayout mAppbar;
  @BindView(R.id.main_content)
  CoordinatorLayout mCoordinatorLayout;

  @BindView(R.id.tabLayout)
  XTabLayout mTabLayout;
  @BindView(R.id.viewPager)
  NoSlideViewPager mViewPager;
  @BindView(R.id.btnFastBack)
  View mBtnFastBack;
  @BindView(R.id.navlayout)
  RelativeLayout mTitleGroupView;

  /**
   * Public so other code can reach the pages; getCurrentFragment depends on it being set in
   * initViewPager.
   */
  public BaseFragmentPagerAdapter tabAdapter;
  private String[] tabTitles;

  /**
   * Sized to the title count and indexed by tab position; the rest of the class reads only indexes
   * 0 and 1.
   */
  private StateButton[] tabButtons;

  /**
   * Mirrors login state from applyScrollPolicy; while false, page selections are not written to
   * SpUtils.
   */
  private boolean canSaveTab;

  public boolean isSwipeEnabled() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_follow;
  }

  @Override
  protected void configViews() {
    // Order matters: initViewPager fills tabButtons and tabAdapter, which the RxBus handler and
    // the other steps read.
    initViewPager();

    adjustTopPadding();

    setupFastBackClick();

    registerRxBus();

    //Clear pending refresh when entering fragment
    clearPendingRefresh();
  }

  @OnClick({R.id.imgDownLoad})
  public void searchClick() {
    // Rapid repeat taps are dropped so only one download screen is started.
    if (ClickUtils.isFastDoubleClick())
      return;

    DownLoadControlActivity.launch(getActivity(), DownLoadControlAdapter.FROM_SUPER_FOLLOW);
    PointLog.upload("01", "003", "001");
  }

  private void initViewPager() {
    tabTitles = getResources().getStringArray(R.array.follow);
    // Position 0 yields a FanFragment, and every other position yields a BlogAuthorFragment.
    tabAdapter = new BaseFragmentPagerAdapter(mViewPager, getChildFragmentManager(), tabTitles) {
      @Override
      public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
          fragment = FanFragment.newInstance();
        } else {
          fragment = BlogAuthorFragment.newInstance();
        }
        return fragment;
      }
    };
    mViewPager.setAdapter(tabAdapter);
    mTabLayout.setupWithViewPager(mViewPager);
    // With two pages, a limit of 1 keeps both fragments alive, so refreshChildFragments and the
    // tab logic can reach both.
    mViewPager.setOffscreenPageLimit(1);

    // Each tab gets the custom item layout; its StateButton is stored by index, and the parent
    // view is tagged with that index.
    for (int i = 0; i < tabTitles.length; i++) {
      XTabLayout.Tab tab = mTabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(R.layout.layout_follow_tab_item);
        if (tab.getCustomView() != null) {
          if (tabButtons == null)
            tabButtons = new StateButton[tabTitles.length];

          tabButtons[i] = (StateButton) tab.getCustomView().findViewById(R.id.textItem);
          tabButtons[i].setText(tabTitles[i]);
          ((View)tab.getCustomView().getParent()).setTag(i);
        }
      }
    }

    // The saved page is restored before the listener is attached, so this initial selection is not
    // saved again and does not clear any dot.
    updateTabStyle(SpUtils.getInstance().getInt("key_comic_or_blog"));

    mViewPager.setCurrentItem(SpUtils.getInstance().getInt("key_comic_or_blog"));

    // Runs after the restore so a logged-out user is moved to page 1 even when page 0 was saved.
    applyScrollPolicy();

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // When logged out, the forced move to page 1 is not stored, so the user's last choice
        // comes back after login.
        if (canSaveTab) {
          SpUtils.getInstance().putInt("key_comic_or_blog", position);
          canSaveTab = true;
        }

        updateTabStyle(position);

        // Opening a page clears its dot; the TabStateEvent(false, false, false) sent next carries
        // no tips, so the handler below adds no dot and re-sends with hasTip true only when the
        // other tab still shows one.
        if (position == 0 && tabButtons[0].isPointShowing()) {
          tabButtons[0].hidePoint();

          //check has tip
          new TabStateEvent(false, false, false).send();
        } else if (position == 1 && tabButtons[1].isPointShowing()) {
          tabButtons[1].hidePoint();

          //check has tip
          new TabStateEvent(false, false, false).send();
        }

        //update fastback button display
        updateFastBackVisibility(getCurrentRecyclerView());

        //check empty and expand app bar
        checkEmptyState();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void registerRxBus() {
    // Added through addDisposable, so the subscription's lifetime is handled with the fragment's
    // other disposables.
    addDisposable(RxBus.toObservable()
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object o) throws Exception {
                if (o instanceof ChangeTabEvent) {
                  // Type 10004 clears both dots and expands the app bar; any other ChangeTabEvent
                  // moves back to the saved page. In both cases the login policy is then applied
                  // and both lists reload.
                  if (o != null && ((ChangeTabEvent) o).getType() == 10004) {
                    if (tabButtons[0].isPointShowing()) {
                      tabButtons[0].hidePoint();
                    }
                    if (tabButtons[1].isPointShowing()) {
                      tabButtons[1].hidePoint();
                    }

                    //check has tip
                    new TabStateEvent(false, false, false).send();

                    //expand app bar
                    mAppbar.setExpanded(true, true);
                  } else {
                    mViewPager.setCurrentItem(SpUtils.getInstance().getInt("key_comic_or_blog"));
                  }

                  //apply scroll policy
                  applyScrollPolicy();

                  //refresh child fragments
                  refreshChildFragments();
                } else if (o instanceof TabStateEvent) {
                  TabStateEvent tabEvent = (TabStateEvent) o;
                  // Events with hasTip true are skipped here, which stops the re-send below from
                  // looping. A dot is added only on a page other than the current one, and at most
                  // one per event because of the else-if.
                  if (!tabEvent.hasTip) {
                    if (tabEvent.hasFanTip && mViewPager.getCurrentItem() != 0) {
                      tabButtons[0].showPoint();
                    } else if (tabEvent.hasBlogAuthorTip && mViewPager.getCurrentItem() != 1) {
                      tabButtons[1].showPoint();
                    }

                    // If either dot ends up visible, the summary is sent again with hasTip true so
                    // other listeners learn a tip is showing.
                    if (tabButtons[0].isPointShowing() || tabButtons[1].isPointShowing())
                      new TabStateEvent(true, tabEvent.hasBlogAuthorTip, tabEvent.hasFanTip).send();
                  }
                }
              }
            })
    );
  }

  /**
   * 根据登录状态设置tab：已登录时显示tab且可滑动，未登录时隐藏tab、选中第二页且不可滑动
   */
  private void applyScrollPolicy() {
    // Tabs are shown or hidden with visible and hideViews; setScanScroll switches paging by swipe
    // on or off.
    if (LoginHelper.isLogin()) {
      visible(new View[]{mTabLayout});
      mViewPager.setScanScroll(true);

      canSaveTab = true;
    } else {
      hideViews(new View[]{mTabLayout});

      // canSaveTab is cleared before setCurrentItem(1), so the listener does not store the forced
      // page.
      canSaveTab = false;
      mViewPager.setCurrentItem(1);
      mViewPager.setScanScroll(false);
    }
  }

  /**
   * 更新选中tab的样式
   */
  private void updateTabStyle(int position) {
    // Position 0 bolds tab 0 in the primary color; any other value bolds tab 1, and the other tab
    // gets the tertiary color in normal weight.
    if (position == 0) {
      tabButtons[0].setStateTextColor(getResources().getColor(R.color.normal_font_primary), getResources().getColor(R.color.normal_font_primary), 0);
      tabButtons[0].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

      tabButtons[1].setStateTextColor(getResources().getColor(R.color.normal_font_tertiary), getResources().getColor(R.color.normal_font_tertiary), 0);
      tabButtons[1].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    } else {
      tabButtons[0].setStateTextColor(getResources().getColor(R.color.normal_font_tertiary), getResources().getColor(R.color.normal_font_tertiary), 0);
      tabButtons[0].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

      tabButtons[1].setStateTextColor(getResources().getColor(R.color.normal_font_primary), getResources().getColor(R.color.normal_font_primary), 0);
      tabButtons[1].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
  }

  /**
   * 刷新子页面数据
   */
  private void refreshChildFragments() {
    // Walks every attached child fragment and reloads page 1 of each list, whatever page is
    // currently shown.
    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
    for (int i = 0; i < fragmentList.size(); i++) {
      if (fragmentList.get(i) instanceof FanFragment) {
        ((FanFragment)fragmentList.get(i)).loadData(1, true);  //刷新粉丝列表
      } else if (fragmentList.get(i) instanceof BlogAuthorFragment) {
        ((BlogAuthorFragment)fragmentList.get(i)).loadData(1);  //刷新关注作者列表
      }
    }
  }

  /**
   * 刷新当前页面
   */
  @Override
  public void refreshIfNeeded() {
    //check fragment is visible
    if (!isVisible())
      return;

    //check adapter and view pager
    if (tabAdapter == null || mViewPager == null)
      return;

    //refresh if refreshable
    Fragment fragment = tabAdapter.getFragment(mViewPager.getCurrentItem());
    if (fragment != null && fragment instanceof Refreshable) {
      ((Refreshable)fragment).refreshIfNeeded();
    }
  }

  private void clearPendingRefresh() {
    // Only when hosted by NativeMainActivity. The flag is reset after handling, so one pending refresh
    // is handled once.
    if (getActivity() == null || !(getActivity() instanceof NativeMainActivity))
      return;

    NativeMainActivity activity = (NativeMainActivity)getActivity();
    if (activity.hasPendingRefresh) {
      MainActivityUtils.handlePendingRefresh();
      activity.hasPendingRefresh = false;
    }
  }

  /**
   * 根据列表滚动位置显示或隐藏fast back按钮
   */
  public void updateFastBackVisibility(XRecyclerView recyclerView) {
    // A null list leaves the button as it is.
    if (recyclerView == null)
      return;

    // FabBtnUtils decides from the list's scroll position whether the button is shown.
    if (FabBtnUtils.shouldShowLinearLayoutFastBtn(recyclerView)) {
      FabBtnUtils.showFastBtn(mBtnFastBack);
    } else {
      FabBtnUtils.hideFastBtn(mBtnFastBack);
    }
  }

  /**
   * 获取当前的列表页面RecyclerView
   */
  public XRecyclerView getCurrentRecyclerView() {
    // Returns the list of the current page, or null when that fragment is missing or neither known
    // type.
    Fragment fragment = getCurrentFragment();
    if (fragment != null) {
      if (fragment instanceof FanFragment) {
        FanFragment mainLeftFragment = (FanFragment)fragment;
        return mainLeftFragment.mXRecyclerView;
      } else if (fragment instanceof BlogAuthorFragment) {
        BlogAuthorFragment mainFollowFragment = (BlogAuthorFragment)fragment;
        return mainFollowFragment.mXRecyclerView;
      }
    }

    return null;
  }

  /**
   * 设置fastback点击事件
   */
  private void setupFastBackClick() {
    // Debounced like the download button, then the current page scrolls back to the top.
    mBtnFastBack.setOnClickListener(view -> {
      if (ClickUtils.isFastDoubleClick())
        return;

      scrollToTop();
    });
  }

  /**
   * 一键返回顶部
   */
  public void scrollToTop() {
    // Does nothing when the current fragment is null or of another type.
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof FanFragment) {
      FanFragment mainLeftFragment = (FanFragment)fragment;
      mainLeftFragment.fastBack(true);
    } else if (fragment instanceof BlogAuthorFragment) {
      BlogAuthorFragment mainFollowFragment = (BlogAuthorFragment)fragment;
      mainFollowFragment.fastBack(true);
    }
  }

  /**
   * 获取当前页面的fragment
   */
  public Fragment getCurrentFragment() {
    // The fragment is looked up through the adapter by the pager's current position.
    return tabAdapter.getFragment(mViewPager.getCurrentItem());
  }

  /**
   * 检测空态，列表为空时展开appbar
   */
  private void checkEmptyState() {
    Fragment fragment = getCurrentFragment();
    // Stays false for an unknown or missing fragment, so the app bar is left alone.
    boolean isEmptyList = false;
    if (fragment instanceof FanFragment) { // 粉丝
      FanFragment mainLeftFragment = (FanFragment)fragment;
      isEmptyList = mainLeftFragment.mData.isEmpty();
    } else if (fragment instanceof BlogAuthorFragment) {  // 关注
      BlogAuthorFragment mainFollowFragment = (BlogAuthorFragment)fragment;
      isEmptyList = mainFollowFragment.mData.isEmpty();
    }

    // Only expands; a non-empty list never collapses the app bar here.
    if (isEmptyList) {
      setAppbarExpanded(true);
    }
  }

  /**
   * set appbar is expanded or collapsed
   */
  public void setAppbarExpanded(boolean expanded) {
    // Safe to call before views are bound or after they are cleared, since a null app bar is
    // skipped.
    if (mAppbar != null) {
      if (expanded) {
        mAppbar.setExpanded(true, true);
      } else {
        mAppbar.setExpanded(false, true);
      }
    }
  }

  private void adjustTopPadding() {
    //4.4 以上 为状态栏留出顶部间距
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The coordinator's top padding is set to the status bar height so content begins below the
      // status bar.
      int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
      setCoordinatorPadding(statusBarHeight);
    }

    // Lollipop and later show the title bar's edge as a 1dp elevation; older versions show the
    // titleViewLine view in its place.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mTitleGroupView.setElevation(ScreenUtils.dpToPx(getActivity(), 1.0F));
    } else {
      visible(titleViewLine);
    }
  }

  private void setCoordinatorPadding(int padding) {
    // Replaces all padding: only the top is set and the other sides become 0.
    mCoordinatorLayout.setPadding(0, padding, 0, 0);
  }

  @Override
  public void startPageLog() {

    super.startPageLog();
  }

  @Override
  public String getPageName() {
    // An empty page name is reported to the page logging.
    return "";
  }
}

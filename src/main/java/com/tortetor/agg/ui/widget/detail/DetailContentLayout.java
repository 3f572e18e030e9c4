/*
 * Builds the tabbed area inside a ParentScrollView: a tab strip over a ViewPager whose height is
 * fixed to the scroll view's height. It also keeps the inner DetailChildRecyclerViews so they can
 * be queried and scrolled from outside. setup stores the fragment manager, scroll view, source
 * type and fragment class, and is expected before setData. setData inflates the views once and
 * builds the strip and pager from the first non-empty tab list. Child lists register through
 * setCurrentChildRecyclerView; the latest one is the target of the single-child methods, while
 * scrollAllChildrenToTop covers every registered one.
 */
package com.tortetor.agg.ui.widget.detail;

import android.content.Context;
import android.graphics.Typeface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tortetor.agg.R;
import com.tortetor.agg.http.bean.detail.DetailTabBean;
import com.tortetor.agg.ui.adapter.pager.TabPagerAdapter;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.agg.ui.fragment.detail.DetailFragmentFactory;
import com.tortetor.agg.ui.fragment.detail.DetailIntroFragment;
import com.tortetor.agg.ui.fragment.detail.DetailListFragment;
import com.tortetor.agg.ui.fragment.detail.LoseDetailFragment;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class DetailContentLayout extends LinearLayout {
    private Context context;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<DetailTabBean> tabs;
    public FragmentManager fragmentManager;
    /**
     * Its height sets the content height, and child lists read it through getParentRecycleView for
     * their fling hand-off.
     */
    public ParentScrollView parentScrollView;
    /**
     * The child list most recently passed to setCurrentChildRecyclerView. isCurrentChildAtTop,
     * dispatchChildScroll and scrollCurrentChildBy act on it alone.
     */
    protected DetailChildRecyclerView currentChild;
    public RecyclerView.OnScrollListener onScrollListener;
    /**
     * Stays 0 until first computed; getContentLayoutHeight fills it in lazily.
     */
    private int contentHeight;
    /**
     * Last selected pager index, starting at 0. It lets the page-change log go out only when the
     * index actually changes.
     */
    private int currentPage;
    private Class tabFragmentClass;
    /**
     * 0 makes computeContentHeight subtract the status bar, and 1 picks the blind tag in
     * getmLocation for AggFragment. It is also handed to each list fragment.
     */
    private int sourceType;

    private View contentView;
    private int initialIndex = -1;
    /**
     * Every child registered through setCurrentChildRecyclerView, each at most once.
     * scrollAllChildrenToTop casts each entry to DetailChildRecyclerView, so only that type may be
     * added.
     */
    public ArrayList<RecyclerView> childRecyclerViews = new ArrayList<>();

    public DetailContentLayout(Context context) {
        super(context);
        setContext(context);
    }

    public DetailContentLayout(Context context, FragmentManager fragmentManager, ParentScrollView parentScrollView) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.parentScrollView = parentScrollView;
        setContext(context);
    }

    public DetailContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public DetailContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public DetailContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Uses scrollView immediately, so it must not be null. Once contentView exists, the
     * size-change listener recomputes the height whenever the scroll view is resized. It posts the
     * relayout so that it is requested outside the layout pass that reported the new size.
     */
    public void setup(FragmentManager fm, ParentScrollView scrollView, int sourceType, Class tabFragmentClass) {
        fragmentManager = fm;
        this.parentScrollView = scrollView;
        this.sourceType = sourceType;
        this.tabFragmentClass = tabFragmentClass;

        this.parentScrollView.setOnSizeChangeListener((w, h, oldw, oldh) -> {
            if (contentView != null) {
                contentHeight = computeContentHeight(context);
                contentView.getLayoutParams().height = contentHeight;
                parentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentView.forceLayout();
                        contentView.requestLayout();
                    }
                });
            }
        });
    }

    /**
     * With a scroll view, the height is its height minus the status bar when sourceType is 0; 2000
     * and 60 give 1940. Without one, it falls back to screen height minus the status bar minus the
     * bottom tab bar dimension. Before the scroll view has been laid out its height reads 0; the
     * size-change listener from setup corrects this later.
     */
    private int computeContentHeight(Context context) {
        int contentHeight;
        int statusBarHeight = 0;
        if (this.sourceType == 0) {
            statusBarHeight = ViewUtils.getStatusBarHeight(this.context);
        }

        if (this.parentScrollView != null) {
            contentHeight = parentScrollView.getHeight() - statusBarHeight;
        } else {
            int tabBarHeight = getResources().getDimensionPixelOffset(R.dimen.agg_main_bottom);
            contentHeight = ScreenUtils.getScreenHeight() - statusBarHeight - tabBarHeight;
        }

        return contentHeight;
    }

    /**
     * Does its work only once. The inflated layout is added with explicit params, so its height is
     * the computed content height and not the one in the layout file. It also looks up the
     * indicator and pager that setData needs.
     */
    private void initViews() {
        if (contentView == null) {
            contentHeight = computeContentHeight(context);
            setOrientation(LinearLayout.VERTICAL);
            LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    contentHeight);
            contentView = LayoutInflater.from(context).inflate(R.layout.agg_detail_contentlayout,
                    this, false);
            addView(contentView, contentParams);

            magicIndicator = (MagicIndicator) contentView.findViewById(R.id.agg_magic_indicator);
            viewPager = (ViewPager) contentView.findViewById(R.id.agg_detail_viewpager);
        }
    }

    /**
     * Computes the height on first use; a stored result of 0 is recomputed on every call.
     */
    public int getContentLayoutHeight() {
        if (contentHeight == 0) {
            contentHeight = computeContentHeight(context);
        }

        return contentHeight;
    }

    /**
     * A view already in the list, compared by identity, is ignored, so repeated binds do not
     * duplicate entries.
     */
    public void addChildRecyclerView(RecyclerView recyclerView) {
        if (childRecyclerViews != null && childRecyclerViews.size() > 0) {
            for (int k = 0; k < childRecyclerViews.size(); k++) {
                RecyclerView temp = childRecyclerViews.get(k);
                if (temp == recyclerView) {
                    return;
                }
            }
        }
        childRecyclerViews.add(recyclerView);
    }

    /**
     * Removes the first entry identical to the given view; nothing happens when the view is
     * absent.
     */
    public void removeChildRecyclerView(RecyclerView recyclerView) {
        if (childRecyclerViews != null && childRecyclerViews.size() > 0) {
            for (int k = 0; k < childRecyclerViews.size(); k++) {
                RecyclerView temp = childRecyclerViews.get(k);
                if (temp == recyclerView) {
                    childRecyclerViews.remove(temp);
                    return;
                }
            }
        }
    }

    /**
     * Null or empty lists are ignored. Only the first non-empty list builds the tabs. Later calls
     * recompute the padding from the new list's size and refresh the pager adapter, but keep the
     * first list.
     */
    public void setData(List<DetailTabBean> tabBeans) {
        if (tabBeans == null || tabBeans.size() <= 0) {
            return;
        }

        this.initViews();
        // Side padding of the tab strip: screen width minus 60 dp for each tab plus one more,
        // divided by 8. Example: a 1080 px screen, three tabs and 60 dp = 180 px give (1080 - 720)
        // / 8 = 45 px per side.
        int padding = (ScreenUtils.getScreenWidth() - (tabBeans.size() + 1) * ScreenUtils.dpToPx(60f)) / 8;
        magicIndicator.setPadding(padding, 0, padding, 0);
        if (this.tabs != null && this.tabs.size() > 0) {
            pagerAdapter.notifyDataSetChanged();
            return;
        }

        this.tabs = tabBeans;

        final CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles across the width of the strip.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Normal and selected colors come from the same resource, so a title's color does
                // not change with selection. Tapping a title switches to its page.
                titleView.setNormalColor(DetailContentLayout.this.context.getResources().getColor(R.color.agg_tab_color));
                titleView.setSelectedColor(DetailContentLayout.this.context.getResources().getColor(R.color.agg_tab_color));
                titleView.setText(tabs.get(index).mTabName);
                Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                titleView.setTypeface(typeface);
                titleView.setTextSize(16);
                titleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode, the indicator line keeps the fixed 22 dp width set below rather
                // than following the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DetailContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen
                        .dimen_22dp));
                indicator.setLineHeight(DetailContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen
                        .dimen_3dp));
                indicator.setColors(DetailContentLayout.this.context.getResources().getColor(R.color.aggColorAccent));
                indicator.setRoundRadius(DetailContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen
                        .dimen_2dp));
                indicator.setYOffset(DetailContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new TabPagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int i) {
                // Page 0 is always the intro fragment. Every later page is a list fragment given
                // its tab plus the fragment class and sourceType from setup.
                return i == 0 ? DetailIntroFragment.newInstance(tabs.get(i)) : DetailListFragment.newInstance(tabs.get(i),
                        tabFragmentClass, sourceType);
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return tabs.get(i).mTabName;

            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A statistics event tagged with getmLocation is uploaded only when the selection
                // moves to a different page. Because currentPage starts at 0, selecting the first
                // page at the start logs nothing.
                if (i != currentPage) {
                    PointLog.upload(new String[]{"location"}, new String[]{getmLocation()}, "16", "001", "025");
                }
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Binds the indicator to the pager's scrolling and selection, once both adapters are in
        // place.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Maps the fragment class from setup to a location tag, with sourceType 1 choosing between the
     * two AggFragment tags. Any other class, or none, gives an empty string.
     */
    public String getmLocation() {
        String result = "";
        if (DetailFragmentFactory.class.equals(this.tabFragmentClass)) {
            result = "d_goods_detail";
        } else if (LoseDetailFragment.class.equals(this.tabFragmentClass)) {
            result = "d_lose_detail";
        } else if (AggFragment.class.equals(this.tabFragmentClass)) {
            if (sourceType == 1) {
                result = "d_blind_detail";
            } else {
                result = "d_gash_detail";
            }
        }
        return result;
    }

    /**
     * Makes this child the target of the single-child methods, and adds it to the list if it is
     * not already there.
     */
    public void setCurrentChildRecyclerView(DetailChildRecyclerView currentChild) {
        this.currentChild = currentChild;
        addChildRecyclerView(currentChild);
    }

    public void setParentRecyclerView(ParentScrollView parent) {
        this.parentScrollView = parent;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ParentScrollView getParentRecycleView() {
        return this.parentScrollView;
    }

    /**
     * With no current child, the layout counts as being at the top.
     */
    public boolean isCurrentChildAtTop() {
        return currentChild == null || currentChild.isAtTop();
    }

    /**
     * dx and dy are handed to fling as speeds, not distances; nothing happens without a current
     * child.
     */
    public void dispatchChildScroll(int dx, int dy) {
        if (currentChild != null) {
            currentChild.fling(dx, dy);
        }
    }

    /**
     * Same as scrollAllChildrenToTop.
     */
    public void resetChildScroll() {
        scrollAllChildrenToTop();
    }

    // 将所有 Child 的滚动位置重置到顶部
    public void scrollAllChildrenToTop() {
        for (int i = 0; i < childRecyclerViews.size(); i++) {
            ((DetailChildRecyclerView) childRecyclerViews.get(i)).scrollToTop();
        }
    }

    /**
     * Moves the current child vertically by dy pixels in one step, without a fling.
     */
    public void scrollCurrentChildBy(int dy) {
        if (currentChild != null) {
            currentChild.scrollBy(0, dy);
        }
    }

}

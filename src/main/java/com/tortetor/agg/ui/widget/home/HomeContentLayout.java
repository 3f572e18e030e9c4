/*
 * A vertical LinearLayout that puts a category tab strip (MagicIndicator) above a ViewPager of
 * category pages, sizes itself to the visible height of a parent RecyclerView, and keeps a
 * registry of nested child RecyclerViews. The parent can ask whether the current child is at its
 * top, forward flings and scrolls to it, and reset every child to its top. Views exist only after
 * initViews runs, either from the three-argument constructor or from initWithParent, and
 * setCateList needs them. Swipes and tab clicks both pass through reportPageSwitch, which logs the
 * switch and tracks the last selected page.
 */
package com.tortetor.agg.ui.widget.home;

import android.content.Context;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tortetor.agg.R;
import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.ui.adapter.HomeCatePagerAdapter;
import com.tortetor.agg.ui.view.tab.TabTitleView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomeContentLayout extends LinearLayout {

    /**
     * Entries are kept unique by identity through addChildRecyclerView, and resetChildren casts
     * each one to HomeChildRecyclerView, so every entry must be of that type.
     */
    public ArrayList<RecyclerView> childRecyclerViews = new ArrayList<>();
    /**
     * The child that receives forwarded scrolls and flings. When it is null, isChildAtTop reports
     * true and forwarded motion is dropped.
     */
    protected HomeChildRecyclerView currentChildRecyclerView;
    public RecyclerView.OnScrollListener scrollListener;
    private HomeCatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private Context context;
    private List<CateBean> cateList;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator;
    private RecyclerView parentRecyclerView;
    private FragmentManager fragmentManager;
    /**
     * In calcContentHeight, 0 subtracts the status bar and action bar from the parent height, and
     * any other value uses the full parent height. The three-argument constructor leaves it at 0.
     */
    private int layoutMode;
    /**
     * Holds pixels, or MATCH_PARENT (-1) when there is no parent. A value of 0 means the parent
     * had no height yet, and getContentLayoutHeight then recomputes it.
     */
    private int contentHeight;
    private String location;
    /**
     * Holds the page last passed to reportPageSwitch, which uses it as the start page of the next
     * report.
     */
    private int selectedIndex = 0;


    /**
     * The XML constructors only store the context and inflate nothing, so initWithParent must run
     * before setCateList.
     */
    public HomeContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public HomeContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    public HomeContentLayout(Context context) {
        this(context, null);
    }

    public HomeContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the views at once, with layoutMode left at 0. If the parent is not laid out yet, its
     * height is 0 and so is contentHeight.
     */
    public HomeContentLayout(final Context context, FragmentManager fragmentManager, RecyclerView parentRecyclerView) {
        super(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.parentRecyclerView = parentRecyclerView;
        if (this.parentRecyclerView != null) {
            contentHeight = calcContentHeight(context);
        } else {
            contentHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Stores every field before initViews, because initViews applies contentHeight to the layout
     * params.
     */
    public void initWithParent(FragmentManager fragmentManager, RecyclerView parentRecyclerView, int layoutMode, String location) {
        this.location = location;
        this.fragmentManager = fragmentManager;
        this.parentRecyclerView = parentRecyclerView;
        this.layoutMode = layoutMode;
        if (this.parentRecyclerView != null) {
            contentHeight = calcContentHeight(context);
        } else {
            contentHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        initViews();

        // Only a HomeRecyclerView reports size changes. On each change the height is recomputed
        // and reapplied, so a layout created while the parent still had height 0 is corrected once
        // the parent is measured.
        if (parentRecyclerView instanceof HomeRecyclerView) {
            ((HomeRecyclerView) parentRecyclerView).setOnSizeChangeListener(new HomeRecyclerView.SizeChangeListener() {
                @Override
                public void onSizeChange(int w, int h, int oldw, int oldh) {
                    // Reads the outer field at callback time, so a later setParentRecyclerView is
                    // respected.
                    if (HomeContentLayout.this.parentRecyclerView != null) {
                        contentHeight = calcContentHeight(context);
                    } else {
                        contentHeight = FrameLayout.LayoutParams.MATCH_PARENT;
                    }
                    ViewGroup.LayoutParams layoutParams = HomeContentLayout.this.getLayoutParams();
                    if (null != layoutParams) {
                        layoutParams.height = contentHeight;
                        HomeContentLayout.this.setLayoutParams(layoutParams);
                    } else {
                        int width = ScreenUtils.getScreenWidth();
                        HomeContentLayout.this.setLayoutParams(new RecyclerView.LayoutParams(width, contentHeight));
                    }

                    HomeContentLayout.this.setOrientation(LinearLayout.VERTICAL);
                }
            });
        }
    }


    /**
     * Example: parent 2000px, status bar 72px, action bar 144px and layoutMode 0 give 2000 - 72 -
     * 144 = 1784. The status bar counts as 0 below API 19. This requires a non-null
     * parentRecyclerView, which getContentLayoutHeight does not check.
     */
    private int calcContentHeight(Context context) {
        int statusBarHeight = Build.VERSION.SDK_INT >= 19 ? ViewUtils.getStatusBarHeight(context) : 0;
        int actionBarSize = getResources().getDimensionPixelOffset(R.dimen.actionBarSize);
        int height = parentRecyclerView.getHeight();
        if (layoutMode == 0) {
            return height - statusBarHeight - actionBarSize;
        }
        return height;
    }

    private void initViews() {
        // With no params yet, it creates RecyclerView.LayoutParams at screen width so the view can
        // sit as an item in the parent RecyclerView.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = contentHeight;
            setLayoutParams(layoutParams);
        } else {
            int width = ScreenUtils.getScreenWidth();
            setLayoutParams(new RecyclerView.LayoutParams(width, contentHeight));
        }

        setOrientation(LinearLayout.VERTICAL);

        // Inflating with attachToRoot false and then calling addView keeps the XML root's own
        // layout params on the child.
        View view = LayoutInflater.from(context).inflate(R.layout.agg_home_content, this, false);
        addView(view);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.agg_magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.agg_home_viewpager);
        // pageChangeListener is a field initializer, which Java runs before any constructor body,
        // so it is already set here.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * MATCH_PARENT (-1) is returned unchanged; only 0 triggers a recompute.
     */
    public int getContentLayoutHeight() {
        if (contentHeight == 0) {
            contentHeight = calcContentHeight(context);
        }
        return contentHeight;
    }

    /**
     * Duplicates are detected by reference, not equals, and a repeat add is ignored.
     */
    public void addChildRecyclerView(RecyclerView view) {
        if (null != childRecyclerViews && childRecyclerViews.size() > 0) {
            for (int i = 0; i < childRecyclerViews.size(); i++) {
                RecyclerView exist = childRecyclerViews.get(i);
                if (exist == view) {
                    return;
                }
            }
        }

        childRecyclerViews.add(view);
    }

    /**
     * Removes the first identical entry and does nothing when the list is empty.
     * currentChildRecyclerView is left untouched.
     */
    public void removeChildRecyclerView(RecyclerView view) {
        if (null == childRecyclerViews || childRecyclerViews.size() <= 0) return;

        for (int i = 0; i < childRecyclerViews.size(); i++) {
            RecyclerView exist = childRecyclerViews.get(i);
            if (exist == view) {
                childRecyclerViews.remove(exist);
                return;
            }
        }
    }

    /**
     * A null or empty list is ignored and the previous tabs stay. Otherwise a new navigator and
     * pager adapter replace the old ones on every call.
     */
    public void setCateList(List<CateBean> _cateList, int defaultSelectedIndex) {
        if (null == _cateList || _cateList.size() <= 0) return;

        cateList = _cateList;

        commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(context);
        commonNavigator.setAdjustMode(false);// 自适应模式
        commonNavigator.setScrollPivotX(0.5F);
        commonNavigator.setLeftPadding(0);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the cateList field at call time, so the count follows the most recently
                // set list.
                return cateList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new TabTitleView(context);
                simplePagerTitleView.setNormalColor(HomeContentLayout.this.context.getResources().getColor(R.color.agg_tab_color2));
                simplePagerTitleView.setSelectedColor(HomeContentLayout.this.context.getResources().getColor(R.color.agg_tab_color));
                simplePagerTitleView.setText(cateList.get(index).cate_name);
                simplePagerTitleView.setTextSize(16.0F);
                int padding = ScreenUtils.dpToPx(15.0F);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                // Reporting before setCurrentItem sets selectedIndex to index first. The
                // onPageSelected that setCurrentItem then triggers sees the same position and logs
                // nothing, so one click yields one "click" report and no "slide" report.
                simplePagerTitleView.setOnClickListener(v -> {
                    reportPageSwitch(index, "click");
                    viewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                // With MODE_EXACTLY the line is always 22dp wide, whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(HomeContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_22dp));
                indicator.setLineHeight(HomeContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
                indicator.setColors(HomeContentLayout.this.context.getResources().getColor(R.color.aggColorAccent));
                indicator.setRoundRadius(HomeContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp));
                indicator.setYOffset(HomeContentLayout.this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));
                return indicator;
            }
        });

        pagerAdapter = new HomeCatePagerAdapter(fragmentManager, cateList, defaultSelectedIndex);
        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(pagerAdapter);
        // Taken after setAdapter, so the first reported switch starts from the page the ViewPager
        // actually shows.
        selectedIndex = viewPager.getCurrentItem();
    }

    public void setCurrentChildRecyclerView(HomeChildRecyclerView currentChildRecyclerView) {
        this.currentChildRecyclerView = currentChildRecyclerView;
        addChildRecyclerView(currentChildRecyclerView);
    }

    public void setParentRecyclerView(RecyclerView _parentRecyclerView) {
        parentRecyclerView = _parentRecyclerView;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public RecyclerView getParentRecycleView() {
        return parentRecyclerView;
    }

    /**
     * A missing child counts as at top, so the parent is free to scroll itself.
     */
    public boolean isChildAtTop() {
        return null == currentChildRecyclerView || currentChildRecyclerView.isAtTop();
    }

    /**
     * dx and dy are used as fling velocities, not as distances.
     */
    public void dispatchChildScroll(int dx, int dy) {
        if (null != currentChildRecyclerView) {
            currentChildRecyclerView.fling(dx, dy);
        }
    }

    public void refreshChildren() {
        resetChildren();
    }

    /**
     * Each registered child, not only the current one, is asked to return to its top.
     */
    private void resetChildren() {
        for (int i = 0; i < childRecyclerViews.size(); i++) {
            HomeChildRecyclerView childRecycleView = (HomeChildRecyclerView) childRecyclerViews.get(i);
            childRecycleView.scrollToTopIfNeeded();
        }
    }

    /**
     * Scrolls vertically only; the horizontal offset is always 0.
     */
    public void scrollChildBy(int dy) {
        if (null != currentChildRecyclerView) {
            currentChildRecyclerView.scrollBy(0, dy);
        }
    }

    /**
     * Forwards all three ViewPager callbacks to the indicator so the tab underline follows a swipe
     * as it happens.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (null != magicIndicator) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (null != magicIndicator) {
                magicIndicator.onPageSelected(position);
            }
            // A swipe reports "slide". When the page was already reported by a tab click, the
            // position matches and nothing is logged.
            reportPageSwitch(position, "slide");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (null != magicIndicator) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Example: selectedIndex 0 and a swipe to page 2 upload cate_name of entries 0 and 2 with
     * "slide", then set selectedIndex to 2. An unchanged position uploads nothing. Any exception,
     * such as an index outside cateList or a null list, is swallowed, and selectedIndex is still
     * updated.
     */
    private void reportPageSwitch(int position, String switch_type) {
        if (position != selectedIndex) {
            try {
                String start_name = cateList.get(selectedIndex).cate_name;
                String end_name = cateList.get(position).cate_name;
                PointLog.upload(new String[]{"location", "start_name", "end_name", "switch_type"}, new String[]{location, start_name, end_name, switch_type}, "16", "001", "008");
            } catch (Exception e) {
            }
        }

        selectedIndex = position;
    }
}

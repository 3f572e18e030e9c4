/*
 * Scrolling tab bar whose TabViews sit in one horizontal strip, each given width 0 and weight 1,
 * so the tabs split the strip's width equally. Every selection goes through selectTab, which
 * restyles the old and new TabView, moves a bound ViewPager, notifies the listener, scrolls the
 * tab toward the centre and redraws the indicator line in onDraw. When bound to a ViewPager, page
 * changes select tabs and adapter data changes rebuild every tab from the page titles.
 * mSelectedTab is the shared state that Tab.isSelected and TabView.update read.
 */
package com.sina.anime.widget.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏，和 ViewPager 联动：标签来自 PagerAdapter 的标题，
 * 选中的标签文字加粗，下方画一条指示线（宽度可用 setSelectedTabIndicatorWidth 固定）。
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Child order matches mTabs, and each Tab's mPosition is its index in both.
     */
    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null when there are no tabs or after removeAllTabs.
     */
    private Tab mSelectedTab;
    private OnTabSelectedListener mOnTabSelectedListener;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Zero means the indicator spans the whole tab; a positive width is capped at the tab width in
     * onDraw.
     */
    private int mIndicatorWidth = 0;
    private int mIndicatorHeight;
    /**
     * The indicator paint takes this colour once in the constructor, so it matches the selected
     * text colour.
     */
    private int mSelectedTextColor = Color.parseColor("#333333");
    private int mNormalTextColor = Color.parseColor("#767676");

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the visible width, so the weighted tabs
        // fill the bar when they fit.
        setFillViewport(true);
        // Without this the scroll view, being a ViewGroup, skips onDraw and the indicator would
        // never appear.
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator is 2dp tall and drawn along the bottom edge.
        mIndicatorHeight = ScreenUtils.dip2px(context, 2);
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    public void setSelectedTabIndicatorWidth(int width) {
        mIndicatorWidth = width;
        invalidate();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes give null, which onPageSelected and populateFromPagerAdapter check
        // before selecting.
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab == null ? -1 : mSelectedTab.getPosition();
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        // Only the first tab added while nothing is selected becomes selected; later tabs are
        // added unselected.
        addTab(tab, mSelectedTab == null);
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Tabs are only appended or cleared all at once, so the index at add time stays the tab's
        // position.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mTabs.clear();
        // The selection is cleared directly, so no onTabUnselected callback is sent.
        mSelectedTab = null;
    }

    /**
     * 用 ViewPager 的页标题建标签，并让两者互相跟随
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // The previous pager and adapter are unhooked first, so their page and data events no
        // longer select or rebuild tabs here.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        // Passing null only unbinds; the existing tabs stay as they are.
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // A page change caused by selectTab finds its tab already selected and does
                // nothing here, so no reselect callback is sent.
                if (tab != null && tab != mSelectedTab) {
                    selectTab(tab);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // The adapter is read once here, so an adapter set on the pager later is not observed.
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) {
            mPagerAdapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }
            };
            mPagerAdapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Every data change rebuilds the tabs from scratch, so custom views and tags set on the
        // old tabs are lost.
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            Tab tab = newTab();
            tab.setText(mPagerAdapter.getPageTitle(i));
            // Tabs are added unselected; the single selection below follows the pager's current
            // page.
            addTab(tab, false);
        }
        // The selection was cleared above, so the listener gets onTabSelected rather than
        // onTabReselected even when the page is unchanged.
        Tab current = getTabAt(mViewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    /**
     * Tab.select, onPageSelected and populateFromPagerAdapter all reach selection through here.
     */
    void selectTab(Tab tab) {
        Tab old = mSelectedTab;
        // Choosing the selected tab again only fires onTabReselected, and only when a tab was
        // selected; there is no scroll or redraw.
        if (old == tab) {
            if (old != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        if (old != null) {
            old.mView.update(false);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabUnselected(old);
            }
        }
        if (tab != null) {
            tab.mView.update(true);
            // The pager is moved only when it shows another page; its onPageSelected then finds
            // this tab already selected.
            if (mViewPager != null && mViewPager.getCurrentItem() != tab.getPosition()) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(tab);
            }
            View view = tab.mView;
            // The target is left − (view width − tab width) / 2, for example 1500 − (1080 − 200) /
            // 2 = 1060, floored at 0; smoothScrollTo clamps the far edge.
            smoothScrollTo(Math.max(0, view.getLeft() - (getWidth() - view.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tabs have zero width before layout, so nothing is drawn until then.
        if (mSelectedTab == null || mSelectedTab.mView.getWidth() == 0) {
            return;
        }
        View view = mSelectedTab.mView;
        // For a 300px tab, a fixed width of 60 gives left = tab left + 120, and a fixed width of
        // 400 is capped to 300.
        int width = mIndicatorWidth > 0 ? Math.min(mIndicatorWidth, view.getWidth()) : view.getWidth();
        int left = view.getLeft() + (view.getWidth() - width) / 2;
        // The bar fills the bottom mIndicatorHeight pixels of this view beneath the selected tab.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + width, getHeight(), mIndicatorPaint);
    }

    /**
     * 一个标签：文字或自定义 view
     */
    public static class Tab {
        /**
         * The parent's mSelectedTab decides isSelected.
         */
        private final XTabLayout mParent;
        private final TabView mView;
        private CharSequence mText;
        private View mCustomView;
        private Object mTag;
        /**
         * Stays −1 until addTab assigns the index.
         */
        private int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
            mView = new TabView(parent.getContext(), this);
        }

        public Tab setText(CharSequence text) {
            mText = text;
            // The view is refreshed at once, so a tab that is already added shows the new text in
            // the right style.
            mView.update(isSelected());
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setCustomView(View view) {
            // Passing null removes the old custom view, and update then falls back to showing the
            // text.
            if (mCustomView != null && mCustomView != view) {
                mView.removeView(mCustomView);
            }
            mCustomView = view;
            mView.update(isSelected());
            return this;
        }

        public Tab setCustomView(@LayoutRes int layoutId) {
            // The TabView is passed as parent only to get layout params; update attaches the
            // inflated view.
            return setCustomView(LayoutInflater.from(mView.getContext()).inflate(layoutId, mView, false));
        }

        public View getCustomView() {
            return mCustomView;
        }

        public TabView getView() {
            return mView;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            // Identity comparison; a tab that was never selected or has been cleared reports
            // false.
            return mParent.mSelectedTab == this;
        }

        public void select() {
            mParent.selectTab(this);
        }
    }

    /**
     * 标签的 view：没有自定义 view 时显示文字，点击选中该标签
     */
    public static class TabView extends FrameLayout {
        private final Tab mTab;
        private final TextView mTextView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTextView.setMaxLines(1);
            addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Clickable, so taps reach performClick and select the tab.
            setClickable(true);
        }

        @Override
        public boolean performClick() {
            // A click listener that a host puts on the tab view runs first; the tab is selected either way.
            super.performClick();
            mTab.select();
            return true;
        }

        void update(boolean selected) {
            View custom = mTab.mCustomView;
            if (custom != null) {
                // A view can have only one parent and addView throws otherwise, so the custom view
                // is detached from any other parent first.
                if (custom.getParent() != this) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                // The text is hidden while a custom view is shown; the custom view gets the
                // selection through setSelected, for example to drive a state selector.
                mTextView.setVisibility(GONE);
                custom.setSelected(selected);
            } else {
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(mTab.mText);
                // Selected text is bold in the selected colour; others are normal weight in the
                // normal colour.
                mTextView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
                mTextView.setTextColor(selected ? mTab.mParent.mSelectedTextColor : mTab.mParent.mNormalTextColor);
            }
            // The TabView's own selected state follows too, so state-based backgrounds react.
            setSelected(selected);
        }
    }

    /**
     * On a switch, onTabUnselected for the old tab comes before onTabSelected for the new one.
     */
    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}

/*
 * Supplies the list row for TWFooterBean data, made of a two-tab pager of fan-rank fragments and a
 * line showing the user's weekly number. When the row's views are configured, the item builds a
 * fragment adapter on the activity's fragment manager and links the tab strip to the pager. On
 * each page selection it resizes the pager to fit that page's fragment list. Binding data then
 * fills the text line, using the context stored during configuration.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.touwei.TWFooterBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.fragment.TouWeiFansRankFragment;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TouWeiFooterFactory extends AssemblyRecyclerItemFactory<TouWeiFooterFactory.MyItem> {
    /**
     * Each item sets this in onConfigViews and reads it in onSetData; because it lives on the
     * factory, all items share the last value stored.
     */
    private Context mCcontext;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof TWFooterBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_tw_footer, parent);
    }

    class MyItem extends AssemblyRecyclerItem<TWFooterBean> {
        @BindView(R.id.tabLayout)
        SmartTabLayout mTabLayout;
        @BindView(R.id.tvCurweekNum)
        TextView mTvCurweekNum;
        @BindView(R.id.viewpager)
        ViewPager mViewpager;
        private BaseFragmentPagerAdapter mPagerAdapter;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        /**
         * Sizes the pager to the selected fragment's row count: six entries give six dimen_50dp
         * offsets plus one dimen_10dp. A page with no created fragment, a null slot or an empty
         * list gets a fixed dimen_300dp height instead.
         */
        private void changeViewPagerHeight(ArrayList<TouWeiFansRankFragment> lists, int position){
            if (lists.size() >= (position + 1) && lists.get(position) != null && !lists.get(position).mDataList.isEmpty()) {
                int itemCount = lists.get(position).mDataList.size();
                mViewpager.getLayoutParams().height = itemCount * mViewpager.getResources().getDimensionPixelOffset(R.dimen.dimen_50dp) + mViewpager.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
                // Changing the layout params alone does not resize the view; requestLayout makes
                // the new height take effect.
                mViewpager.requestLayout();
            } else {
                mViewpager.getLayoutParams().height = mViewpager.getResources().getDimensionPixelOffset(R.dimen.dimen_300dp);
                mViewpager.requestLayout();
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            mCcontext = context;
            String[] titles = context.getResources().getStringArray(R.array.touwei_rank);
            // Building the adapter needs a FragmentManager, so any other kind of context leaves
            // the pager with no adapter and the tab strip unlinked.
            if (context instanceof FragmentActivity) {
                // Collects fragments in the order the adapter creates them; onPageSelected indexes
                // this list by page position.
                ArrayList<TouWeiFansRankFragment> lists = new ArrayList<>();

                mPagerAdapter = new BaseFragmentPagerAdapter(mViewpager, ((FragmentActivity) context).getSupportFragmentManager(), titles) {
                    @Override
                    public Fragment getItem(int i) {
                        if (i == 0) {
                            TouWeiFansRankFragment fragment = TouWeiFansRankFragment.newInstance(TouWeiFansRankFragment.MODE_FANS, MyItem.this.getData());
                            // Gives the fragment a reference to this row's pager.
                            fragment.viewPager = mViewpager;

                            lists.add(fragment);
                            return fragment;
                        } else if (i == 1) {
                            TouWeiFansRankFragment fragment = TouWeiFansRankFragment.newInstance(TouWeiFansRankFragment.MODE_ALL, MyItem.this.getData());
                            fragment.viewPager = mViewpager;

                            lists.add(fragment);
                            return fragment;
                        }

                        // Only two pages are built; any other index yields null.
                        return null;
                    }
                };
                mViewpager.setAdapter(mPagerAdapter);
                mViewpager.setCurrentItem(0);

                mTabLayout.setViewPager(mViewpager);
                mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Within this item, the pager height is recalculated only when a page is
                        // selected, not when the row first binds.
                        changeViewPagerHeight(lists, position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, TWFooterBean bean) {
            // Relies on onConfigViews having already stored mCcontext.
            String myRankTips = mCcontext.getResources().getString(R.string.touwei_my_week_num);
            long rankValue = bean.feed_value;
            String rank;
            if (LoginHelper.isLogin()) {
                // Logged-in users see every "--" in the tip replaced by feed_value formatted
                // through StringUtils.formatNumKeep2Decimal; other users see the tip with the
                // placeholder left in.
                rank = myRankTips.replace("--", StringUtils.formatNumKeep2Decimal(rankValue));
            } else {
                rank = myRankTips;
            }

            mTvCurweekNum.setText(rank);
        }
    }
}

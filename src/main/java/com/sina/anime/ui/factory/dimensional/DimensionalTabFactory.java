/*
 * Supplies the list row that shows a fixed title and two mutually exclusive tabs, hot and new, for
 * any DimensionalDetailBean in the adapter's data. The factory creates one Item per row. The Item
 * binds its views in onFindViews, then onConfigViews sets the texts, marks hot as selected and
 * installs the click handlers. Clicking the unselected tab flips both selection flags and reports
 * the tab index and its text to the listener held by the outer factory, if one is set.
 */
package com.sina.anime.ui.factory.dimensional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.tortetor.common.utils.LogUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DimensionalTabFactory extends AssemblyRecyclerItemFactory<DimensionalTabFactory.Item> {

    /**
     * Every Item reads this at click time, so a listener set after rows exist still receives
     * events.
     */
    private TabListener mListener;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof DimensionalDetailBean;
    }

    /**
     * Returns the factory itself so the call can be chained after construction.
     */
    public DimensionalTabFactory setTabSelectedListener(TabListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimension_detail_tab, parent);
    }

    public interface TabListener {
        /**
         * 回调函数
         *
         * @param tabPosition 0 热门 1 最新
         */
        void onTabSelected(int tabPosition, String label);
    }

    public class Item extends AssemblyRecyclerItem<DimensionalDetailBean> {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvHot)
        TextView tvHot;

        @BindView(R.id.tvNew)
        TextView tvNew;

        Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            LogUtils.d("dimesional", "========= DimensionalTabFactory onConfigViews");
            mContext = context;
            tvTitle.setText("次元广场");
            tvHot.setText("热门");
            tvNew.setText("最新");
            // Hot starts selected, and these two flags are the only record of which tab is active.
            tvHot.setSelected(true);
            tvNew.setSelected(false);

            tvHot.setOnClickListener(v -> onHotTabClick(v));
            tvNew.setOnClickListener(v -> onNewTabClick(v));
        }


        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        private void onHotTabClick(View view) {
            // A click on the tab that is already selected does nothing, so the listener hears only
            // real changes.
            if (tvHot.isSelected()) {
                return;
            }
            tvHot.setSelected(true);
            tvNew.setSelected(false);
            if (mListener != null) {
                mListener.onTabSelected(0, tvHot.getText().toString());
            }
        }

        private void onNewTabClick(View view) {
            if (tvNew.isSelected()) {
                return;
            }
            tvHot.setSelected(false);
            tvNew.setSelected(true);
            if (mListener != null) {
                mListener.onTabSelected(1, tvNew.getText().toString());
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, DimensionalDetailBean dimensionalDetailBean) {
            // The bean's contents are not used; all of the row's text comes from onConfigViews.
            LogUtils.d("dimesional", "========= DimensionalTabFactory onSetData");
        }
    }
}

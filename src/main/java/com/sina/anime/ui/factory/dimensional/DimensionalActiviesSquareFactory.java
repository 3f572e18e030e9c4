/*
 * Builds the activities block of a dimension detail page: one row holding a vertical inner list
 * whose rows are DimensionalActivityItemFactory items taken from
 * DimensionalDetailBean.activiesData. The inner adapter is created once per row view over the
 * row's own mData list, and each bind refills that list and notifies the adapter, so the adapter
 * and the list must stay the same object.
 */
package com.sina.anime.ui.factory.dimensional;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.DimensionalActivityItemBean;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 次元详情中的活动区：内嵌的纵向列表，每行一个活动（DimensionalActivityItemFactory），取自 DimensionalDetailBean.activiesData
 */
public class DimensionalActiviesSquareFactory extends AssemblyRecyclerItemFactory<DimensionalActiviesSquareFactory.Item> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof DimensionalDetailBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimension_detail_activies_square, parent);
    }

    public class Item extends AssemblyRecyclerItem<DimensionalDetailBean> {
        RecyclerView mRecyclerView;
        /**
         * Owned by this row and shared with mAdapter; it is cleared and refilled, never replaced,
         * so the adapter keeps seeing it.
         */
        private final List<DimensionalActivityItemBean> mData = new ArrayList<>();
        private AssemblyRecyclerAdapter mAdapter;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        }

        @Override
        protected void onConfigViews(Context context) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // 滚动交给外层列表
            mRecyclerView.setNestedScrollingEnabled(false);
            mAdapter = new AssemblyRecyclerAdapter(mData);
            mAdapter.addItemFactory(new DimensionalActivityItemFactory());
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void onSetData(int position, DimensionalDetailBean bean) {
            // Cleared first so that a null bean or null activiesData leaves an empty inner list
            // rather than the previous bean's activities.
            mData.clear();
            if (bean != null && bean.activiesData != null) {
                mData.addAll(bean.activiesData);
            }
            // Needed because mData was changed in place behind the adapter.
            mAdapter.notifyDataSetChanged();
        }
    }
}

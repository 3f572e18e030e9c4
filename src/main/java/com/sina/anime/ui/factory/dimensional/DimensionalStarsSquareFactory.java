/*
 * Shows a bean's starsData as a five-column grid nested inside the outer list row. Each Item owns
 * one inner AssemblyRecyclerAdapter, which uses DimensionalStartItemFactory to draw every
 * AuthorBean. The adapter is built once per row view around mData. Each bind refills that same
 * list in place and notifies the adapter.
 */
package com.sina.anime.ui.factory.dimensional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.view.NoFoucsRecyclerView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DimensionalStarsSquareFactory extends AssemblyRecyclerItemFactory<DimensionalStarsSquareFactory.Item> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof DimensionalDetailBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimension_detail_stars_square, parent);
    }

    public class Item extends AssemblyRecyclerItem<DimensionalDetailBean> {

        @BindView(R.id.recyclerview)
        NoFoucsRecyclerView mRecyclerView;

        Context mContext;
        /**
         * This exact list instance is handed to the inner adapter, so it must be mutated in place,
         * never reassigned.
         */
        private List<AuthorBean> mData = new ArrayList<>();
        private AssemblyRecyclerAdapter mAdapter;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);

        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;

            // Five columns per row: ten authors give two grid rows, seven give one full and one
            // partial row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            mRecyclerView.setLayoutManager(layoutManager);

            // Turned off so the inner grid does not scroll apart from the outer list that contains
            // it.
            mRecyclerView.setNestedScrollingEnabled(false);

            // Every position gets the same left and right side lines, built from the same
            // arguments whatever itemPosition is.
            mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setLeftSideLine(true, 0, 8, 0, 0);
                    builder.setRightSideLine(true, 0, 8, 0, 0);
                    return builder.create();
                }
            });

            // Built once per row view in onConfigViews, not per bind, so recycling reuses the
            // adapter and only its data changes.
            mAdapter = new AssemblyRecyclerAdapter(mData);
            mAdapter.addItemFactory(new DimensionalStartItemFactory());
            mRecyclerView.setAdapter(mAdapter);

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, DimensionalDetailBean bean) {
            if (bean != null) {
                List<AuthorBean> list = bean.starsData;
                // A null or empty starsData skips the refresh, so a recycled row keeps showing the
                // previous bean's authors.
                if (list != null && list.size() > 0) {
                    // Clearing before addAll replaces rather than appends: binding 3 authors after
                    // 5 leaves 3 cells, not 8.
                    mData.clear();
                    mData.addAll(bean.starsData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

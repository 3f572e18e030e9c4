/*
 * Shows the full list of recharge packages as one row of the outer list, drawn by a nested
 * three-column grid with its own vertical scrolling turned off. Both setters here forward to the
 * one MobiRechargeItemFactory this factory owns. Every row's nested adapter shares that item
 * factory, so the settings apply to all cells. The grid and adapter are built once per row in
 * onConfigViews, and each bind copies the list into the row's own list.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.ui.listener.OnRechargrItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 墨币充值页的套餐区：一行内嵌三列的网格（不单独滚动），每格为一个充值套餐（MobiRechargeItemFactory）
 */
public class MobiRechargeBodyFactory extends AssemblyRecyclerItemFactory<MobiRechargeBodyFactory.MyItem> {
    private static final int SPAN_COUNT = 3;

    private final MobiRechargeItemFactory mItemFactory = new MobiRechargeItemFactory();

    public MobiRechargeBodyFactory setOnItemClickListener(OnRechargrItemClickListener listener) {
        mItemFactory.setOnItemClickListener(listener);
        return this;
    }

    /**
     * 各套餐是否为赠送文字留出位置
     */
    public MobiRechargeBodyFactory setShowSpace(boolean shouldShow) {
        // Forwarded unchanged to the shared cell factory, which decides how cells use it.
        mItemFactory.setShowSpace(shouldShow);
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        // The check looks only at the first element, and any empty List also matches.
        // MobiExchangeBodyFactory applies the same test with its own bean type, so the two
        // factories tell lists apart only by their first element.
        return data instanceof List && (((List) data).isEmpty() || ((List) data).get(0) instanceof RechargeItem);
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_mobi_body_grid, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<List<RechargeItem>> {
        RecyclerView mRecyclerView;
        private final List<RechargeItem> mItems = new ArrayList<>();
        private AssemblyRecyclerAdapter mAdapter;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // A grid that cannot scroll vertically leaves all scrolling to the outer list.
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mAdapter = new AssemblyRecyclerAdapter(mItems);
            mAdapter.addItemFactory(mItemFactory);
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void onSetData(int position, List<RechargeItem> data) {
            // Clearing and then adding copies the bound list, so the grid never shares the
            // caller's list. An empty list simply empties the grid.
            mItems.clear();
            mItems.addAll(data);
            mAdapter.setDataList(mItems);
        }
    }
}

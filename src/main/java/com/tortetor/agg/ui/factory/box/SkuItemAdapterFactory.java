/*
 * Supplies one grid cell per SkuBean for an assembly RecyclerView adapter. Each cell is a
 * TwistAggView created in code at full width. The factory holds the box mode, the column count and
 * the click listener. The inner SkuItem reads these when it binds or is clicked, so setters called
 * after items exist take effect on the next bind or click. Binding first configures the view for
 * mode and columns, then applies the sku's state, cover and spec.
 */
package com.tortetor.agg.ui.factory.box;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.agg.ui.view.box.TwistAggView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 盲盒/扭蛋九宫格的一格：每格是一个 TwistAggView，按 sku 状态显示，点击交给 listener。
 */
public class SkuItemAdapterFactory extends AssemblyRecyclerItemFactory<SkuItemAdapterFactory.SkuItem> {
    private SkuItemAdapterFactoryListener listener;
    /**
     * Defaults are mode 1 with three columns per row.
     */
    private int boxMode = 1;
    private int columnCount = 3;

    public SkuItemAdapterFactory setListener(SkuItemAdapterFactoryListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 1 盲盒，2 扭蛋
     */
    public SkuItemAdapterFactory setBoxMode(int boxMode) {
        this.boxMode = boxMode;
        return this;
    }

    /**
     * 每行格数，决定格子的边距
     */
    public SkuItemAdapterFactory setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SkuBean;
    }

    @Override
    public SkuItem createAssemblyItem(ViewGroup parent) {
        TwistAggView view = new TwistAggView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SkuItem(view);
    }

    /**
     * Not static, so each item can read the factory's listener, boxMode and columnCount.
     */
    public class SkuItem extends AssemblyRecyclerItem<SkuBean> {

        SkuItem(TwistAggView itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(v -> {
                // getData() is null before the first bind. getAdapterPosition() gives the position
                // at click time, which can be RecyclerView.NO_POSITION if the item was just
                // removed.
                if (listener != null && getData() != null) {
                    listener.skuClickListener(getData(), getAdapterPosition());
                }
            });
        }

        @Override
        protected void onSetData(int position, SkuBean skuBean) {
            TwistAggView view = (TwistAggView) getItemView();
            // configure runs on every bind because a recycled view may have been set up earlier
            // under other settings.
            view.configure(boxMode, columnCount);
            view.updateState(skuBean.sku_state, skuBean.sku_cover, skuBean.sku_spec);
        }
    }

    public interface SkuItemAdapterFactoryListener {
        void skuClickListener(SkuBean bean, int position);
    }
}

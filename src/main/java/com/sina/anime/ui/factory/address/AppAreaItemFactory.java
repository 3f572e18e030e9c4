/*
 * Builds one row of an area picker from an AreaBean: the area name, marked selected when the
 * bean's isSelected is true, and a tap that reports the bean and its adapter position to the
 * AreaClickListener given at construction.
 */
package com.sina.anime.ui.factory.address;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.address.AreaBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 地区选择列表项：地区名，选中项高亮
 */
public class AppAreaItemFactory extends AssemblyRecyclerItemFactory<AppAreaItemFactory.Item> {

    private AreaClickListener mListener;

    public AppAreaItemFactory(AreaClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof AreaBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_app_area, viewGroup);
    }

    protected class Item extends AssemblyRecyclerItem<AreaBean> {
        TextView mAreaName;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mAreaName = (TextView) findViewById(R.id.areaName);
            // getData() and getAdapterPosition() are read at tap time, so a reused row reports its
            // current bean and place in the list.
            getItemView().setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAreaClick(getData(), getAdapterPosition());
                }
            });
        }

        @Override
        protected void onSetData(int position, AreaBean bean) {
            mAreaName.setText(bean.area_name);
            // The selected state is reapplied on every bind so that a recycled row drops an
            // earlier highlight.
            mAreaName.setSelected(bean.isSelected);
        }
    }

    public interface AreaClickListener {
        void onAreaClick(AreaBean bean, int position);
    }
}

/*
 * Builds the selectable product rows of a reader's membership purchase panel from
 * OpenSuperVipBean.ProductBean data. A single selectedPosition on the factory is shared by every
 * row. A click stores the row's position and redraws the whole list, and each row colours itself
 * selected or not by comparing its own position with it. The selected row reports its product to
 * the ItemSelectedListener while it binds, so the listener hears about the default first row and
 * about each later choice.
 */
package com.sina.anime.ui.factory.vip.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.supervip.OpenSuperVipBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReaderOpenVipProductFactory extends AssemblyRecyclerItemFactory<ReaderOpenVipProductFactory.Item> {

    private ItemSelectedListener selectedListener;

    /**
     * Starts at 0, so the first row is selected before any click.
     */
    public int selectedPosition = 0;

    public ReaderOpenVipProductFactory(ItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof OpenSuperVipBean.ProductBean;
    }

    @Override
    public ReaderOpenVipProductFactory.Item createAssemblyItem(ViewGroup parent) {
        return new ReaderOpenVipProductFactory.Item(R.layout.factory_reader_open_vip_product_item, parent);
    }

    class Item extends AssemblyRecyclerItem<OpenSuperVipBean.ProductBean> {

        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.priceLeft)
        TextView mPriceLeft;

        Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            ButterKnife.bind(this,getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            selectedPosition = getAdapterPosition();
            // Redrawing every row is what clears the old highlight and makes the newly selected
            // row call the listener.
            getAdapter().notifyDataSetChanged();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, OpenSuperVipBean.ProductBean productBean) {
            mName.setText(productBean.product_short_name);
            mPrice.setText(productBean.getBuyPrice());
            if (getAdapterPosition() == selectedPosition) {
                getItemView().setSelected(true);
                mName.setTextColor(0xFFFFAA11);
                mPrice.setTextColor(0xFFFFB600);
                mPriceLeft.setTextColor(0xFFFFB600);
                // Runs on every bind of the selected row, so the same product may be reported more
                // than once, for example after scrolling back to it.
                if (selectedListener != null) {
                    selectedListener.selected(getData());
                }
            } else {
                getItemView().setSelected(false);
                mName.setTextColor(0xFF201F38);
                mPrice.setTextColor(0xFF484763);
                mPriceLeft.setTextColor(0xFF484763);
            }
        }
    }

    public interface ItemSelectedListener {
        void selected(OpenSuperVipBean.ProductBean productBean);
    }
}

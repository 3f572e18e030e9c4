/*
 * Shows a grid of ConstellationBean icons and draws the one at seleectPosition with its pressed
 * image. A click only reports the adapter position to OnClickConstellation. The factory never
 * changes seleectPosition itself, so the caller must set it and refresh the adapter for the
 * highlight to move.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.anime.R;
import com.sina.anime.bean.user.ConstellationBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 星座宫格：seleectPosition 位置显示选中图标，点击回调位置
 */
public class ConstellationFactory extends AssemblyRecyclerItemFactory<ConstellationFactory.Item> {

    /**
     * -1 matches no position, so nothing is highlighted until this is set.
     */
    public int seleectPosition = -1;

    private OnClickConstellation clickConstellation;

    public void setClickConstellation(OnClickConstellation clickConstellation) {
        this.clickConstellation = clickConstellation;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ConstellationBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_constellation, viewGroup);
    }

    protected class Item extends AssemblyRecyclerItem<ConstellationBean> {

        ImageView imgConstellation;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The view lookup and the click listener are set up once for each created item, not on
            // every bind.
            imgConstellation = (ImageView) findViewById(R.id.imgConstellation);
            getItemView().setOnClickListener(v -> {
                if (clickConstellation != null) {
                    // The position is read at click time, so it reflects any moves since the last
                    // bind.
                    clickConstellation.onClick(getAdapterPosition());
                }
            });
        }

        @Override
        protected void onSetData(int position, ConstellationBean bean) {
            // Binding writes isSelected back into the bean, so after a redraw every bean matches
            // seleectPosition. For example, with seleectPosition 3 only the bean at position 3
            // gets true, and each of the others gets false.
            bean.isSelected = position == seleectPosition;
            imgConstellation.setImageResource(bean.isSelected ? bean.imgPressRes : bean.imgRes);
        }
    }

    public interface OnClickConstellation {
        void onClick(int position);
    }
}

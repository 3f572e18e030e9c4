/*
 * Builds the header row of a dimension detail list from a DimensionalDetailBean: name and
 * description text, a rounded cover image, and a full background image. onConfigViews keeps the
 * context that onSetData passes to ImageLoader for both images.
 */
package com.sina.anime.ui.factory.dimensional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image.ImageLoader;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DimensionalHeaderSquareFactory extends AssemblyRecyclerItemFactory<DimensionalHeaderSquareFactory.Item> {

    public static final float HEADER_RADIO = 0.5973333f;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof DimensionalDetailBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimension_detail_header_square, parent);
    }

    public class Item extends AssemblyRecyclerItem<DimensionalDetailBean> {

        @BindView(R.id.ivBg)
        ImageView ivBg;
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDes)
        TextView tvDes;

        Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);

        }

        @Override
        protected void onConfigViews(Context context) {
            // Needed before the first bind, since both image loads in onSetData pass this context.
            this.mContext = context;

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, DimensionalDetailBean bean) {
            // A null bean leaves the previous header content in place.
            if (bean != null) {
                tvName.setText(bean.dim_name);
                tvDes.setText(bean.dim_desc);
                // The cover gets corner radius 4 and its own placeholder; the background is loaded
                // unrounded with the default header drawable as placeholder.
                ImageLoader.loadRounded(mContext, bean.dim_cover, 4, R.mipmap.ic_holder_dimensional_cover, imgCover);
                ImageLoader.loadSimple(mContext, bean.dim_background, R.mipmap.bg_dimensional_detail_header, ivBg);
            }
        }
    }
}

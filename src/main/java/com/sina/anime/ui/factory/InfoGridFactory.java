/*
 * Builds the image cells of the grid inside an InfoFactory row, one cell per String image address.
 * The factory's imageType is read when each cell is configured, to set its height ratio, and again
 * at bind time, to pick the placeholder. setImageType must therefore be called before the adapter
 * creates any cells.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.ui.listener.OnItemClickListener;
import com.sina.anime.view.DynamicHeightImageView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;

public class InfoGridFactory extends AssemblyRecyclerItemFactory {
    private OnItemClickListener listener;
    /**
     * InfoFactory sets this to the post's image count. Only the value 1 makes a difference: it
     * gives the 0.79 ratio and the comic cover placeholder.
     */
    private int imageType;

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_grid_info, parent);
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    @Override
    public boolean isTarget(Object data) {
        return (data instanceof String);
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public class Item extends AssemblyRecyclerItem<String> {

        @BindView(R.id.imgPoster)
        DynamicHeightImageView mImgPoster;
        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onSetData(final int position, final String data) {
            // Loads the address with corner radius 4, using the placeholder that matches
            // imageType.
            ImageLoader.loadRounded(context, data, 4, imageType == 1 ? R.mipmap.ic_holder_comic_hcover : R.mipmap.ic_holder_square, mImgPoster);
            mImgPoster.setOnClickListener(v -> {
                // A click does nothing until a listener is set.
                if (null != listener)
                    listener.onItemClick(v, position);
            });
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // A single image is 0.79 of its width tall; every other count gives square cells. The
            // cast needs the cell layout's root view to be a DynamicHeightImageView.
            if (imageType == 1)
                ((DynamicHeightImageView) getItemView()).setHeightRatio(0.79);
            else
                ((DynamicHeightImageView) getItemView()).setHeightRatio(1.00);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}

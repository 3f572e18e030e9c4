/*
 * Shows an image row for SvipMineLocationBean entries whose location_en is empty, and keeps that
 * image still relative to the list while the row scrolls past. The image height is set to the
 * RecyclerView's height. A scroll listener runs only while the row is attached, and a global
 * layout listener is registered on each bind. Both call translate, which shifts the image up or
 * down by the row's offset.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ParallaxImageFactory extends AssemblyRecyclerItemFactory<ParallaxImageFactory.Item> {


    @Override
    public boolean isTarget(Object item) {
        return item instanceof SvipMineLocationBean && TextUtils.isEmpty(((SvipMineLocationBean) item).location_en);
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_parallax_image, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipMineLocationBean> implements ViewTreeObserver.OnGlobalLayoutListener {

        ImageView mImg;
        RecyclerView recyclerView;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);

            // The parent passed in is cast to RecyclerView, so this row can only be created inside
            // one, or a ClassCastException is thrown.
            recyclerView = (RecyclerView) parent;

        }

        @Override
        protected void onConfigViews(Context context) {

            mImg = (ImageView) getItemView().findViewById(R.id.img);
            // The list height is read once here; before the list has been laid out, getHeight
            // returns 0.
            mImg.getLayoutParams().height = recyclerView.getHeight();

            final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    translate();
                }
            };
            // Tying the scroll listener to attach state means a row that has left the screen stops
            // receiving scroll callbacks, and a row that is attached again gets them back.
            getItemView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    recyclerView.addOnScrollListener(scrollListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
            });

        }

        private void initTranslation() {
            // Removing this listener before adding it keeps repeated binds from stacking copies of
            // it on the tree observer.
            getItemView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getItemView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            translate();
        }

        private void translate() {

            // 抵消条目的位移，使图片相对列表保持不动，形成视差效果
            if (getItemView().getParent() != null
                    && getItemView().getBottom() > 0
                    && getItemView().getTop() < recyclerView.getHeight()) {
                // The image is offset only while the row is attached and overlaps the list's
                // visible height. For example, a row top of -200 with an image top of 0 gives a
                // translation of 200, which holds the image at the list's top edge.
                mImg.setTranslationY(-(getItemView().getTop() + mImg.getTop()));
            }
        }

        @Override
        protected void onSetData(int i, SvipMineLocationBean svipMineLocationBean) {
            initTranslation();
        }
    }
}

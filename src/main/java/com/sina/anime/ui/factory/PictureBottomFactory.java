/*
 * Shows the more-pictures block of a PicDetailsBean as one outer row that holds a nested
 * two-column grid. The grid's adapter is created once per row over the row's own list mData, with
 * a PictureFactory that is given PictureBottomFactory.class. onSetData refills mData from
 * mPreviewBottomList and tells the adapter to redraw.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.pic.PicItemBean;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 图片详情页底部的更多图片：标题下内嵌两列网格（不单独滚动），每格一张图（PictureFactory），取自 PicDetailsBean.mPreviewBottomList
 */
public class PictureBottomFactory extends AssemblyRecyclerItemFactory<PictureBottomFactory.Item> {
    private static final int SPAN_COUNT = 2;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof PicDetailsBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_picture_bottom, parent);
    }

    public class Item extends AssemblyRecyclerItem<PicDetailsBean> {
        RecyclerView mRecyclerView;
        private final List<PicItemBean> mData = new ArrayList<>();
        private AssemblyRecyclerAdapter mAdapter;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Besides the vertical-scroll block above, nested scrolling is turned off, so drags on
            // the grid are not passed to a scrolling parent as nested scrolls.
            mRecyclerView.setNestedScrollingEnabled(false);
            mAdapter = new AssemblyRecyclerAdapter(mData);
            mAdapter.addItemFactory(new PictureFactory(PictureBottomFactory.class));
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void onSetData(int position, PicDetailsBean bean) {
            mData.clear();
            // A null bean or a null mPreviewBottomList leaves mData empty, so the grid shows
            // nothing instead of the previous row's pictures.
            if (bean != null && bean.mPreviewBottomList != null) {
                mData.addAll(bean.mPreviewBottomList);
            }
            // The adapter already holds mData by reference, so a change notice is enough. The mobi
            // body factories call setDataList instead.
            mAdapter.notifyDataSetChanged();
        }
    }
}

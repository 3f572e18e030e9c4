/*
 * Shows the image pieces of a picture post as a vertical nested list. isTarget accepts only
 * PicItemBean objects flagged isTopData, the counterpart of PicTopTextFactory, which takes the
 * unflagged ones. Each bound Item hands the bean's imgList to a new ImagePieceAdapter.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.ui.adapter.ImagePieceAdapter;
import com.weibo.comic.R;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PicTopFactory extends AssemblyRecyclerItemFactory {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof PicItemBean && ((PicItemBean) o).isTopData;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_pic_top, parent);
    }

    public class Item extends AssemblyRecyclerItem<PicItemBean> {
        Context context;

        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context=context;
            // The empty listener makes the row clickable, so taps on it are consumed and do
            // nothing.
            getItemView().setOnClickListener(v -> {

            });
        }

        @Override
        protected void onSetData(int i, PicItemBean picItemBean) {
            // Only a non-null bean with a non-empty image list installs a layout manager and
            // adapter; otherwise the RecyclerView keeps whatever it had.
            if(picItemBean!=null){
                List imgs = picItemBean.imgList;
                if(imgs!=null&&!imgs.isEmpty()){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    // A new adapter on each bind means a recycled row switches to the new post's
                    // images as soon as a non-empty list arrives.
                    ImagePieceAdapter imagePieceAdapter = new ImagePieceAdapter(context);
                    imagePieceAdapter.setData(imgs);
                    mRecyclerView.setAdapter(imagePieceAdapter);
                }
            }
        }
    }
}

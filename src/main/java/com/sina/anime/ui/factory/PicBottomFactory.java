/*
 * Lets an assembly-style RecyclerView adapter show a PicDetailBean as a titled block that holds a
 * two-column staggered grid of its pictures. isTarget sends only PicDetailBean rows to this
 * factory, and createAssemblyItem builds the row view. The Item binds its views in onFindViews,
 * keeps the context in onConfigViews and fills the grid in onSetData. The inner grid gets its own
 * adapter, and the PicFactory on it is told it came from PicBottomFactory, which changes how taps
 * on its cards are recorded.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.pic.PicDetailBean;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PicBottomFactory extends AssemblyRecyclerItemFactory {

    public PicBottomFactory.Item createItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_pic_bottom, viewGroup);
    }

    @Override
    public boolean isTarget(Object object) {
        return object instanceof PicDetailBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public class Item extends AssemblyRecyclerItem<PicDetailBean> {
        Context context;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        private AssemblyRecyclerAdapter imageAdapter;

        public Item(int layout, ViewGroup viewGroup) {
            super(layout, viewGroup);
        }



        /**
         * A new layout manager and adapter are built on every bind, so a recycled row never shows
         * the pictures of the item it held before.
         */
        private void bindPictures(PicDetailBean model) {

            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            imageAdapter = new AssemblyRecyclerAdapter(model.picList);
            // Passing PicBottomFactory.class makes PicFactory log taps with the raw adapter
            // position and its own code triple.
            imageAdapter.addItemFactory(new PicFactory(PicBottomFactory.class));
            mRecyclerView.setAdapter(imageAdapter);

        }

        @Override
        protected void onSetData(int position, PicDetailBean model) {
            // A null model leaves the row as it was. A null or empty picList hides the title and
            // detaches the grid adapter, so old pictures disappear.
            if (model != null) {
                if (model.picList != null && !model.picList.isEmpty()) {
                    mTextTitle.setVisibility(View.VISIBLE);
                    bindPictures(model);
                } else {
                    mTextTitle.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(null);
                }
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

            // Swallow clicks on the item itself
            getItemView().setOnClickListener(view -> {

            });
        }

        @Override
        protected void onFindViews() {
            // Fills mTextTitle and mRecyclerView; onSetData and bindPictures need these fields
            // bound first.
            ButterKnife.bind(this, getItemView());
        }
    }
}

/*
 * Builds a plain comic row from a SearchComicItemBean using item_search_empty: the cover, an
 * unhighlighted title and a short category line. It claims the same bean type as
 * SearchComicItemFactory, so an adapter holding both decides elsewhere which one is used. Clicks
 * report the adapter position and bean to the optional listener set on the factory.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SearchEmptyItemFactory extends AssemblyRecyclerItemFactory<SearchEmptyItemFactory.MyItem> {

    private OnSuperItemClickListener onSuperItemClickListener;

    public SearchEmptyItemFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_empty, parent);
    }

    @Override
    public boolean isTarget(Object itemObject) {
        return (itemObject instanceof SearchComicItemBean); //判断数据类型
    }

    public class MyItem extends AssemblyRecyclerItem<SearchComicItemBean> {
        private Context mContext;
        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textTag)
        TextView mTextTag;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(v -> {
                notifyItemClicked(v);
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SearchComicItemBean searchComicItemBean) {
            // Loads the cover without rounding, unlike the search comic row, and uses its own
            // placeholder.
            ImageLoader.loadSimple(getItemView().getContext(), searchComicItemBean.cover, R.mipmap.ic_holder_comic_hcover, mImgBg);
            mTextTitle.setText(searchComicItemBean.name);
            // catesList must not be null because size() is called on it directly. At most three
            // categories are shown.
            int size = Math.min(3, searchComicItemBean.catesList.size());
            String tags = "";
            // Every entry but the last gets " | " appended, so ["A","B","C","D"] yields "A | B |
            // C" and ["A"] yields "A". An empty list leaves the text empty.
            for (int index = 0; index < size; index++) {
                tags += (index < size - 1) ? (searchComicItemBean.catesList.get(index) + " | ") : searchComicItemBean.catesList.get(index);
            }
            mTextTag.setText(tags);
        }

        /**
         * No-op when no listener has been set.
         */
        private void notifyItemClicked(View view) {
            if (onSuperItemClickListener != null) {
                onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
            }
        }
    }
}

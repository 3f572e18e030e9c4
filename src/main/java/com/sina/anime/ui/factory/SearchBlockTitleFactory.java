/*
 * Binds SearchBlockTitleBean data to rows that show the title and a more label. The click listener
 * is attached once per row and reads the current bean at tap time. The same showMore flag that
 * decides whether the more label is visible also decides whether a tap reaches the
 * OnSuperItemClickListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.search.SearchBlockTitleBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 搜索结果中一块（相关人物/相关作品/同类推荐）的标题行；有“更多”时点击该行通知监听
 */
public class SearchBlockTitleFactory extends AssemblyRecyclerItemFactory<SearchBlockTitleFactory.MyItem> {

    /**
     * May be null, and then taps are ignored even for blocks that have more.
     */
    private OnSuperItemClickListener onSuperItemClickListener;

    public SearchBlockTitleFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SearchBlockTitleBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_block_title, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<SearchBlockTitleBean> {
        TextView mTextTitle;
        TextView mTextMore;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mTextTitle = (TextView) findViewById(R.id.textTitle);
            mTextMore = (TextView) findViewById(R.id.textMore);
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(v -> {
                if (getData() == null || !getData().showMore) {
                    return;
                }
                if (onSuperItemClickListener != null) {
                    // Passes the adapter position at tap time together with the bean itself, so
                    // the listener can tell which block was tapped.
                    onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
                }
            });
        }

        @Override
        protected void onSetData(int position, SearchBlockTitleBean data) {
            mTextTitle.setText(data.title);
            // Visibility is set in both directions on every bind, so a recycled row does not keep
            // a more label from an earlier block.
            mTextMore.setVisibility(data.showMore ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Builds the search-result row that holds a horizontal list of roles: each bound
 * SearchRoleListBean gets a fresh inner adapter over its roleList, drawn by a SearchRoleHFactory.
 * The search word and click listener are plain fields set through chained setters and read only
 * when a row is bound, so they must be set before the outer list binds its rows.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.search.SearchRoleListBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 搜索结果里的“相关人物”行：一行横向滑动的角色（SearchRoleHFactory），角色名中高亮搜索词；
 * 点击角色时通知监听（位置为角色在行内的位置，数据为 SearchRoleItemBean）
 */
public class SearchRoleListFactory extends AssemblyRecyclerItemFactory<SearchRoleListFactory.MyItem> {

    /**
     * Passed unchanged to each inner SearchRoleHFactory at bind time.
     */
    private OnSuperItemClickListener onSuperItemClickListener;
    private String searchWord;

    public SearchRoleListFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    public SearchRoleListFactory setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        // Any SearchRoleListBean claims this row, whatever its roleList holds.
        return data instanceof SearchRoleListBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_role_list, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<SearchRoleListBean> {
        RecyclerView mRecyclerView;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Set once per row view; rebinding only swaps the adapter, so the horizontal layout
            // survives reuse.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        protected void onSetData(int position, SearchRoleListBean data) {
            // A new adapter per bind means a recycled row starts from the new bean's roles and
            // from the searchWord and listener current at this moment.
            AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(data.roleList);
            adapter.addItemFactory(new SearchRoleHFactory()
                    .setSearchWord(searchWord)
                    .setOnSuperItemClickListener(onSuperItemClickListener));
            mRecyclerView.setAdapter(adapter);
        }
    }
}

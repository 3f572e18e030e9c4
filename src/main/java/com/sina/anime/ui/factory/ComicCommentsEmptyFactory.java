/*
 * Shows an empty-state view as one list row for the comic comments list. Its item binds the view
 * on creation and resets it to the empty state on each bind.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 漫画漫评空页面
 *
 */
public class ComicCommentsEmptyFactory extends AssemblyRecyclerItemFactory {

    @Override
    public ComicCommentsEmptyFactory.MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.include_empty_layout, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        // Any String row matches, so in a shared adapter this factory claims every String item
        // unless another factory that also accepts strings is checked before it.
        return data instanceof String;
    }

    public class MyItem extends AssemblyRecyclerItem<String> {

        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onSetData(int i, String s) {
            // The bound string is ignored; null is passed, so the view's own default empty content
            // is shown.
            emptyLayout.emptyLayout(null);
        }

        @Override
        protected void onConfigViews(Context context) {

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }

}

/*
 * Supplies a placeholder cell for list positions that hold an Integer and fills it with the home
 * list's empty message. emptyType controls whether the message is written: only the value 1, which
 * is also the default, writes it. Any other value leaves the inflated layout as it is.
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

public class HomeWorkEmptyFactory extends AssemblyRecyclerItemFactory {

    private int emptyType = 1;

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    @Override
    public boolean isTarget(Object data) {
        // The check is on the type only, so every Integer in the adapter's data list is drawn as
        // this empty cell, whatever its value.
        return data instanceof Integer;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup root) {
        return createItem(root);
    }

    public TopicItem createItem(ViewGroup root) {
        return new TopicItem(R.layout.factory_sort_empty, root);
    }

    class TopicItem extends AssemblyRecyclerItem<Integer> {
        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;

        Context context;

        public TopicItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
        }

        @Override
        protected void onSetData(final int i, final Integer item) {
            if(emptyType == 1){
                // The empty state has no button and uses the app's home-list empty string.
                mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, context.getString(R.string.empty_home_list));
            }
        }
    }
}

/*
 * Builds the fixed empty-comment row: any Integer in the list is drawn as one TextView showing
 * R.string.empty_comment.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * The empty-state row of the all-comments list: the list holds the Integer marker 0 in place of
 * comments when there are none.
 */
public class TextFactory extends AssemblyRecyclerItemFactory<TextFactory.MyItem> {

    @Override
    public boolean isTarget(Object data) {
        // Any Integer value matches, so this factory claims every Integer row of its adapter.
        return data instanceof Integer;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_text_empty, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<Integer> {

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        /**
         * The text is set once when the row view is set up, since it never depends on the bound
         * value.
         */
        @Override
        protected void onConfigViews(Context context) {
            ((TextView) getItemView().findViewById(R.id.textEmpty)).setText(R.string.empty_comment);
        }

        /**
         * The marker carries no content, so binding leaves the row as configured.
         */
        @Override
        protected void onSetData(int position, Integer marker) {
        }
    }
}

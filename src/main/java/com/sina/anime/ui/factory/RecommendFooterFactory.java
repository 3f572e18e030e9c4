/*
 * Claims every String item in the list and binds its text into a single footer TextView. The row
 * has no click handling.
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
 * Last row of the recommend and update lists: the end-of-list text that the fragment appends to
 * its data list as a String.
 */
public class RecommendFooterFactory extends AssemblyRecyclerItemFactory<RecommendFooterFactory.MyItem> {

    @Override
    public boolean isTarget(Object o) {
        // Any String matches whatever its text, so the footer is told apart from other rows by
        // type alone.
        return o instanceof String;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_recommend_footer, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<String> {

        private TextView mTextFooter;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Wraps an existing view instead of inflating item_recommend_footer.
         */
        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onFindViews() {
            mTextFooter = getItemView().findViewById(R.id.textFooter);
        }

        /**
         * Nothing to set up, because the footer only shows text.
         */
        @Override
        protected void onConfigViews(Context context) {
        }

        @Override
        protected void onSetData(int position, String text) {
            mTextFooter.setText(text);
        }
    }
}

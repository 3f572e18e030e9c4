/*
 * Renders the footer row of a chapter list. Any Integer in the adapter data becomes this item, and
 * its value is formatted into the chapter-count string.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 章节列表底部：共多少话
 */
public class ChapterListFooterFactory extends AssemblyRecyclerItemFactory<ChapterListFooterFactory.FooterItem> {

    @Override
    public boolean isTarget(Object data) {
        // Any Integer in the data matches this factory, not only a chapter count.
        return data instanceof Integer;
    }

    @Override
    public FooterItem createAssemblyItem(ViewGroup parent) {
        return new FooterItem(R.layout.footer_chapter_list, parent);
    }

    public static class FooterItem extends AssemblyRecyclerItem<Integer> {
        private TextView mTextCount;
        private Context mContext;

        public FooterItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            // The view is looked up once for each created item. onSetData only sets its text.
            mTextCount = (TextView) findViewById(R.id.tvChapterCount);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
        }

        @Override
        protected void onSetData(int position, Integer count) {
            // A null count is shown as 0. A count of 120 is put into the format string as 120.
            mTextCount.setText(getItemView().getContext().getString(R.string.chapter_list_footer_count, count == null ? 0 : count));
        }
    }
}

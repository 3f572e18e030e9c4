/*
 * Builds group-title rows of the activity list from plain String data, painting each row white or
 * transparent from a flag held by the factory.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 活动列表的分组标题（进行中 / 往期活动），数据是标题文字。
 */
public class TitleFactory extends AssemblyRecyclerItemFactory<TitleFactory.Item> {

    /**
     * Shared by all rows of this factory and read in onSetData, so a change shows only on rows
     * bound afterwards.
     */
    private boolean endTitleWhite;

    /**
     * 只有往期活动时，标题行用白底。绑定时读取。
     */
    public void setEndTitleWhite(boolean endTitleWhite) {
        this.endTitleWhite = endTitleWhite;
    }

    @Override
    public boolean isTarget(Object data) {
        // Every String in the adapter's data claims this row type.
        return data instanceof String;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_active_title, parent);
    }

    public class Item extends AssemblyRecyclerItem<String> {

        TextView mTextTitle;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            mTextTitle = (TextView) findViewById(R.id.textTitle);
        }

        @Override
        protected void onConfigViews(Context context) {
        }

        @Override
        protected void onSetData(int position, String title) {
            mTextTitle.setText(title);
            // Set on every bind rather than once, so a reused row picks up the current flag
            // instead of keeping an old background.
            getItemView().setBackgroundColor(endTitleWhite ? Color.WHITE : Color.TRANSPARENT);
        }
    }
}

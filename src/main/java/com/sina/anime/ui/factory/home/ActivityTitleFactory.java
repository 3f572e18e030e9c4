/*
 * Builds the group titles of the activity list from Integer data and keeps every title row it
 * creates in a public list for other code to read. Each bind stores the Integer in the row's
 * public type field and picks the title text from it.
 */
package com.sina.anime.ui.factory.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 活动列表的分组标题：数据 1 = 预开启/进行中，2 = 往期活动。每个建好的标题行记在 activityTitleItems 里，
 * 列表滚动时据它们的位置显示悬浮标题。
 */
public class ActivityTitleFactory extends AssemblyRecyclerItemFactory<ActivityTitleFactory.ActivityTitleItem> {

    /**
     * Grows by one each time a row view is created and is not pruned here, so it holds created
     * views, not the titles currently in the data.
     */
    public List<ActivityTitleItem> activityTitleItems = new ArrayList<>();

    @Override
    public boolean isTarget(Object data) {
        return data instanceof Integer;
    }

    @Override
    public ActivityTitleItem createAssemblyItem(ViewGroup parent) {
        ActivityTitleItem item = new ActivityTitleItem(R.layout.item_active_title, parent);
        activityTitleItems.add(item);
        return item;
    }

    public class ActivityTitleItem extends AssemblyRecyclerItem<Integer> {

        /**
         * Mirrors the last bound value: 1 shows R.string.active_new_title, any other value
         * R.string.active_end_title.
         */
        public int type;
        TextView mTextTitle;

        public ActivityTitleItem(int layoutResId, ViewGroup parent) {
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
        protected void onSetData(int position, Integer data) {
            type = data;
            mTextTitle.setText(type == 1 ? R.string.active_new_title : R.string.active_end_title);
        }
    }
}

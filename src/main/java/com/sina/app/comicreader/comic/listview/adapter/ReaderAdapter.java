/*
 * Backs the reader list with one flat list of ItemData, where each loaded chapter adds its
 * sections followed by one ChapterFooterItemData. setData replaces the list and scrolls the
 * attached ReaderListView. addTopData prepends a chapter while keeping the visible item in place,
 * and addBottomData appends one. getView reuses views through holders looked up by view.
 * Subclasses supply holder creation, binding and the reader callbacks that ReaderListView invokes.
 */
package com.sina.app.comicreader.comic.listview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.sina.app.comicreader.comic.listview.data.ChapterFooterItemData;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.listview.holder.ItemHolder;
import com.sina.app.comicreader.comic.messages.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 阅读列表的数据：各章的图片依次排列，每章末尾一个 footer。
 * 视图类型 0 为图片，1 为章节 footer。
 */
public abstract class ReaderAdapter extends BaseAdapter {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_FOOTER = 1;

    private final List<ItemData> mItems = new ArrayList<>();
    /**
     * Maps each item view handed out back to its holder, so a recycled convertView can be reused;
     * weak keys let entries go once views are collected.
     */
    private final Map<View, ItemHolder> mHolders = new WeakHashMap<>();
    private final int mViewTypeCount;
    private ReaderListView mListView;

    /**
     * @param viewTypeCount 视图类型数（不少于 2）
     */
    public ReaderAdapter(int viewTypeCount) {
        // getItemViewType returns 0 or 1, so the list needs at least two view types.
        mViewTypeCount = Math.max(2, viewTypeCount);
    }

    public abstract ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int position);

    public abstract void onBindViewHolder(@NonNull ItemHolder holder, int position);

    /**
     * 当前页（列表上部三分之一处的项）变化
     */
    public abstract void onPageChanged(ItemData itemData);

    public abstract void onSingleTap();

    /**
     * 在列表底部继续上拉：加载 chapterId 的下一章
     */
    public abstract void onReloadNextChapter(String chapterId);

    /**
     * 在列表顶部继续下拉：加载 chapterId 的上一章
     */
    public abstract void onReloadPreChapter(String chapterId);

    public abstract void onScrollStateChanged(int scrollState);

    public abstract void onVisibleItemChanged(int fromPosition, int toPosition);

    public void attach(ReaderListView listView) {
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = convertView == null ? null : mHolders.get(convertView);
        // A convertView that this adapter does not know, or that was built for the other type,
        // gets a new holder.
        if (holder == null || holder.getViewType() != getItemViewType(position)) {
            holder = onCreateViewHolder(parent, position);
            mHolders.put(holder.getItemView(), holder);
        }
        onBindViewHolder(holder, position);
        View view = holder.getItemView();
        ItemData data = getItemData(position);
        if (data instanceof ChapterFooterItemData) {
            boolean hide = ((ChapterFooterItemData) data).isHideFooter();
            // Visibility and layout params are set on every bind, since a recycled footer view may
            // have been hidden before. Hidden footers get height 0 and take no space.
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    hide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemData(position) instanceof ChapterFooterItemData ? TYPE_FOOTER : TYPE_IMAGE;
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every id shifts when addTopData inserts items above.
        return position;
    }

    public ItemData getItemData(int position) {
        // Out-of-range positions give null instead of throwing, so on an empty list
        // getFirstChapterId and getLastChapterId return null.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    public String getChapterId(int position) {
        ItemData data = getItemData(position);
        return data == null ? null : data.getChapterId();
    }

    /**
     * 列表中最上面一章
     */
    public String getFirstChapterId() {
        return getChapterId(0);
    }

    /**
     * 列表中最下面一章
     */
    public String getLastChapterId() {
        return getChapterId(mItems.size() - 1);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * 只显示这一章，并定位到 sectionIndex 页
     */
    public void setData(List<? extends Section> list, int sectionIndex) {
        mItems.clear();
        mItems.addAll(chapterItems(list));
        notifyDataSetChanged();
        if (mListView != null) {
            mListView.onDataReset();
            // Example: 30 items and sectionIndex 40 select 29; an empty list selects 0.
            mListView.setSelection(Math.max(0, Math.min(sectionIndex, mItems.size() - 1)), 0);
        }
    }

    /**
     * 在顶部加入上一章，当前看到的内容保持不动
     */
    public void addTopData(List<? extends Section> list) {
        List<ItemData> items = chapterItems(list);
        if (items.isEmpty()) {
            return;
        }
        // The first visible position and its child's top offset are captured before the insertion
        // shifts positions.
        int first = -1;
        int top = 0;
        if (mListView != null && mListView.getChildCount() > 0) {
            first = mListView.getFirstVisiblePosition();
            top = mListView.getChildAt(0).getTop();
        }
        mItems.addAll(0, items);
        notifyDataSetChanged();
        if (mListView != null && first >= 0) {
            // Example: first visible 4 at top -120 and 21 new items (20 pages plus the footer)
            // select 25 at -120, so the same page stays where it was on screen. With no children
            // shown, no position is restored.
            mListView.setSelection(first + items.size(), top);
        }
    }

    /**
     * 在底部加入下一章
     */
    public void addBottomData(List<? extends Section> list) {
        List<ItemData> items = chapterItems(list);
        if (items.isEmpty()) {
            return;
        }
        // Appending leaves existing positions unchanged, so no scroll correction is needed.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    private List<ItemData> chapterItems(List<? extends Section> list) {
        List<ItemData> items = new ArrayList<>();
        // Null or empty input gives no items, so a footer is never added on its own.
        if (list == null || list.isEmpty()) {
            return items;
        }
        items.addAll(list);
        Section last = list.get(list.size() - 1);
        // The footer takes the chapter id and position of the chapter's last section.
        items.add(new ChapterFooterItemData(last.getChapterId(), last.getSectionBeanPosition()));
        return items;
    }
}

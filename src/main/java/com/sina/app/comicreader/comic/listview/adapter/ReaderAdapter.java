package com.sina.app.comicreader.comic.listview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.sina.app.comicreader.comic.listview.data.ChapterFooterItemData;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.listview.holder.ItemHolder;
import com.sina.app.comicreader.comic.messages.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读列表的数据：各章的图片依次排列，每章末尾一个 footer。
 * 视图类型 0 为图片，1 为章节 footer；onCreateViewHolder 收到的是该类型的一个位置。
 */
public abstract class ReaderAdapter {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_FOOTER = 1;

    private final List<ItemData> mItems = new ArrayList<>();
    private final int mCacheSize;
    private ReaderListView mListView;

    private final RecyclerView.Adapter<ItemHolder> mRecyclerAdapter = new RecyclerView.Adapter<ItemHolder>() {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHolder holder = ReaderAdapter.this.onCreateViewHolder(parent, positionOfType(viewType));
            if (holder.getItemView().getLayoutParams() == null) {
                holder.getItemView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            ReaderAdapter.this.onBindViewHolder(holder, position);
            ItemData data = getItemData(position);
            if (data instanceof ChapterFooterItemData) {
                boolean hide = ((ChapterFooterItemData) data).isHideFooter();
                View view = holder.getItemView();
                view.setVisibility(hide ? View.GONE : View.VISIBLE);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = hide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return ReaderAdapter.this.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    };

    /**
     * @param cacheSize 列表在屏幕外保留的已绑定项数
     */
    public ReaderAdapter(int cacheSize) {
        mCacheSize = cacheSize;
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

    public RecyclerView.Adapter<ItemHolder> getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    public int getCacheSize() {
        return mCacheSize;
    }

    public int getItemViewType(int position) {
        return getItemData(position) instanceof ChapterFooterItemData ? TYPE_FOOTER : TYPE_IMAGE;
    }

    public ItemData getItemData(int position) {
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

    public int getCount() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * 只显示这一章，并定位到 sectionIndex 页
     */
    public void setData(List<? extends Section> list, int sectionIndex) {
        mItems.clear();
        mItems.addAll(chapterItems(list));
        mRecyclerAdapter.notifyDataSetChanged();
        if (mListView != null) {
            mListView.onDataReset();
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
        int first = -1;
        int top = 0;
        if (mListView != null) {
            first = mListView.getFirstVisiblePosition();
            View child = first >= 0 ? mListView.getChild(first) : null;
            top = child != null ? child.getTop() : 0;
        }
        mItems.addAll(0, items);
        mRecyclerAdapter.notifyItemRangeInserted(0, items.size());
        if (mListView != null && first >= 0) {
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
        int start = mItems.size();
        mItems.addAll(items);
        mRecyclerAdapter.notifyItemRangeInserted(start, items.size());
    }

    private List<ItemData> chapterItems(List<? extends Section> list) {
        List<ItemData> items = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return items;
        }
        items.addAll(list);
        Section last = list.get(list.size() - 1);
        items.add(new ChapterFooterItemData(last.getChapterId(), last.getSectionBeanPosition()));
        return items;
    }

    private int positionOfType(int viewType) {
        for (int i = 0; i < mItems.size(); i++) {
            if (getItemViewType(i) == viewType) {
                return i;
            }
        }
        return 0;
    }
}

/*
 * Shows a comic's chapters in a RecyclerView as one header row followed by chapter rows, and in
 * download mode tracks which chapters the user has picked. The constructor sets a layout manager,
 * a header factory and one chapter factory, then attaches the adapter to the RecyclerView. When
 * setup had to wait for data, setComicData finishes it, and on every call it copies the chapters
 * and orders them to match the header's current sort direction. It then re-links the selection
 * lists to the new chapter objects and records the history chapter used by autoScrollHistory.
 * Clicks in download mode, selectAll and updateSelectedList all write the same two lists:
 * selectedList for every picked chapter and selectedPayList for the picked ones that need payment.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ChapterHeaderBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.ui.factory.BaseComicChapterFactory;
import com.sina.anime.ui.factory.ComicChapterHeaderFactory;
import com.sina.anime.ui.factory.ComicChapterNewFactory;
import com.sina.anime.ui.factory.ComicGridChapterFactory;
import com.sina.anime.ui.factory.ComicLinearChapterFactory;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

/**
 * 漫画详情内 章节adapter
 */

public class ComicChapterAdapter extends AssemblyRecyclerAdapter {

    /**
     * Stays null until setupRecyclerView runs with non-null data; setComicData treats null here as
     * "setup not done yet".
     */
    private BaseComicChapterFactory mComicChapterFactory;
    private ComicChapterHeaderFactory mComicChapterHeaderFactory;
    /**
     * Fixed header slot; its data is replaced with a fresh ChapterHeaderBean on each setComicData
     * call.
     */
    private FixedRecyclerItemInfo mHeaderItem;

    /**
     * Page modes: TYPE_NORMAL leaves row clicks to the caller's listener, while any other value
     * routes clicks to onSelectableItemClick, which only toggles selection for TYPE_DOWNLOAD.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_DOWNLOAD = 2;

    //点击事件
    private BaseOnItemClickListener<ChapterBean> mOnItemClickListener;
    //可选择点击事件
    private BaseOnItemClickListener<ChapterBean> mSelectableOnItemClickListener;

    //选择的章节列表
    private List<ChapterBean> selectedList = new ArrayList<>();
    /**
     * Picked chapters that need payment; isPayInSelected is true while this is non-empty.
     */
    private List<ChapterBean> selectedPayList = new ArrayList<>();

    /**
     * Grid column count; the header at position 0 spans all of them.
     */
    public static final int COLUMN_NUM = 3;

    /**
     * Kept so setComicData can finish a deferred setup in the same mode the constructor was given.
     */
    private final int mPageType;
    //历史观看的章节
    private String mHistoryChapterId;
    //是否是新版详情
    private boolean isComicDetail = false;
    //跳转控制
    private RecyclerView mRecyclerView;

    /**
     * Uses the non-detail layout, where linear versus grid display is decided by the comic data.
     */
    public ComicChapterAdapter(RecyclerView recyclerView, ComicDetailBean data, int type) {
        this(recyclerView, data, type, false);
    }

    /**
     * isComicDetail must be set before setupRecyclerView, because both the layout manager and the
     * chapter factory are chosen from it; with null data only the layout manager and adapter are
     * set here.
     */
    public ComicChapterAdapter(RecyclerView recyclerView, ComicDetailBean data, int type, boolean comicDetail) {
        super((List) null);
        isComicDetail = comicDetail;
        mRecyclerView = recyclerView;
        mPageType = type;

        setupRecyclerView(mRecyclerView, data, type);
        setComicData(data);
    }

    /**
     * Header click handler: reverses the chapter rows in place and redraws; the header is a
     * separate item, so it keeps its spot at the top.
     */
    private boolean reverseDataList(View v, int position, ChapterHeaderBean bean, Object[] payloads) {
        Collections.reverse(getDataList());
        notifyDataSetChanged();
        return true;
    }

    /**
     * Flips the chapter's isSelected and adds it to or removes it from the lists, using
     * downLoadNeedPay for the pay list. The selectable listener runs only after both lists are
     * updated, so it can read fresh counts. Returns true whatever the type.
     */
    private boolean onSelectableItemClick(int type, View v, int position, ChapterBean chapterBean, Object[] payloads) {
        if (type == TYPE_DOWNLOAD) {
            chapterBean.isSelected = !chapterBean.isSelected;

            if (chapterBean.isSelected) {
                selectedList.add(chapterBean);

                if (chapterBean.downLoadNeedPay()) {
                    selectedPayList.add(chapterBean);
                }
            } else {
                selectedList.remove(chapterBean);

                if (chapterBean.downLoadNeedPay()) {
                    selectedPayList.remove(chapterBean);
                }
            }
            if (mSelectableOnItemClickListener != null) {
                mSelectableOnItemClickListener.onSelected(v, position, chapterBean, payloads);
            }
        }
        return true;
    }

    private List<ChapterBean> filterList(ComicDetailBean data) {
        return data.mChapterArray;
    }

    private void setHeaderFactory(@NonNull ComicDetailBean data) {
        // The header is built from the display mode, the data's default sort direction and the
        // detail flag, and its click reverses the rows.
        mComicChapterHeaderFactory = new ComicChapterHeaderFactory(data.isLinearDisplay(), data.isDefaultDesc, isComicDetail);
        mComicChapterHeaderFactory.setListener((v, position, bean, payloads) -> reverseDataList(v, position, bean, payloads));
        mHeaderItem = addHeaderItem(mComicChapterHeaderFactory, new ChapterHeaderBean(data));
        mHeaderItem.setEnabled(true);
    }

    private void setItemFactory(@NonNull ComicDetailBean data) {
        // Detail pages always use ComicChapterNewFactory; otherwise the factory matches the layout
        // picked in setLayoutManager.
        if (isComicDetail) {
            mComicChapterFactory = new ComicChapterNewFactory();
        } else {
            //linear模式默认用左右布局的，grid模式默认用类似九宫格的效果
            mComicChapterFactory = data.isLinearDisplay() ? new ComicLinearChapterFactory() : new ComicGridChapterFactory();
        }
        addItemFactory(mComicChapterFactory);
        // Applies a listener that was handed to setOnItemClickListener before this factory
        // existed.
        if (mOnItemClickListener != null) {
            mComicChapterFactory.setListener(mOnItemClickListener);
        }
    }

    //样式
    private void setLayoutManager(RecyclerView recyclerView, @NonNull ComicDetailBean bean) {
        // Detail pages are always a list. Because GridLayoutManager extends LinearLayoutManager,
        // an existing grid manager also passes this check and is kept.
        if (isComicDetail) {
            if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            return;
        }

        //linear模式默认用左右布局的，grid模式默认用类似九宫格的效果
        if (bean == null || bean.isLinearDisplay()) {
            // Null data falls back to the linear list.
            if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
        } else {
            // Turns off clipping so children can draw into the padding set at the end of this
            // branch.
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), COLUMN_NUM);
            // Position 0 is the header and takes the whole row; each chapter takes one column, so
            // chapters at positions 1, 2 and 3 share the second row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return COLUMN_NUM;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // The header gets an empty divider; every chapter cell gets a left and a bottom side
            // line.
            recyclerView.addItemDecoration(new Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    if (itemPosition == 0) {
                        return builder.create();
                    }
                    builder.setLeftSideLine(true, 0, 11, 0, 0);
                    builder.setBottomSideLine(true, 0, 12, 0, 0);
                    return builder.create();
                }
            });

            // Sets 5dp on the left and 16dp on the right around the grid, keeping the current top
            // and bottom padding.
            recyclerView.setPadding(ScreenUtils.dip2px(recyclerView.getContext(), 5),
                    recyclerView.getPaddingTop(),
                    ScreenUtils.dip2px(recyclerView.getContext(), 16),
                    recyclerView.getPaddingBottom());
        }
    }

    private void setType(Context context, int type) {
        // Does nothing before the chapter factory exists, so the mode is applied only once data
        // has arrived.
        if (mComicChapterFactory == null) return;
        mComicChapterFactory.setType(type);
        // In any mode other than normal, this replaces whatever click listener the factory had
        // with the selection handler.
        if (type != TYPE_NORMAL) {
            //非普通模式时，点击章节切换选择状态
            setOnItemClickListener((v, position, chapterBean, payloads) -> onSelectableItemClick(type, v, position, chapterBean, payloads));
        }
    }

    /**
     * Sets the layout first, then the factories and mode, but only when there is data; the adapter
     * is attached either way. Runs from the constructor, and again from setComicData if the first
     * run had null data.
     */
    private void setupRecyclerView(RecyclerView recyclerView, @NonNull ComicDetailBean data, int type) {
        setLayoutManager(recyclerView, data);
        if (data != null) {
            setHeaderFactory(data);
            setItemFactory(data);
            setType(recyclerView.getContext(), type);
        }
        recyclerView.setAdapter(this);
    }

    /**
     * After a refresh the chapter objects are new, so entries in both lists are matched by indexOf
     * (ChapterBean.equals) and replaced by the new instances. Matches are marked isSelected so
     * their rows draw as picked. A pay entry whose chapter no longer needsPay is dropped, and an
     * empty chapter list clears both lists.
     */
    private void updateSelectedList(@NonNull ComicDetailBean data) {
        if (data.mChapterArray.isEmpty()) {
            selectedPayList.clear();
            selectedList.clear();
            return;
        }

        for (int i = 0; i < data.mChapterArray.size(); i++) {
            ChapterBean bean = data.mChapterArray.get(i);
            int index = selectedPayList.indexOf(bean);
            if (index >= 0) {
                if (bean.needPay()) {
                    selectedPayList.set(index, bean);
                } else {
                    selectedPayList.remove(index);
                }
            }
            index = selectedList.indexOf(bean);
            if (index >= 0) {
                bean.isSelected = true;
                selectedList.set(index, bean);
            }
        }
    }

    /**
     * Needs a history id, a layout manager and more than one item. Finds the first chapter whose
     * chapter_id matches; if none matches, index stays 0 and nothing scrolls.
     */
    public void autoScrollHistory() {
        //执行跳转
        if (mHistoryChapterId != null && mRecyclerView != null && mRecyclerView.getLayoutManager() != null &&
                getDataList() != null && getDataList().size() > 1) {
            int index = 0;
            for (int i = 0; i < getDataList().size(); i++) {
                Object chapterBean = getDataList().get(i);
                if (chapterBean instanceof ChapterBean) {
                    if (mHistoryChapterId.equals(((ChapterBean) chapterBean).chapter_id)) {
                        index = i;
                        break;
                    }
                }
            }
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // In the grid the scroll goes two items back with a 6dp offset, and only past index 2
            // (the first chapter row); for example, index 7 scrolls to position 5.
            if (layoutManager instanceof GridLayoutManager) {
                if (index > 2) {
                    //第一行不跳转
                    ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(index - 2, ScreenUtils.dip2px(mRecyclerView.getContext(), 6));
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                // In the list the scroll target is index + 1, which allows for the header row
                // before the chapters.
                if (index > 0) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index + 1, 0);
                }
            }
        }
    }

    /**
     * Returns the live list, so later clicks or refreshes change what the caller holds.
     */
    public List<ChapterBean> getSelectedChapters() {
        return selectedList;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }

    /**
     * Live list, like getSelectedChapters.
     */
    public List<ChapterBean> getSelectedPayChapters() {
        return selectedPayList;
    }

    /* 返回可下载的章节数 */
    public int getUnDownloadCount() {
        // Rows that are not ChapterBean are skipped, and a null or empty list gives 0.
        int count = 0;
        List list = getDataList();
        if (list != null && !list.isEmpty()) {
            for (Object obj : list) {
                if (obj instanceof ChapterBean) {
                    if (((ChapterBean) obj).isDownloadable()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public String getmHistoryChapterId() {
        return mHistoryChapterId;
    }

    public boolean isPayInSelected() {
        return !selectedPayList.isEmpty();
    }

    /**
     * Does nothing until the header factory has been created.
     */
    public void orderClicked() {
        if (mComicChapterHeaderFactory != null) {
            mComicChapterHeaderFactory.orderClick();
        }
    }

    /**
     * Both lists are cleared first, so passing false empties the selection. Only downloadable
     * chapters have isSelected changed; here the pay check uses needPay.
     */
    public void selectAll(boolean allSelected) {
        selectedPayList.clear();
        selectedList.clear();
        if (getDataList() != null && !getDataList().isEmpty()) {
            for (Object object : getDataList()) {
                if (object instanceof ChapterBean) {
                    ChapterBean chapterBean = (ChapterBean) object;
                    if (chapterBean.isDownloadable()) {
                        chapterBean.isSelected = allSelected;
                        if (allSelected) {
                            selectedList.add(chapterBean);
                            if (chapterBean.needPay()) {
                                selectedPayList.add(chapterBean);
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setComicData(ComicDetailBean data) {
        // Does nothing for null data or a missing RecyclerView.
        if (data == null || mRecyclerView == null) return;

        // Completes the setup the constructor skipped when it was given null data.
        if (mComicChapterFactory == null) {
            setupRecyclerView(mRecyclerView, data, mPageType);
        }

        if (mHeaderItem != null) {
            ChapterHeaderBean chapterHeaderBean = new ChapterHeaderBean(data);
            mHeaderItem.setData(chapterHeaderBean);
        }

        // Copies the chapters into a new list, so the reversals done by the header act on this
        // copy and not on data.mChapterArray.
        List<Object> list = new ArrayList<>();
        list.addAll(filterList(data));

        setDataList(list);

        // Keeps an order the user toggled: if the data's default is descending but the header now
        // shows ascending, the new rows are reversed to match.
        if (mComicChapterHeaderFactory.isDesc != data.isDefaultDesc) {
            Collections.reverse(list);
        }

        // Must run after the new list is in place, so the selection lists point at the new chapter
        // objects before the redraw.
        updateSelectedList(data);

        String history = data.getHistoryChapterId(false);
        setHistory(history);

        notifyDataSetChanged();
    }

    /**
     * Gives the id to the chapter factory and keeps it for autoScrollHistory; the id can be null.
     */
    public void setHistory(String historyChapterId) {
        if (mComicChapterFactory != null) {
            mComicChapterFactory.setCurrentChapterId(historyChapterId);
        }

        mHistoryChapterId = historyChapterId;
    }

    /**
     * Once the factory exists the listener goes to it directly; before that it is stored and
     * applied in setItemFactory. In a non-normal mode, calling this afterwards replaces the
     * selection handler.
     */
    public void setOnItemClickListener(BaseOnItemClickListener<ChapterBean> listener) {
        if (mComicChapterFactory != null) {
            mComicChapterFactory.setListener(listener);
        } else {
            mOnItemClickListener = listener;
        }
    }

    /**
     * Called after each download-mode toggle, once both selection lists are updated.
     */
    public void setOnSelectableOnItemClickListener(BaseOnItemClickListener<ChapterBean> onSelectableOnItemClickListener) {
        this.mSelectableOnItemClickListener = onSelectableOnItemClickListener;
    }
}

/*
 * Adapts the reader list to the old reader page. It builds two kinds of rows: an image view per
 * page section, and a text row at the end of each chapter. It forwards list events to the
 * ComicReaderCallback. onPageChanged remembers the last page seen, so that reaching a chapter
 * footer can trigger the pay check for that chapter. The reload callbacks look pages up by chapter
 * id in the current list.
 */
package com.sina.anime.control.reader;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.app.comicreader.comic.base.ComicReaderCallback;
import com.sina.app.comicreader.comic.base.ReaderAdapter;
import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.sina.app.comicreader.comic.listview.data.ChapterFooterItemData;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.listview.holder.ItemHolder;
import com.sina.app.comicreader.comic.listview.image.ReaderImageItemView;
import com.sina.app.comicreader.comic.messages.Section;

/**
 * 旧阅读页（ComicReaderActivity）的列表数据：各章图片与章末一行，翻页、点按、拉到两端的事件交给阅读页。
 */
public class ComicReaderDelegate extends ReaderAdapter {

    /**
     * Receives every navigation, menu and payment request this adapter raises.
     */
    protected final ComicReaderCallback mCallback;
    /**
     * Set only in attach. It must be set before any page row is bound, because binding reads its
     * width and height.
     */
    protected ReaderListView mListView;
    /**
     * Last page section shown. It stays null until the first page change, and while it is null a
     * footer page triggers nothing.
     */
    private Section mLastSection;

    public ComicReaderDelegate(ComicReaderCallback callback) {
        super(2);
        mCallback = callback;
    }

    @Override
    public void attach(ReaderListView listView) {
        super.attach(listView);
        mListView = listView;
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        int viewType = getItemViewType(position);
        // The footer row is a plain centered gray TextView, and every other row is an image view.
        // The padding is given in pixels.
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            footer.setPadding(0, 48, 0, 48);
            return new ItemHolder(footer, viewType);
        }
        return new ItemHolder(new ReaderImageItemView(parent.getContext()), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (holder.getViewType() == TYPE_FOOTER) {
            ((TextView) holder.getItemView()).setText("本话完");
        } else {
            Section section = (Section) getItemData(position);
            ((ReaderImageItemView) holder.getItemView()).setSection(section, mListView.getWidth(), mListView.getHeight());
        }
    }

    @Override
    public void onPageChanged(ItemData itemData) {
        // A page section is opened at offset 0 and remembered. A chapter footer instead passes the
        // last remembered page to preloadNextPay.
        if (itemData instanceof Section) {
            mLastSection = (Section) itemData;
            mCallback.openSection(mLastSection, 0);
        } else if (itemData instanceof ChapterFooterItemData && mLastSection != null) {
            // 读到章末，下一章需付费时先弹出付费
            mCallback.preloadNextPay(mLastSection);
        }
    }

    @Override
    public void onSingleTap() {
        // Taps flip the menu only while reading is enabled. The new state is the opposite of
        // mMenuShown.
        if (mReadingEnabled) {
            mCallback.onMenuToggle(!mMenuShown);
        }
    }

    @Override
    public void onReloadNextChapter(String chapterId) {
        // Next-chapter reloads start from the last page of the given chapter, and previous-chapter
        // reloads from its first page. If no page of that chapter is in the list, nothing happens.
        Section section = findSection(chapterId, false);
        if (section != null) {
            mCallback.goToNextSection(section, true);
        }
    }

    @Override
    public void onReloadPreChapter(String chapterId) {
        Section section = findSection(chapterId, true);
        if (section != null) {
            mCallback.goToPrevSection(section, true);
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // 滚动时收起菜单
        if (scrollState != ReaderListView.SCROLL_STATE_IDLE && mMenuShown) {
            mCallback.onMenuToggle(false);
        }
    }

    @Override
    public void onVisibleItemChanged(int fromPosition, int toPosition) {
    }

    /**
     * chapterId 一章在列表中的第一页（first）或最后一页
     */
    private Section findSection(String chapterId, boolean first) {
        // Scans the whole list. It returns the first matching page when first is set and otherwise
        // the last one. For pages A1, A2, footer, B1 and chapter A, that is A1 or A2. It returns
        // null for a null id or when nothing matches.
        Section found = null;
        for (int i = 0; i < getCount(); i++) {
            ItemData data = getItemData(i);
            if (data instanceof Section && chapterId != null && chapterId.equals(data.getChapterId())) {
                found = (Section) data;
                if (first) {
                    break;
                }
            }
        }
        return found;
    }
}

/*
 * Extends the reader delegate so that each chapter footer holds previous, next and write-comment
 * buttons. The activity passes the chapter id and the previous/next availability through
 * setChapterId and setNavigationState. Each footer bind reads these to mark its buttons. Button
 * clicks go either to the base ComicReaderCallback (chapter moves) or to ReaderControllerCallback
 * (comment box and menu). That second callback may be null until setCallback runs.
 */
package com.sina.anime.control.reader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.anime.rxbus.CommentEvent;
import com.sina.anime.widget.reader.ReaderCommentView;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.listview.holder.ItemHolder;
import com.sina.app.comicreader.comic.messages.Section;

/**
 * 旧阅读页的阅读控制：在各章图片之后放章末一行（上一话、下一话、写评论），记下当前章节与前后章是否存在。
 */
public class ReaderController extends ComicReaderDelegate {

    /**
     * Activity-side hooks for the comment box and menu. Only getCommentView and
     * showMenuFromComment are called by the code here.
     */
    public interface ReaderControllerCallback {
        void scrollPrev();

        void scrollNext();

        ReaderCommentView getCommentView();

        String getComicId();

        String getChapterId();

        void hideMenuTranslate();

        void showMenuFromComment();
    }

    private final String mComicId;
    private String mChapterId;
    private boolean mHasPrev;
    private boolean mHasNext;
    private ReaderControllerCallback mControllerCallback;

    /**
     * The activity is passed up as the ComicReaderCallback, so ComicReaderActivity has to be one.
     */
    public ReaderController(ComicReaderActivity activity, String comicId) {
        super(activity);
        mComicId = comicId;
        mReaderView = new ReaderListView(activity);
    }

    public void setCallback(ReaderControllerCallback callback) {
        mControllerCallback = callback;
    }

    /**
     * 阅读列表
     */
    public View getView() {
        return mReaderView;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    /**
     * The data-set change rebinds the footers so their buttons pick up the new availability.
     */
    public void setNavigationState(boolean hasPrev, boolean hasNext) {
        mHasPrev = hasPrev;
        mHasNext = hasNext;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows after a login change, without storing any login state here.
     */
    public void onLoginChanged() {
        notifyDataSetChanged();
    }

    public void onCommentEvent(CommentEvent event) {
        // Only a comment being added clears the reply box, and only when both the callback and its
        // comment view exist.
        if (mControllerCallback != null && event.isAdd() && mControllerCallback.getCommentView() != null) {
            // 评论发出后清空输入
            mControllerCallback.getCommentView().setReplyComment(null, true);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        int viewType = getItemViewType(position);
        if (viewType != TYPE_FOOTER) {
            return super.onCreateViewHolder(parent, position);
        }
        // The footer's children are, in order: label, previous, next, comment. onBindViewHolder
        // fetches the buttons by indexes 1 to 3, so this order must not change.
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setPadding(0, 48, 0, 48);
        for (String text : new String[]{"本话完", "上一话", "下一话", "写评论"}) {
            TextView view = new TextView(parent.getContext());
            view.setText(text);
            footer.addView(view);
        }
        return new ItemHolder(footer, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (holder.getViewType() != TYPE_FOOTER) {
            super.onBindViewHolder(holder, position);
            return;
        }
        final String chapterId = getItemData(position).getChapterId();
        ViewGroup footer = (ViewGroup) holder.getItemView();
        View prev = footer.getChildAt(1);
        View next = footer.getChildAt(2);
        View comment = footer.getChildAt(3);
        // Only the footer of the current chapter marks its buttons. For example, with mHasNext
        // false the current footer's "next" is selected, while every other footer has both buttons
        // unselected.
        boolean isCurrent = chapterId != null && chapterId.equals(mChapterId);
        prev.setSelected(isCurrent && !mHasPrev);
        next.setSelected(isCurrent && !mHasNext);
        // Listeners are set again on every bind, because holders are reused for other chapters'
        // footers and must capture the new chapterId.
        prev.setOnClickListener(v -> {
            // Both buttons start from the first page of the footer's chapter. If none of that
            // chapter's pages are in the list, the click does nothing.
            Section section = firstSection(chapterId);
            if (section != null) {
                mCallback.goToPrevSection(section, true);
            }
        });
        next.setOnClickListener(v -> {
            Section section = firstSection(chapterId);
            if (section != null) {
                mCallback.goToNextSection(section, true);
            }
        });
        // The menu is shown before the edit box is focused.
        comment.setOnClickListener(v -> {
            if (mControllerCallback != null) {
                mControllerCallback.showMenuFromComment();
                if (mControllerCallback.getCommentView() != null) {
                    mControllerCallback.getCommentView().requestEditFocus();
                }
            }
        });
    }

    /**
     * Returns the same page that findSection with first set would return: the earliest page of the
     * chapter, or null.
     */
    private Section firstSection(String chapterId) {
        for (int i = 0; i < getCount(); i++) {
            ItemData data = getItemData(i);
            if (data instanceof Section && chapterId != null && chapterId.equals(data.getChapterId())) {
                return (Section) data;
            }
        }
        return null;
    }
}

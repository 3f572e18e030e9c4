/*
 * Vertical reader page built on a ReaderListView, with its adapter supplied by the host activity.
 * onCreateView gets the adapter from createReader or else createDelegate, and uses the adapter's
 * own list view if it has one. onViewCreated then asks the host to load the current chapter. Each
 * data method passes sections to the adapter and reports them back to the host. readerState
 * records the first visible position when sections are set and when the view is destroyed.
 */
package com.sina.app.comicreader.comic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sina.app.comicreader.comic.base.ComicReaderCallback;
import com.sina.app.comicreader.comic.base.ComicReaderView;
import com.sina.app.comicreader.comic.base.ReaderAdapter;
import com.sina.app.comicreader.comic.base.Status;
import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.sina.app.comicreader.comic.messages.Section;

import java.util.List;

/**
 * 竖向滚动的漫画阅读页面。宿主 Activity 实现 {@link ComicReaderCallback}：页面建好后请宿主加载当前章节，
 * 列表数据由宿主的 createReader()（没有时 createDelegate()）给出。
 */
public class ComicReaderFragment extends Fragment implements ComicReaderView {

    private static final String KEY_PAGER = "KEY_PAGER";
    private static final String KEY_POSITION = "KEY_POSITION";

    /**
     * 当前位置，换一个页面实例时交给新页面
     */
    public Bundle readerState = new Bundle();

    private ComicReaderCallback mCallback;
    private ReaderListView mListView;
    private ReaderAdapter mAdapter;

    /**
     * The flag is stored in the arguments under KEY_PAGER.
     */
    public static ComicReaderFragment newInstance(boolean isPager) {
        ComicReaderFragment fragment = new ComicReaderFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_PAGER, isPager);
        fragment.setArguments(args);
        return fragment;
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            readerState = state;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the activity does not implement ComicReaderCallback.
        mCallback = (ComicReaderCallback) getActivity();
        mAdapter = mCallback.createReader();
        if (mAdapter == null) {
            mAdapter = mCallback.createDelegate();
        }
        // An adapter may bring its own list view; otherwise a plain ReaderListView is created.
        mListView = mAdapter.getReaderView();
        if (mListView == null) {
            mListView = new ReaderListView(getContext());
        }
        // MATCH_PARENT params are set in both cases, replacing any params the adapter's view
        // carried.
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the adapter and list view exist, so data calls from the host find mAdapter
        // set.
        mCallback.loadCurrentChapter();
    }

    @Override
    public void onDestroyView() {
        if (mListView != null) {
            // Saved before super.onDestroyView while the list still exists.
            readerState.putInt(KEY_POSITION, mListView.getFirstVisiblePosition());
        }
        super.onDestroyView();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter == null || mAdapter.getCount() == 0;
    }

    @Override
    public void scrollToNext() {
        if (mListView != null) {
            // Scrolls 4/5 of the list height over 300 ms, leaving a fifth of the old screen
            // visible; a 2000px list moves 1600px.
            mListView.smoothScrollBy(mListView.getHeight() * 4 / 5, 300);
        }
    }

    @Override
    public void scrollToPrev() {
        if (mListView != null) {
            // Negation binds first, so this is (−h × 4) / 5, which truncates toward zero to the
            // same size as the forward scroll; h = 2001 gives −1600.
            mListView.smoothScrollBy(-mListView.getHeight() * 4 / 5, 300);
        }
    }

    @Override
    public void setPrevStatus(Status status, String message) {
        showStatusMessage(status, message);
    }

    @Override
    public void setNextStatus(Status status, String message) {
        showStatusMessage(status, message);
    }

    private void showStatusMessage(Status status, String message) {
        // Ready does nothing, and neither does an Error without a message or one that arrives when
        // getContext() is null.
        if (status == Status.Error && message != null && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setMenuShown(boolean shown, boolean animate) {
        if (mAdapter != null) {
            // Only the adapter's flag is recorded; no redraw is requested here.
            mAdapter.setMenuShown(shown);
        }
    }

    @Override
    public void setReadingEnabled(boolean enabled) {
        if (mAdapter != null) {
            mAdapter.setReadingEnabled(enabled);
        }
        if (mListView != null) {
            // The adapter flag and the list's enabled state are kept in step.
            mListView.setEnabled(enabled);
        }
    }

    @Override
    public void setSections(List<? extends Section> sections, int position) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(sections, position);
        // The requested position is recorded at once, so it is kept even if the view goes away
        // before the user scrolls.
        readerState.putInt(KEY_POSITION, position);
        // The host hears about the sections before onPageReady.
        mCallback.onSectionsLoaded(sections);
        mCallback.onPageReady();
    }

    @Override
    public void addPrevSections(List<? extends Section> sections) {
        if (mAdapter == null) {
            return;
        }
        // New sections go above the current ones; onPageReady is not sent again.
        mAdapter.addTopData(sections);
        mCallback.onSectionsLoaded(sections);
    }

    @Override
    public void addNextSections(List<? extends Section> sections) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.addBottomData(sections);
        mCallback.onSectionsLoaded(sections);
    }

    @Override
    public void reset() {
        if (mListView != null) {
            // Does nothing before the list view is created.
            mListView.resetScale();
        }
    }

    @Override
    public boolean canHideMenu() {
        // With no adapter this returns true; otherwise the menu may hide only while reading is
        // enabled.
        return mAdapter == null || mAdapter.isReadingEnabled();
    }

    @Override
    public void notifyChanged() {
        if (mAdapter != null) {
            // Redraws the rows from the adapter's current data.
            mAdapter.notifyDataSetChanged();
        }
    }
}

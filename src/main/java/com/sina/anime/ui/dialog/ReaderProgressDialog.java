/*
 * Bottom dialog that lets the reader drag through the pages of the current chapter and jump to the
 * previous or next chapter. Chapter data and navigation come from the host context, but only when
 * it implements ReaderActivityListener. After the seek bar's first layout, updateCurrentChapter
 * fills in the chapter name and page range and registers the dialog as the seek bar's listener.
 * While the thumb is dragged, a floating label follows it and shows "page/total"; on release the
 * chosen page index goes to setCurrentSection.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.pager.gallery.MathUtils;
import com.tortetor.common.bean.statistic.PointLog;

public class ReaderProgressDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.reader_seek_bar)
    SeekBar mReaderSeekBar;
    @BindView(R.id.reader_seek_bar_float_view1)
    TextView mReaderSeekBarFloatView1;
    @BindView(R.id.reader_seek_bar_float_view2)
    TextView mReaderSeekBarFloatView2;
    @BindView(R.id.flotViewGroup)
    LinearLayout mFlotViewGroup;
    @BindView(R.id.reader_pre_view)
    View mPreView;
    @BindView(R.id.reader_next_view)
    View mNextView;
    /**
     * Set only when the host context implements ReaderActivityListener, and cleared in onDetach,
     * so every use is null-checked.
     */
    ReaderActivityListener mListener;

    @Override
    protected int getDialogTheme() {
        return R.style.ReaderProgressDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_progress_layout;
    }

    @Override
    protected void onAttachToContext(Context context) {
        if (context instanceof ReaderActivityListener) {
            mListener = (ReaderActivityListener) context;
        }
    }

    @Override
    protected void configView(View view) {
        // When the ReaderActivity reports pull-off, both chapter buttons are removed from the
        // layout.
        if(getActivity() instanceof  ReaderActivity){
            boolean pullOff=((ReaderActivity)getActivity()).isPullOff();
            if(pullOff){
                mPreView.setVisibility(View.GONE);
                mNextView.setVisibility(View.GONE);
            }
        }
        // Before the first layout the seek bar's height is 0, and updateCurrentChapter does
        // nothing until it is positive; the listener removes itself so this first fill runs once.
        mReaderSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mReaderSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateCurrentChapter();
            }
        });

        // Not removed, so it runs on every layout pass; while the label is visible this re-centres
        // it over the thumb, for example after a text change alters its width.
        mFlotViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mFlotViewGroup.getVisibility() == View.VISIBLE) {
                    mFlotViewGroup.setTranslationX(getTranslationX());

                }
            }
        });
    }

    /**
     * Track start minus half the label width, plus the track length scaled by progress/max.
     * Example: left 0, paddings 20, label width 60 gives -10; width 440 gives a track of 400;
     * progress 5 of max 10 gives -10 + 200 = 190. A max of 0 is divided as 1, so the label sits at
     * the track start.
     */
    private float getTranslationX() {
        float tX = mReaderSeekBar.getLeft() + mReaderSeekBar.getPaddingLeft() - mFlotViewGroup.getWidth() / 2.0f;
        float x = mReaderSeekBar.getWidth() - mReaderSeekBar.getPaddingLeft() - mReaderSeekBar.getPaddingRight();
        return (tX + x * mReaderSeekBar.getProgress() / (mReaderSeekBar.getMax() == 0 ? 1 : mReaderSeekBar.getMax()));
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Progress is zero-based and max is image count minus one, so adding 1 to both gives a 1-based
     * label: progress 4 with max 9 shows "5/10". The label is only updated while visible, that is,
     * during a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mFlotViewGroup.getVisibility() == View.VISIBLE) {
            mReaderSeekBarFloatView2.setText((progress + 1) + "/" + (mReaderSeekBar.getMax() + 1));
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shown and positioned at touch start so the label is right before the first progress
        // change arrives.
        mFlotViewGroup.setVisibility(View.VISIBLE);
        mFlotViewGroup.setTranslationX(getTranslationX());
        mReaderSeekBarFloatView2.setText((seekBar.getProgress() + 1) + "/" + (mReaderSeekBar.getMax() + 1));
    }

    /**
     * The page is applied only on release, not on each step of the drag; INVISIBLE hides the label
     * but keeps its space in the layout.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.setCurrentSection(seekBar.getProgress());
        }
        mFlotViewGroup.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.reader_next_view, R.id.reader_pre_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reader_next_view:
                if (mListener != null) {
                    // The chapter switch needs the listener, but the statistics point below is
                    // uploaded even when the listener is null.
                    mListener.onNextChapter(mListener.getCurChapterId());
                }
                PointLog.upload(new String[]{"type"}, new String[]{"down"}, "99","076", "006");
                break;
            case R.id.reader_pre_view:
                if (mListener != null) {
                    mListener.onPreChapter(mListener.getCurChapterId());
                }
                PointLog.upload(new String[]{"type"}, new String[]{"up"}, "99","076", "006");
                break;
        }
    }

    /**
     * Callable again from outside to refresh the dialog; it does nothing until the listener is
     * attached, the seek bar is bound and the seek bar has a positive height.
     */
    public void updateCurrentChapter() {
        if (mListener != null && mReaderSeekBar != null && mReaderSeekBar.getHeight() > 0) {
            if(mListener.isImageLoaded()){
                Chapter curChapter = mListener.getCurChapter();
                if (curChapter != null) {
                    mReaderSeekBarFloatView1.setText(curChapter.chapter_name);
                    mReaderSeekBar.setMax(curChapter.image_num - 1);
                    // The listener is attached before setProgress, so that call reaches
                    // onProgressChanged, which changes the label only while it is visible.
                    mReaderSeekBar.setOnSeekBarChangeListener(this);
                    // Clamped to [0, max]: a position of 12 in a 10-image chapter (max 9) becomes
                    // 9.
                    mReaderSeekBar.setProgress(MathUtils.clamp(mListener.getCurrentSectionPosition(), 0, mReaderSeekBar.getMax()));
                }
            }
            // Button selected states are refreshed even when images are not yet loaded.
            mPreView.setSelected(mListener.isFirstChapter());
            mNextView.setSelected(mListener.isLastChapter());
        }
    }
}

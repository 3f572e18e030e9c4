package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 挂到窗口/从窗口移除时通知 OnViewChangeListener 的 ConstraintLayout
 */
public class AttachConstraintLayout extends ConstraintLayout {

    private OnViewChangeListener mListener;

    public AttachConstraintLayout(Context context) {
        super(context);
    }

    public AttachConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null) {
            mListener.onDetach();
        }
    }

    public interface OnViewChangeListener {
        void onAttach();

        void onDetach();
    }
}

/*
 * Pairs a TextView with a click listener. SimplifySpanBuild sets a movement method on the
 * TextView, and CustomClickableSpan calls the listener.
 */
package com.sina.anime.view.span.unit;

import android.widget.TextView;

import com.sina.anime.view.span.other.OnClickableSpanListener;

/**
 * 一段文字的点击：所在的 TextView 和点击监听
 */
public class SpecialClickableUnit {

    private final TextView mTextView;
    /**
     * May be null; taps then do nothing.
     */
    private final OnClickableSpanListener mListener;

    public SpecialClickableUnit(TextView textView, OnClickableSpanListener listener) {
        this.mTextView = textView;
        this.mListener = listener;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public OnClickableSpanListener getListener() {
        return mListener;
    }
}

/*
 * Callback for a tap on a CustomClickableSpan, given the TextView and span.
 */
package com.sina.anime.view.span.other;

import android.widget.TextView;

import com.sina.anime.view.span.customspan.CustomClickableSpan;

/**
 * 可点击文字被点击
 */
public interface OnClickableSpanListener {

    void onClick(TextView tv, CustomClickableSpan span);
}

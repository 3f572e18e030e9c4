/*
 * Rebuilds the text so that every URLSpan already in it becomes a ClickableSpan over the same
 * range. The new span hands the URL to the listener and can recolor the link. The TextView is then
 * given LinkMovementMethod, which is what routes taps to the spans. Plain text with no URLSpans is
 * shown unchanged.
 */
package com.sina.anime.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.ui.listener.LinkClickListener;

/**
 * 正文链接：把文字里的链接换成点击后交给 listener 的链接
 */
public class TextLinkUtils {

    public static void setLinkText(TextView textView, CharSequence text, String linkColor, LinkClickListener listener) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        // All spans are collected before any are swapped, so the loop can remove them safely.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Removing the URLSpan means only the listener handles the tap, not the default URL
            // action.
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClick(url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // An empty color keeps the default paint color. Any other value goes through
                    // Color.parseColor, such as "#FF6600".
                    if (!TextUtils.isEmpty(linkColor)) {
                        ds.setColor(Color.parseColor(linkColor));
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

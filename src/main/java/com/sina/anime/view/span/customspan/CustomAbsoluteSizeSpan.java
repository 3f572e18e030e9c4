package com.sina.anime.view.span.customspan;

import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/**
 * 把 text 中与 matchText 相同的那段文字设成 sizeSp 大小（设在哪一段由 setSpan 的起止决定）
 */
public class CustomAbsoluteSizeSpan extends AbsoluteSizeSpan {

    public CustomAbsoluteSizeSpan(String text, String matchText, int sizeSp, TextView textView) {
        super(sizeSp, true);
    }
}

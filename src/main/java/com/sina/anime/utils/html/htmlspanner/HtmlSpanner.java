package com.sina.anime.utils.html.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 把服务端下发的 HTML 片段（颜色、粗体、换行等）转成可直接 setText 的带样式文字
 */
public class HtmlSpanner {

    public Spannable fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }
        return new SpannableString(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}

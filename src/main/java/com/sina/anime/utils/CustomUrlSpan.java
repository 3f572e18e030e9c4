/*
 * Clickable span that opens the URL found in its text in WebViewActivity and then notifies an
 * optional listener. Link text is drawn in text_span_color without underline.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.listener.OnTextviewLinkClickListener;
import com.tortetor.common.utils.LogUtils;

public class CustomUrlSpan extends ClickableSpan {

    private Context context;
    private String url;
    private OnTextviewLinkClickListener mListener;

    public CustomUrlSpan(Context context, String url, OnTextviewLinkClickListener listener) {
        this.context = context;
        this.url = url;
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        LogUtils.info(CustomUrlSpan.class.getSimpleName(), "当前截取的链接： " + StringUtils.isUrl(url));
        // When no URL can be extracted the click does nothing, and the listener is not called
        // either.
        if (StringUtils.isEmpty(StringUtils.getUrl(url))) {
            return;
        }

        //点击默认是打开连接的
        WebViewActivity.launch(context, StringUtils.getUrl(url));

        if (mListener != null) {
            // The listener receives the raw url given to the constructor, not the extracted one,
            // and only after the web page has been launched.
            mListener.onLinkClicked(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.text_span_color));
        ds.setUnderlineText(false);
    }
}

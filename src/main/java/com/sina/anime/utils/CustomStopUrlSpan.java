/*
 * Clickable span that styles link text like CustomUrlSpan, but on click only logs the URL that
 * StringUtils.getUrl extracts instead of opening anything.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sina.anime.R;
import com.tortetor.common.utils.LogUtils;

public class CustomStopUrlSpan extends ClickableSpan {

    private Context context;
    private String url;

    public CustomStopUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        LogUtils.info(CustomStopUrlSpan.class.getSimpleName(), "当前截取的链接： " + StringUtils.getUrl(url));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Without a call to super, ClickableSpan's default link colour and underline are replaced
        // by text_span_color with no underline.
        ds.setColor(context.getResources().getColor(R.color.text_span_color));
        ds.setUnderlineText(false);
    }
}

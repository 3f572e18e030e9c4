package com.tortetor.common.utils;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A click listener that lets through one tap per ClickUtils window; the window is this
 * listener's own.
 */
public abstract class OnThrottleClickListener implements View.OnClickListener {

    private final AtomicLong lastClickTime = new AtomicLong(0);

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(lastClickTime)) {
            return;
        }
        onThrottleClick(v);
    }

    public abstract void onThrottleClick(View v);
}

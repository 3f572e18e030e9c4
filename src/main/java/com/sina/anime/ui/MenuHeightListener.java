package com.sina.anime.ui;

import android.view.ViewTreeObserver;

/**
 * Layout listener that reads the reader menu container's height after layout, when getHeight() is
 * no longer zero.
 */
class MenuHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ReaderActivity readerActivity;

    MenuHeightListener(ReaderActivity activity) {
        this.readerActivity = activity;
    }

    // Hands the laid-out menu container height to the activity once, then stops listening.
    @Override
    public void onGlobalLayout() {
        this.readerActivity.updateMenuHeight(this.readerActivity.mMenuView.mMenuContainer.getHeight());
        // Removing itself means later layout passes, such as a menu resize, never update the
        // stored height again.
        this.readerActivity.mMenuView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

/*
 * Watches global layout of the first child of the window's content frame and, when the visible
 * display frame is shorter than the root view by more than a quarter, sets that child's height to
 * the visible height; otherwise it restores MATCH_PARENT. assistActivity must run after the
 * content view is set, because with no child no listener is registered.
 */
package com.sina.anime.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时adjustResize不生效：监听布局变化，把内容高度改成可见区域的高度
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Window window) {
        new AndroidBug5497Workaround(window);
    }

    private AndroidBug5497Workaround(Window window) {
        FrameLayout content = window.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent == null ? null : mChildOfContent.getLayoutParams();
        if (mChildOfContent != null) {
            // The registered listener is what keeps this instance alive; assistActivity holds no
            // reference to it.
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // usableHeightPrevious starts at 0, so the first layout always runs this branch; later
        // layouts act only when the visible height changes, so the requestLayout below doesn't
        // retrigger itself endlessly.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 高度差超过四分之一屏认为是软键盘弹出
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // Example: root height 2000 and visible frame 1200 give a difference of 800, above
                // 500, so the height becomes 2000 - 800 = 1200, the visible height.
                mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

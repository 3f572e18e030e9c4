/*
 * Decides when a list's back-to-top button shows and scrolls the list back to item 0, smoothly or
 * at once. Position checks work only with LinearLayoutManager or a subclass such as
 * GridLayoutManager; other layout managers read as position 0.
 */
package com.sina.anime.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表“回到顶部”按钮：何时显示，以及点击后回到顶部
 */
public class FabBtnUtils {

    /**
     * 平滑滚动时，离顶部超过这么多项先直接跳到这里再滑，避免滑很久
     */
    private static final int SMOOTH_JUMP_POSITION = 6;

    public static void fastBack(RecyclerView recyclerView, RecyclerView.Adapter adapter, boolean smooth) {
        // An empty adapter has nothing to scroll to, so the call does nothing.
        if (recyclerView == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Stopping a running fling first keeps it from carrying the list away again after the
        // jump.
        recyclerView.stopScroll();
        if (smooth) {
            int first = findFirstVisiblePosition(recyclerView);
            // Example: with item 40 first visible the list jumps straight to 6, then
            // smooth-scrolls the last six items; from 5 it only smooth-scrolls.
            if (first > SMOOTH_JUMP_POSITION) {
                recyclerView.scrollToPosition(SMOOTH_JUMP_POSITION);
            }
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    public static void showFastBtn(View fastBtn) {
        // Checking first skips the setVisibility call when nothing would change.
        if (fastBtn != null && fastBtn.getVisibility() != View.VISIBLE) {
            fastBtn.setVisibility(View.VISIBLE);
        }
    }

    public static void hideFastBtn(View fastBtn) {
        if (fastBtn != null && fastBtn.getVisibility() != View.GONE) {
            fastBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 列表滚过一屏后显示
     */
    public static boolean shouldShowLinearLayoutFastBtn(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getHeight() <= 0) {
            return false;
        }
        // computeVerticalScrollOffset is the pixel offset estimated by the layout manager, so on a
        // 1600 px tall list the button shows once the offset passes 1600.
        return recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight();
    }

    /**
     * 第一个可见项的位置超过 minPosition 时显示
     */
    public static boolean shouldShowLinearLayoutFastBtn(RecyclerView recyclerView, int minPosition) {
        // With a non-linear layout manager the position reads as 0, so the button shows only when
        // minPosition is negative.
        return recyclerView != null && findFirstVisiblePosition(recyclerView) > minPosition;
    }

    /**
     * 列表已在顶部（不能再向上滚）
     */
    public static boolean isOnTop(RecyclerView recyclerView) {
        // canScrollVertically(-1) is false at the top; a null list counts as being on top.
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    public static boolean shouldShowFanGridLayoutFastBtn(RecyclerView recyclerView) {
        return shouldShowLinearLayoutFastBtn(recyclerView);
    }

    private static int findFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // Returns RecyclerView.NO_POSITION (-1) when no child is visible, which fails every
            // greater-than test in this class.
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return 0;
    }
}

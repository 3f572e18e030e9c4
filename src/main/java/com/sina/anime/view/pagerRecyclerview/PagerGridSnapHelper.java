/*
 * Snaps a horizontal RecyclerView to whole page widths, where a page is the list's inner width. A
 * fling moves one page in the fling's direction from the current fractional position. Any scroll
 * that comes to rest is finished to the nearest page.
 */
package com.sina.anime.view.pagerRecyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向翻页的对齐：松手或甩动后滑到整页的位置（甩动翻到前/后一页）
 */
public class PagerGridSnapHelper {

    private RecyclerView mRecyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        // Returning true consumes the fling, so RecyclerView runs no fling of its own.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int page = Math.round(pageFraction());
                // At 1.5 pages, a positive velocity targets floor+1 = 2, a negative one ceil-1 =
                // 1, and zero rounds to 2.
                int target = velocityX > 0 ? (int) Math.floor(pageFraction()) + 1 : velocityX < 0 ? (int) Math.ceil(pageFraction()) - 1 : page;
                scrollToPage(target);
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the snap scroll stops this runs again with dx 0, so nothing more
                    // scrolls.
                    scrollToPage(Math.round(pageFraction()));
                }
            }
        });
    }

    private int pageWidth() {
        return mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
    }

    private float pageFraction() {
        int width = pageWidth();
        return width <= 0 ? 0 : mRecyclerView.computeHorizontalScrollOffset() / (float) width;
    }

    private void scrollToPage(int page) {
        int width = pageWidth();
        if (width <= 0) {
            return;
        }
        int maxOffset = Math.max(0, mRecyclerView.computeHorizontalScrollRange() - width);
        // Clamped to 0..range-width so the last page never scrolls past the end of the content.
        int target = Math.max(0, Math.min(page * width, maxOffset));
        int dx = target - mRecyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        }
    }
}

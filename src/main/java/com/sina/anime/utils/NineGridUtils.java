/*
 * Sizes a nine-grid RecyclerView for the image count. It sets the view's layout width and, when
 * the layout manager is a GridLayoutManager, its span count, so both choose two columns or three.
 */
package com.sina.anime.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 帖子/图片详情的九宫格：4 张图排成两列、宽度占三分之二，其它张数三列占满宽度
 */
public class NineGridUtils {

    public static void setPicDetailAndTopicDetailNineGridRecyclerViewParams(RecyclerView nineGrid, int imageCount) {
        if (nineGrid == null) {
            return;
        }
        boolean twoColumns = imageCount == 4;
        ViewGroup.LayoutParams params = nineGrid.getLayoutParams();
        if (params != null) {
            if (twoColumns) {
                // The parent width can be 0 before the first layout pass, so the screen width is
                // used instead. For example, a 1080-pixel parent gives a 720-pixel grid.
                int parentWidth = nineGrid.getParent() instanceof ViewGroup ? ((ViewGroup) nineGrid.getParent()).getWidth() : 0;
                if (parentWidth <= 0) {
                    parentWidth = ScreenUtils.getScreenWidth();
                }
                params.width = parentWidth * 2 / 3;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            nineGrid.setLayoutParams(params);
        }
        // With any other layout manager only the width changes, and the column count is left as it
        // is.
        if (nineGrid.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) nineGrid.getLayoutManager()).setSpanCount(twoColumns ? 2 : 3);
        }
    }
}

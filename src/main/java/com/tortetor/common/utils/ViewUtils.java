package com.tortetor.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Lays the view out and draws it again, e.g. after its visibility changed.
     */
    public static void refresh(View view) {
        if (view == null) {
            return;
        }
        view.requestLayout();
        view.invalidate();
    }

    /**
     * Every direct child becomes GONE.
     */
    public static void hideChildren(ViewGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}

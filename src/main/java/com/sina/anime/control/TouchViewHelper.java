package com.sina.anime.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for plain text buttons: a view turns half transparent while it is pressed.
 */
public class TouchViewHelper {

    public static void makeHalfAlphaView(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Returns false so the view's own click handling still runs.
            view.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            });
        }
    }
}

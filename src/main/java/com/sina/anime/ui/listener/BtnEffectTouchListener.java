/*
 * Gives a view pressed feedback by shrinking or dimming it on touch down and restoring it on
 * release or cancel, with the effect fixed by the type passed to the constructor.
 */
package com.sina.anime.ui.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按钮点击效果
 */
public class BtnEffectTouchListener implements View.OnTouchListener {

    /**
     * Holds one of the TYPE_ constants; any other value makes onTouch change nothing.
     */
    private int type;

    public BtnEffectTouchListener(int viewType) {
        type = viewType;
    }

    /**点击效果类型*/
    public static final int TYPE_SCALE_9 = 1;
    public static final int TYPE_ALPHA_6 = 2;
    public static final int TYPE_SCALE_95 = 4;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down, up and cancel are handled and moves are ignored, so a finger sliding off the
        // view keeps the pressed look until it lifts or the gesture is cancelled.
        switch (type){
            case TYPE_SCALE_9:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                }
                break;
            case TYPE_ALPHA_6:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                break;
            case TYPE_SCALE_95:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.95f);
                        v.setScaleY(0.95f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
